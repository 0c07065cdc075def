/*
 * Loads tags from the server into a tag cloud and opens SearchResultActivity for a chosen tag.
 * onCreate wires the views, and then init asks for up to 100 tags and builds mList and the adapter
 * from the tagList array. Tapping a tag toggles it. Selecting a tag writes it into the text field
 * and opens the results at once, and index remembers the previous tap so that tag is deselected,
 * which leaves at most one tag selected. The search button opens results for the trimmed field
 * text, or shows a toast when it is empty.
 */
package com.fenlelin.kf.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.fyales.tagcloud.library.TagBaseAdapter;
import com.fyales.tagcloud.library.TagCloudLayout;
import com.fyales.tagcloud.library.TagPojo;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity implements View.OnClickListener {


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initWindow("#2c2c30");

		initView();
		init();
	}

	private TagCloudLayout mContainer;
	private TagBaseAdapter mAdapter;
	/**
	 * Null until the tag response arrives; tag-cloud positions and index are indices into this
	 * list.
	 */
	private List<TagPojo> mList;
	
	private EditText containerSelect;
	private void initView() {
		mContainer = (TagCloudLayout) findViewById(R.id.container);
		containerSelect = (EditText) findViewById(R.id.containerSelect);

		findViewById(R.id.searchAdd).setOnClickListener(this);
		findViewById(R.id.backLayout).setOnClickListener(this);
		mContainer.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
			@Override
			public void itemClick(int position) {
				final TagPojo tagPojo = mList.get(position);
				tagPojo.isSelect = !tagPojo.isSelect;
				// mListSelect is emptied on every tap, so it holds at most the tag just selected.
				mListSelect.clear();

				if (tagPojo.isSelect) {
					mListSelect.add(tagPojo);
					containerSelect.setText(tagPojo.tag);
					// Moves the cursor to the end of the inserted tag.
					containerSelect.setSelection(tagPojo.tag.length());
					
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), SearchResultActivity.class);
					intent.putExtra("tag", tagPojo.tag);
					startActivity(intent);
					
					
				} else {
					mListSelect.remove(tagPojo);
				}
				// For example, tapping 2 and then 5 deselects tag 2 here and sets index to 5;
				// tapping 5 again turns it off and leaves index at 5.
				if(index != -1 &&  index != position){
					mList.get(index).isSelect= false;
				}
				index = position;
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Position of the last tapped tag, or -1 before any tap.
	 */
	private int index =-1;
	private List<TagPojo> mListSelect;

	private void init() {

		final JSONObject object = new JSONObject();
		try {
			// lastTagId 0 with pageSize 100 asks for the first 100 tags; no further pages are
			// requested.
			object.put("lastTagId", 0);
			object.put("pageSize", 100);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		NetUtils.getInstance().HttpPost("QUERYPOSTTAG_KF", object, true, this, new NetUtils.HttpPostListener() {

					@Override
					public void onStar() {

					}

					@Override
					public void onError() {

					}

					@Override
					public void onSuccess(JSONObject result) {
						if (Tools.isSuccess(result)) {
							JSONObject data = Tools.getReturnCode(result);

							JSONArray jsonArray = data
									.optJSONArray("tagList");
							// Each successful response replaces both lists, and the new adapter
							// wraps the new mList.
							mListSelect = new ArrayList<TagPojo>();
							mList = new ArrayList<TagPojo>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsob = jsonArray.optJSONObject(i);
								TagPojo tagPojo = new TagPojo();
								tagPojo.tag = jsob.optString("tagName");
								tagPojo.isSelect = false;
								mList.add(tagPojo);
							}

							mAdapter = new TagBaseAdapter(SearchActivity.this,
									mList);
							mContainer.setAdapter(mAdapter);
						}
					}
				});

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(Color.parseColor(color));
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			onBackPressed();
			break;
		case R.id.searchAdd:
			// The trimmed text is both checked and sent, so input of only spaces shows the toast.
			// Typed text searches the same way a tapped tag does.
			if(containerSelect.getText().toString().trim().length() == 0){
				ToastUtils.toast("请选择一个标签", SearchActivity.this);
				return;
			}
			
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), SearchResultActivity.class);
			intent.putExtra("tag", containerSelect.getText().toString().trim());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
