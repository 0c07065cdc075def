/*
 * Renders one AdmissionDto as a row with its avatar image, nickname, combined area and address,
 * and contact text. A marker icon and a clickable link to topic details both depend on styleShow:
 * a positive value shows the icon and is sent as the postId, together with videoUrl, when the row
 * is tapped. When styleShow is zero or negative the icon is hidden and a tap does nothing.
 */
package com.fenlelin.kf.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.AdmissionDto;
import com.fenlelin.kf.ui.TopicDetailsActivity;
import com.fenlelin.kf.util.Tools;

import io.nlopez.smartadapters.views.BindableFrameLayout;

import org.json.JSONObject;

public class ItemAdmissionView extends BindableFrameLayout<AdmissionDto> {
	
	private Context context;
	private ImageView image;
	private TextView title;
	private TextView adressText;
	private TextView phoneText;
	private View icon;

	public ItemAdmissionView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_admission_view;
	}

	@Override
	public void onViewInflated() {
		  image = (ImageView)findViewById(R.id.image);
		  title = (TextView)findViewById(R.id.title);
		  adressText = (TextView)findViewById(R.id.adressText);
		  phoneText = (TextView)findViewById(R.id.phoneText);
		  icon = findViewById(R.id.icon);
	}

	@Override
	public void bind(final AdmissionDto item, JSONObject extra) {
		 title.setText(item.nickName);
		// Area and address are joined with one space, e.g. area "A" and address "B" display as "A
		// B"; a null part shows as the text "null" through string concatenation.
		adressText.setText(item.area + " " + item.address);
		 phoneText.setText(item.contact);
		  Glide.with(context).load(Tools.getImageUrl(item.avatar, false)).into(image);

		  if(item.styleShow>0){
			  icon.setVisibility(VISIBLE);
		  }else{
			  // INVISIBLE keeps the icon's space so rows line up whether or not it shows, and
			  // setting it in both branches clears state from a previously bound item.
			  icon.setVisibility(INVISIBLE);
		  }

		  setOnClickListener(new OnClickListener(){

			  @Override
			  public void onClick(View view) {
				  // styleShow doubles as the target post id, so only positive values lead
				  // anywhere; the click listener is still installed but ignores taps for the rest.
				  if(item.styleShow>0) {
					  Intent intent = new Intent();
					  intent.setClass(context, TopicDetailsActivity.class);
					  intent.putExtra("postId", item.styleShow);
					  intent.putExtra("videoUrl", item.videoUrl);
					  context.startActivity(intent);
				  }
			  }
		  });
	}

}
