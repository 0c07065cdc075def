/*
 * Shows a single user avatar from a HeandImageDto as a circular image with a default placeholder.
 * Tapping the avatar opens that user's home page. Only the avatar carries a click listener, not
 * the surrounding frame.
 */
package com.fenlelin.kf.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.HeandImageDto;
import com.fenlelin.kf.ui.UserHomeActivity;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.GlideCircleTransform;

import io.nlopez.smartadapters.views.BindableFrameLayout;

import org.json.JSONObject;

public class ItemHeandImageView extends BindableFrameLayout<HeandImageDto> {

    /**
     * Used both for Glide and for starting UserHomeActivity.
     */
    private Context context;
    ImageView avatar;

    public ItemHeandImageView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_heand_image;
    }

    @Override
    public void onViewInflated() {
        avatar = (ImageView) findViewById(R.id.avatar);
    }

    @Override
    public void bind(final HeandImageDto item, JSONObject extra) {
        Glide.with(context)
                .load(Tools.getImageUrl(item.avatar,false))
                .transform(new GlideCircleTransform(context))
                .placeholder(R.drawable.avatar_user_default).into(avatar);
        // userId goes through String.valueOf, so it arrives as a string extra. displayName is sent
        // as an empty string, so the user page gets no name from this row and only the id and
        // avatar.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入用户主页
                Intent intentUser = new Intent();
                intentUser.setClass(context, UserHomeActivity.class);
                intentUser.putExtra("userId",String.valueOf(item.userId));
                intentUser.putExtra("displayName", "");
                intentUser.putExtra("avatar", item.avatar);
                context.startActivity(intentUser);
            }
        });
    }
}
