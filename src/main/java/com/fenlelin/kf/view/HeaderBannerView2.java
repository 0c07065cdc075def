/*
 * ListView header that shows one banner image, the cover of the first topic in the list, and opens
 * that topic's detail screen on tap. getView inflates the header layout, fills it through
 * dealWithTheView and adds it to the list view, so the list must hold at least one topic when the
 * header is built. refresh reloads a cover into the same ImageView.
 */
package com.fenlelin.kf.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.TopicDto;
import com.fenlelin.kf.ui.TopicDetailsActivity;
import com.fenlelin.kf.util.Tools;

import java.util.List;

/**
 * Listview轮播图
 */

public class HeaderBannerView2 extends AbsHeaderView<List<TopicDto>> {

    LinearLayout rlBanner;
    ImageView imageView;
    private Activity context;

    public HeaderBannerView2(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void getView(final List<TopicDto> list, ListView listView) {
        // Inflated with the list view as parent but not attached to it, so addHeaderView below is
        // what adds it.
        View view =  mInflate.inflate(R.layout.header_banner_layout2, listView, false);
        rlBanner = (LinearLayout) view.findViewById(R.id.rl_banner);
        dealWithTheView(list);
        listView.addHeaderView(view);
    }



    /** Shows the cover of the first topic again, after the caller has refilled the list. */
    public void refresh() {
        // Reads mEntity rather than the list passed to getView. getView must have run first so
        // that imageView is set.
        Glide.with(context).load(Tools.getImageUrl(mEntity.get(0).cover,false)).into(imageView);
    }

    /**
     * 处理轮播图View
     */
    private void dealWithTheView(final List<TopicDto> list) {
        View bannerView = View.inflate(mActivity, R.layout.banner_view_item, null);
        imageView = (ImageView) bannerView.findViewById(R.id.bannerView);
        Glide.with(context).load(Tools.getImageUrl(list.get(0).cover,false)).into(imageView);
        rlBanner.addView(bannerView);


        // The click reads the list captured when the banner was built, so it opens that list's
        // first topic; the extras carry its postId, videoUrl and cover.
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, TopicDetailsActivity.class);
                intent.putExtra("postId",list.get(0).postId);
                intent.putExtra("videoUrl",list.get(0).videoUrl);
                intent.putExtra("imageUrl",list.get(0).cover);
                context.startActivity(intent);
            }
        });
    }
}
