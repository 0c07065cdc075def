/*
 * Shows one TranslateDto as a course review: circular avatar with a default placeholder, review
 * text, reviewer name, creation time and a star rating. onViewInflated caches the children of
 * item_course_evaluate_view, and bind fills them for the current review. Tapping the row does not
 * start a screen itself; it reports action code 1 to the adapter through notifyItemAction.
 */
package com.fenlelin.kf.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.setting_view.RatingBar;
import com.bumptech.glide.Glide;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.TranslateDto;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.GlideCircleTransform;

import io.nlopez.smartadapters.views.BindableFrameLayout;

import org.json.JSONObject;

public class ItemCourseEvaluateView extends
		BindableFrameLayout<TranslateDto> {

	private ImageView avatar;
	private TextView content;
	private TextView time;
	private TextView displayName;
	private RatingBar ratingBar;

	private Context context;

	public ItemCourseEvaluateView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_course_evaluate_view;
	}

	@Override
	public void onViewInflated() {
		content = (TextView) findViewById(R.id.content);
		displayName = (TextView) findViewById(R.id.displayName);
		time = (TextView) findViewById(R.id.time);
		avatar = (ImageView) findViewById(R.id.avatar);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
	}

	@Override
	public void bind(TranslateDto item, JSONObject extra) {
		Glide.with(context).load(Tools.getImageUrl(item.avatar, false))
				.transform(new GlideCircleTransform(context))
				.placeholder(R.drawable.avatar_user_default)
				.into(avatar);
		content.setText(item.content);
		displayName.setText(item.displayName);
		time.setText(item.createdTime);
		// The int cast drops any fractional part, so a star_level of 4.7 would show 4 stars.
		ratingBar.setStar((int)item.star_level, false);
		ratingBar.setClickable(false);

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Action code 1 goes to whatever listener the adapter registered, which must check
				// for that same code to react to review taps.
				notifyItemAction(1);
			}
		});
	}

}
