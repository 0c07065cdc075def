/*
 * Shows one user in a fans or followers list: the display name, a circular avatar with a default
 * placeholder, and a follow button. The button's label and background follow isFollow. A tap on
 * the row opens UserHomeActivity for that user. A tap on the follow area only reports action 100
 * to the adapter, which leaves the actual follow or unfollow request to the list's owner.
 */
package com.fenlelin.kf.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.ui.UserHomeActivity;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.GlideCircleTransform;

import io.nlopez.smartadapters.views.BindableFrameLayout;

import org.json.JSONObject;

public class ItemFansFollowView extends BindableFrameLayout<ItemFansFollow> {

    /**
     * Used both for Glide and for starting UserHomeActivity from the click handler.
     */
    private Context context;
    ImageView avatar;
    Button followBtn;
    TextView displayName;
    View followLayout;

    public ItemFansFollowView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fans_follow;
    }

    @Override
    public void onViewInflated() {
        avatar = (ImageView) findViewById(R.id.avatar);
        displayName = (TextView) findViewById(R.id.displayName);
        followBtn = (Button) findViewById(R.id.followBtn);
        followLayout = (View)findViewById(R.id.followLayout) ;
    }

    @Override
    public void bind(final ItemFansFollow item, JSONObject extra) {
        displayName.setText(item.getDisplayName());
        Glide.with(context)
                .load(Tools.getImageUrl(item.getAvatar(), false))
                .transform(new GlideCircleTransform(context))
                .placeholder(R.drawable.avatar_user_default).into(avatar);
        // Only an isFollow of 0 gives the first label on a red background; any other value gives
        // the second label on a gray background.
        if (item.isFollow == 0){
            followBtn.setText("加关注");
            followLayout.setBackgroundResource(R.drawable.button_red_bg);
        }else {
            followBtn.setText("取消关注");
            followLayout.setBackgroundResource(R.drawable.button_gray_bg);
        }
        // Set on the row view itself. userId is turned into a String by appending "", so the user
        // page receives it as a string extra.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入用户主页
                Intent intentUser = new Intent();
                intentUser.setClass(context, UserHomeActivity.class);
                intentUser.putExtra("userId", item.getUserId()+"");
                intentUser.putExtra("displayName", item.getDisplayName());
                intentUser.putExtra("avatar", item.getAvatar());
                context.startActivity(intentUser);
            }
        });
        // The follow area has its own listener, so Android delivers a tap there to this child and
        // not to the row's listener. Tapping follow therefore does not also open the user page.
        followLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 notifyItemAction(100);
            }
        });
    }
}
