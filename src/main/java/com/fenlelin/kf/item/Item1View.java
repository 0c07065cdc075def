/*
 * Binds an Item1 post to a feed row and opens the matching screen on tap. The views are looked up
 * once in onViewInflated and reused by each later bind; the tag strip, with the author's name and
 * round avatar, shows only for course or essence posts.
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
import com.fenlelin.kf.ui.CourseMainActivity;
import com.fenlelin.kf.ui.TopicDetailsActivity;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.GlideCircleTransform;

import io.nlopez.smartadapters.views.BindableFrameLayout;

import org.json.JSONObject;

/**
 * Feed row of a text-only post: the title, and the tag strip for course or essence topics.
 */
public class Item1View extends BindableFrameLayout<Item1> {

	TextView title;
	View essenceView;
	ImageView my_avatar;
	TextView my_displayName;
	Button tagBtn;

	/**
	 * Kept from the constructor for the Glide loads and for starting screens on tap.
	 */
	private Context context;

	@Override
	public int getLayoutId() {
		return R.layout.item1;
	}

	@Override
	public void onViewInflated() {
		title = (TextView) findViewById(R.id.title);
		essenceView = findViewById(R.id.isEssenceView);
		my_avatar = (ImageView) findViewById(R.id.my_avatar);
		my_displayName = (TextView) findViewById(R.id.my_displayName);
		tagBtn = (Button) findViewById(R.id.tagBtn);
	}

	public Item1View(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void bind(final Item1 item, JSONObject extra) {
		if (item.getDto().isEssence == 1 || item.getDto().isCourse == 1) {
			// When both flags are 1, the course label wins.
			tagBtn.setText(item.getDto().isCourse == 1 ? "课程" : "精华");
			// Only in this branch are the name and avatar filled; otherwise the strip is hidden,
			// so stale values there are never seen.
			essenceView.setVisibility(VISIBLE);
			my_displayName.setText(item.getDto().displayName);
			Glide.with(context).load(Tools.getImageUrl(item.getDto().avatar, false))
					.transform(new GlideCircleTransform(context))
					.placeholder(R.drawable.avatar_user_default)
					.into(my_avatar);
		} else {
			// Hidden explicitly because a recycled row may still show the strip from a flagged
			// post.
			essenceView.setVisibility(GONE);
		}

		title.setText(item.getDto().title);

		// Course topics open the course screen, all others the topic details.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the item bound last, since each bind replaces the row's listener.
				Intent intent = new Intent();
				intent.setClass(context, item.getDto().isCourse == 1
						? CourseMainActivity.class : TopicDetailsActivity.class);
				intent.putExtra("postId", item.getDto().postId);
				context.startActivity(intent);
			}
		});
	}
}
