/*
 * Draws an Item4 topic as a row with a title and up to three thumbnails taken from a '~'-separated
 * postImages string, plus the same course or essence tag strip with the author's name and round
 * avatar. onViewInflated caches the three image slots and other children once, and bind splits the
 * string, fills the slots and installs the click handler. The split array is captured by that
 * handler so only its first URL is forwarded when the row is tapped, to the course screen when
 * isCourse is 1 or the topic details screen otherwise.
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

public class Item4View extends BindableFrameLayout<Item4> {

	ImageView image1;
	ImageView image2;
	ImageView image3;
	TextView title;

	View essenceView;
	ImageView my_avatar;
	TextView my_displayName;
	Button tagBtn;


	private Context context;


	@Override
	public int getLayoutId() {
		return R.layout.item4;
	}

	@Override
	public void onViewInflated() {
		title = (TextView) findViewById(R.id.title);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);

		essenceView = findViewById(R.id.isEssenceView);
		my_avatar = (ImageView) findViewById(R.id.my_avatar);
		my_displayName = (TextView) findViewById(R.id.my_displayName);

		tagBtn = (Button)findViewById(R.id.tagBtn);
	}

	public Item4View(Context context) {
		super(context);
		this.context = context;
	}


	@Override
	public void bind(final Item4 item, JSONObject extra) {

		if(essenceView!=null){
			// A topic with both isCourse and isEssence equal to 1 shows the course label, since
			// that check comes first.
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
				// Hidden explicitly so a view reused for a plain topic doesn't keep the strip from
				// the item it showed before.
				essenceView.setVisibility(GONE);
			}
		}

		title.setText(item.getDto().title);

		// postImages holds several image urls separated by '~'
		final String[] imgUrls = item.getDto().postImages.split("~");

		// All three slots start invisible so a reused view never shows leftover thumbnails in
		// slots this item won't fill; INVISIBLE rather than GONE keeps their space in the row.
		image1.setVisibility(View.INVISIBLE);
		image2.setVisibility(View.INVISIBLE);
		image3.setVisibility(View.INVISIBLE);

		// Exactly two pieces fill the first two slots and leave image3 hidden, e.g. "a~b" shows a
		// and b; any other count goes to the else branch, which reads indices 0 to 2, so
		// postImages needs at least three entries there.
		if(imgUrls.length==2){
			Glide.with(context).load(Tools.getImageUrl(imgUrls[0], false)).into(image1);
			Glide.with(context).load(Tools.getImageUrl(imgUrls[1], false)).into(image2);
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.VISIBLE);
		}else{
			Glide.with(context).load(Tools.getImageUrl(imgUrls[0], false)).into(image1);
			Glide.with(context).load(Tools.getImageUrl(imgUrls[1], false)).into(image2);
			Glide.with(context).load(Tools.getImageUrl(imgUrls[2], false)).into(image3);
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.VISIBLE);
			image3.setVisibility(View.VISIBLE);
		}

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(item.getDto().isCourse==1) {
					Intent intent = new Intent();
					intent.setClass(context, CourseMainActivity.class);
					intent.putExtra("postId", item.getDto().postId);
					// Only the first split piece is sent as imageUrl, not the whole joined string
					// that Item2View forwards from the same postImages field.
					intent.putExtra("imageUrl", imgUrls[0]);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(context, TopicDetailsActivity.class);
					intent.putExtra("postId", item.getDto().postId);
					intent.putExtra("imageUrl", imgUrls[0]);
					context.startActivity(intent);
				}
			}
		});

	}


}
