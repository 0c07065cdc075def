/*
 * Renders one course row from a CourseListDto: a lock or play icon, the play time, the title and a
 * cover image loaded with Glide. The row's background and its info panel depend on two flags
 * together, whether the row is selected (isCheck) and whether it is locked (isLock). A tap on the
 * course area is not handled here. It is reported to the adapter as action 1, so the owning list
 * decides what selecting a course means.
 */
package com.fenlelin.kf.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.CourseListDto;
import com.fenlelin.kf.util.Tools;

import io.nlopez.smartadapters.views.BindableFrameLayout;

import org.json.JSONObject;

public class ItemCourseListView extends BindableFrameLayout<CourseListDto> {

    private ImageView image,icon;
    private TextView time,title;
    /**
     * Kept from the constructor so bind can hand it to Glide.
     */
    private Context context;
    private View courseLayout,viewInfoLayout;

    public ItemCourseListView(Context context) {
        super(context);
        this.context= context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course_list_view;
    }

    @Override
    public void onViewInflated() {
        courseLayout = findViewById(R.id.courseLayout);
        viewInfoLayout = findViewById(R.id.viewInfoLayout);
        title=(TextView) findViewById(R.id.title);
        time=(TextView) findViewById(R.id.time);
        image=(ImageView) findViewById(R.id.image);
        icon=(ImageView) findViewById(R.id.icon);
    }

    @Override
    public void bind(final CourseListDto item, JSONObject extra) {
        // Only an isLock of exactly 1 counts as locked; any other value shows the play icon.
        if (item.isLock == 1){
            icon.setBackgroundResource(R.drawable.lock_icon);
        }else {
            icon.setBackgroundResource(R.drawable.play_red_icon);
        }
        time.setText(item.videoPlayTime);
        title.setText(item.title);
        Glide.with(context)
                .load(Tools.getImageUrl(item.cover,false))
                .into(image);
        // The info panel shows only for a selected, unlocked course. For example, isCheck true
        // with isLock 0 gives VISIBLE, isCheck true with isLock 1 gives GONE, and isCheck false
        // always gives GONE.
        if (item.isCheck){
            if (item.isLock == 1){
                viewInfoLayout.setVisibility(View.GONE);
            }else {
                viewInfoLayout.setVisibility(View.VISIBLE);
            }
            courseLayout.setBackgroundResource(R.drawable.course_bg_ed);
        }else {
            courseLayout.setBackgroundResource(R.drawable.course_bg);
            viewInfoLayout.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a recycled view always reports on behalf of
        // the item it currently shows.
        courseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyItemAction(1);
            }
        });
    }
}
