/*
 * Slide for a BaseSliderView carousel that inflates its own layout, shows or hides a caption block
 * by isShowInfo, loads the slide image with Glide, and forwards taps to the slider click listener.
 */
package com.fenlelin.kf.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.Tools;

import org.json.JSONObject;

public class BannerSilder extends BaseSliderView {

	boolean isShowInfo;
	JSONObject object;
	Context context;

	public BannerSilder(Context context, boolean isShowInfo, JSONObject object) {
		super(context);
		this.isShowInfo = isShowInfo;
		this.object = object;
		this.context = context;
	}

	@Override
	public View getView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text, null);
		ImageView target = (ImageView) v.findViewById(R.id.daimajia_slider_image);
		TextView description = (TextView) v.findViewById(R.id.description);
		description.setText(getDescription());
		View description_layout = v.findViewById(R.id.description_layout);
		if (isShowInfo) {
			description_layout.setVisibility(View.VISIBLE);
		} else {
			description_layout.setVisibility(View.GONE);
		}
		// getUrl() is the slide's stored URL, passed through Tools.getImageUrl before Glide loads
		// it, and the load runs again on every getView call.
		Glide.with(context).load(Tools.getImageUrl(getUrl(), false)).into(target);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is inherited from BaseSliderView and may be unset, in which case
				// taps do nothing.
				if (mOnSliderClickListener != null) {
					mOnSliderClickListener.onSliderClick(BannerSilder.this);
				}
			}
		});
		return v;
	}
}
