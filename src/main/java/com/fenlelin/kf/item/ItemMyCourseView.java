/*
 * Shows one of the user's courses: its title, a count line built from periodCount, and the cover
 * image. A tap on the row opens CourseMainActivity with the postId and an image URL. For video
 * posts it also sends the video URL. Which image URL is sent depends on the post type.
 */
package com.fenlelin.kf.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.CourseListDto;
import com.fenlelin.kf.ui.CourseMainActivity;
import com.fenlelin.kf.util.Tools;

import io.nlopez.smartadapters.views.BindableFrameLayout;

import org.json.JSONObject;

public class ItemMyCourseView extends BindableFrameLayout<CourseListDto> {

    private Context context;
    private ImageView image;
    private TextView periodCountText,title;

    public ItemMyCourseView(Context context) {
        super(context);
        this.context= context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_course_view;
    }

    @Override
    public void onViewInflated() {
        image=(ImageView) findViewById(R.id.image);
        title=(TextView) findViewById(R.id.title);
        periodCountText=(TextView) findViewById(R.id.periodCountText);
    }

    @Override
    public void bind(final CourseListDto item, JSONObject extra) {
        title.setText(item.title);
        // For example, a periodCount of 5 gives "已更新5期".
        periodCountText.setText("已更新"+item.periodCount+"期");
        Glide.with(context)
                .load(Tools.getImageUrl(item.cover,false))
                .into(image);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context,CourseMainActivity.class);
                intent.putExtra("postId",item.postId);
                // postType 2 sends videoUrl and uses the cover as imageUrl. Any other type sends
                // no videoUrl and takes imageUrl from postImages.
                if (item.postType==2){
                    intent.putExtra("videoUrl", item.videoUrl);
                    intent.putExtra("imageUrl", item.cover);
                }else {
                    // postImages can hold several URLs joined by "~", and only the first is
                    // passed. For example, "a.jpg~b.jpg" splits into ["a.jpg", "b.jpg"] and sends
                    // "a.jpg", while a value without "~" is sent whole.
                    if (item.postImages.contains("~")){
                        String[] imgUrls =  item.postImages.split("~");
                        intent.putExtra("imageUrl", imgUrls[0]);
                    }else {
                        intent.putExtra("imageUrl", item.postImages);
                    }
                }
                context.startActivity(intent);
            }
        });
    }
}
