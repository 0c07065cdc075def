/*
 * Shows one topic row from an ItemUserTopic with the author's display name and circular avatar,
 * plus the title and creation time. Unlike ItemUserTopicOneView, it ignores isSelf and never shows
 * collection or read counts. A tap on the row opens TopicDetailsActivity with the postId, the
 * videoUrl, and the cover as imageUrl.
 */
package com.fenlelin.kf.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.ui.TopicDetailsActivity;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.GlideCircleTransform;

import io.nlopez.smartadapters.views.BindableFrameLayout;

import org.json.JSONObject;

public class ItemUserTopicOtherView extends BindableFrameLayout<ItemUserTopic> {

    /**
     * Used for Glide and for starting TopicDetailsActivity from the click handler.
     */
    private Context context;
    TextView title,createdTime,displayName;
    ImageView avatar;

    public ItemUserTopicOtherView(Context context) {
        super(context);
        this.context= context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_topic_other;
    }

    @Override
    public void onViewInflated() {
        title=(TextView) findViewById(R.id.title);
        displayName=(TextView) findViewById(R.id.displayName);
        createdTime=(TextView) findViewById(R.id.createdTime);
        avatar=(ImageView) findViewById(R.id.avatar);
    }

    @Override
    public void bind(final ItemUserTopic item, JSONObject extra) {
        title.setText(item.dto.title);
        displayName.setText(item.dto.displayName);
        createdTime.setText(item.dto.createdTime);
        // The avatar URL is resolved through Tools.getImageUrl, then cropped to a circle. The
        // default avatar drawable shows until the image loads.
        Glide.with(context)
                .load(Tools.getImageUrl(item.getDto().avatar, false))
                .transform(new GlideCircleTransform(context))
                .placeholder(R.drawable.avatar_user_default).into(avatar);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The postId, videoUrl and cover are read from the item at click time, so a rebind
                // before the tap opens the newly bound topic.
                final Intent intent = new Intent();
                intent.setClass(context,TopicDetailsActivity.class);
                intent.putExtra("postId",item.getDto().postId);
                intent.putExtra("videoUrl",item.getDto().videoUrl);
                intent.putExtra("imageUrl",item.getDto().cover);
                context.startActivity(intent);
            }
        });
    }
}
