/*
 * Shows a set of images in a ViewPager, one full-screen page each loaded by Glide, and keeps the
 * "n/total" counter in step with the chosen page. The start page is found by matching curImageUrl
 * against the list.
 */
package com.fenlelin.kf.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlelin.kf.android.R;

/**
 * Full-screen image viewer: pages through the extra imageUrls (String[]), starting at
 * curImageUrl, with "n/total" above. The cross closes it.
 */
public class PhotoBrowserActivity extends Activity {

	private String[] imageUrls;
	private TextView photoOrderTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_browser);

		imageUrls = getIntent().getStringArrayExtra("imageUrls");
		// A missing extra becomes an empty array so the counts below stay defined.
		if (imageUrls == null) {
			imageUrls = new String[0];
		}
		String curImageUrl = getIntent().getStringExtra("curImageUrl");
		// Stays 0 when curImageUrl is absent or matches nothing; e.g. four urls with the third
		// matching give current 2.
		int current = 0;
		for (int i = 0; i < imageUrls.length; i++) {
			if (imageUrls[i].equals(curImageUrl)) {
				current = i;
				break;
			}
		}

		photoOrderTv = (TextView) findViewById(R.id.photoOrderTv);
		findViewById(R.id.crossIv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageUrls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so a page matches
				// only its own view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(PhotoBrowserActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				Glide.with(PhotoBrowserActivity.this).load(imageUrls[position]).into(imageView);
				container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Called for pages leaving the pager's kept range, so views do not pile up.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showOrder(position);
			}
		});
		pager.setCurrentItem(current);
		// Moving to the page already shown raises no onPageSelected, so the counter is set here;
		// for the example above it reads "3/4".
		showOrder(current);
	}

	private void showOrder(int position) {
		photoOrderTv.setText((position + 1) + "/" + imageUrls.length);
	}
}
