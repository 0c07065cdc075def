/*
 * Renders an Item2 topic as a list row with a title, a single post image and an optional tag strip
 * showing the author's name and round avatar. The smartadapters base inflates the layout from
 * getLayoutId, calls onViewInflated to look up child views, then calls bind for each item shown in
 * this view. A click opens the course screen when isCourse is 1 and the topic details screen
 * otherwise, passing postId and the raw postImages value as extras.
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

public class Item2View extends BindableFrameLayout<Item2> {

	ImageView image;
	TextView title;
	View essenceView;
	ImageView my_avatar;
	TextView my_displayName;
	Button tagBtn;

	private Context context;


	@Override
	public int getLayoutId() {
		return R.layout.item2;
	}

	@Override
	public void onViewInflated() {
		title = (TextView) findViewById(R.id.title);
		image = (ImageView) findViewById(R.id.image);

		essenceView = findViewById(R.id.isEssenceView);
		my_avatar = (ImageView) findViewById(R.id.my_avatar);
		my_displayName = (TextView) findViewById(R.id.my_displayName);

		tagBtn = (Button)findViewById(R.id.tagBtn);
	}

	public Item2View(Context context) {
		super(context);
		this.context = context;
	}


	@Override
	public void bind(final Item2 item, JSONObject extra) {

		if(essenceView!=null){
			// isCourse takes priority for the tag text, so a topic with both flags set to 1 gets
			// the course label, not the essence label.
			if(item.getDto().isEssence==1 || item.getDto().isCourse==1) {

				if(item.getDto().isCourse==1){
					tagBtn.setText("课程");
				}else if(item.getDto().isEssence==1){
					tagBtn.setText("精华");
				}

				essenceView.setVisibility(VISIBLE);

				if (my_displayName != null && my_avatar != null) {
					my_displayName.setText(item.getDto().displayName);
					Glide.with(context).load(Tools.getImageUrl(item.getDto().avatar, false))
							.transform(new GlideCircleTransform(context))
							.placeholder(R.drawable.avatar_user_default)
							.into(my_avatar);
				}

			}else{
				// Hiding the strip explicitly matters because bind can run again on this same view
				// for another item, which would otherwise keep the previous item's visible strip.
				essenceView.setVisibility(GONE);
			}
		}

		title.setText(item.getDto().title);

		Glide.with(context).load(Tools.getImageUrl(item.getDto().postImages, false)).into(image);

		// The listener is replaced on each bind and captures this bind's item; the flags are read
		// when the click happens, so a later setDto on that item changes where the click goes.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(item.getDto().isCourse==1) {
					Intent intent = new Intent();
					intent.setClass(context, CourseMainActivity.class);
					intent.putExtra("postId", item.getDto().postId);
					intent.putExtra("imageUrl", item.getDto().postImages);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(context, TopicDetailsActivity.class);
					intent.putExtra("postId", item.getDto().postId);
					intent.putExtra("imageUrl", item.getDto().postImages);
					context.startActivity(intent);
				}
			}
		});

	}


}
