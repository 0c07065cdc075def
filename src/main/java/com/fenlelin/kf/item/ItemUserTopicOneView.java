/*
 * Shows one topic row from an ItemUserTopic with its title and creation time. The collection and
 * read counts appear only when the item is marked isSelf. A tap on the row opens
 * TopicDetailsActivity with the topic's postId, its videoUrl, and its cover as imageUrl. This view
 * shows no author name or avatar, unlike ItemUserTopicOtherView, which is the other view bound to
 * the same wrapper.
 */
package com.fenlelin.kf.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenlelin.kf.android.R;
import com.fenlelin.kf.ui.TopicDetailsActivity;

import io.nlopez.smartadapters.views.BindableFrameLayout;

import org.json.JSONObject;

public class ItemUserTopicOneView extends BindableFrameLayout<ItemUserTopic> {

    private Context context;
    private TextView title,createdTime,collectionCount,readCount;
    /**
     * Holds the two count views, so hiding this one view hides both counts together.
     */
    private View countLayout;

    public ItemUserTopicOneView(Context context) {
        super(context);
        this.context= context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_topic_one;
    }

    @Override
    public void onViewInflated() {
        title=(TextView) findViewById(R.id.title);
        createdTime=(TextView) findViewById(R.id.createdTime);
        collectionCount=(TextView) findViewById(R.id.collectionCount);
        readCount=(TextView) findViewById(R.id.readCount);
        countLayout=findViewById(R.id.countLayout);
    }

    @Override
    public void bind(final ItemUserTopic item, JSONObject extra) {
        title.setText(item.dto.title);
        createdTime.setText(item.dto.createdTime);
        // The counts are written only in the isSelf branch. The other branch hides the whole
        // layout, so stale counts left in a recycled view are never visible.
        if (item.isSelf()){
            collectionCount.setText(String.valueOf(item.dto.collectionCount));
            readCount.setText(String.valueOf(item.dto.readCount));
            countLayout.setVisibility(View.VISIBLE);
        }else {
            countLayout.setVisibility(View.GONE);
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover is sent under the imageUrl key, matching the extras that
                // ItemUserTopicOtherView sends for the same activity.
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
