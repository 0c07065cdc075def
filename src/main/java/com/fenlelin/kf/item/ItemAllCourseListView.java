/*
 * Displays one CourseListDto as a course row with cover, title, subtitle, subscriber count and
 * price. onViewInflated caches the children of item_course_child_view, and bind fills them and
 * attaches a click handler to the inner rootView. A tap opens CourseMainActivity with the course's
 * postId as the only extra.
 */
package com.fenlelin.kf.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

public class ItemAllCourseListView extends BindableFrameLayout<CourseListDto> {

	private Context context;
	private ImageView image;
	private TextView title;
	private TextView subTitleText;
	private TextView infoText;
	private TextView tipText;
	private View rootView;

	public ItemAllCourseListView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_course_child_view;
	}

	@Override
	public void onViewInflated() {
		image = (ImageView) findViewById(R.id.image);
		title = (TextView) findViewById(R.id.title);
		subTitleText = (TextView)findViewById(R.id.subTitleText);
		infoText = (TextView)findViewById(R.id.infoText);
		tipText = (TextView)findViewById(R.id.tipText);
		rootView = findViewById(R.id.rootView);
	}

	@Override
	public void bind(final CourseListDto pojo, JSONObject extra) {

		Glide.with(context).load(Tools.getImageUrl(pojo.cover, false)).into(image);
		title.setText(pojo.title);
		subTitleText.setText(pojo.subTitle);
		// The count is followed by a fixed text suffix, e.g. subCount 12 displays as "12" plus
		// that suffix.
		infoText.setText(pojo.subCount+"人订阅");
		// The price is prefixed with the yuan sign, e.g. subPrice 99 shows as "¥99", and is
		// colored with a fixed hex color on every bind.
		tipText.setText("¥"+pojo.subPrice);
		tipText.setTextColor(Color.parseColor("#ee2e05"));

		// The listener sits on rootView rather than on this frame, so only taps that land within
		// rootView open the course screen.
		rootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(context, CourseMainActivity.class);
				intent.putExtra("postId", pojo.postId);
				context.startActivity(intent);
			}
		});
	}

}
