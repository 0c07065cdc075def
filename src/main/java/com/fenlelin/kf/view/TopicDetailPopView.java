/*
 * loadDate swaps in a fresh ContetnView and posts the post id to the server as QUERYPOSTDETIAL_KF.
 * On a successful reply, fill sets the title, decoded content, first cover and author, then
 * renders the content in a WebView placed in the view's header. Related posts and comments are set
 * only once that page has finished loading. The post id is kept, so reflash can run the same load
 * again.
 */
package com.fenlelin.kf.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenlelin.kf.android.R;
import com.fenlelin.kf.ui.ContetnView;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.Tools;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Panel over the course page that shows one lesson post: its HTML content, author, related
 * posts and comments (a ContetnView, built anew for each post). It starts hidden; show opens
 * it, the back view closes it. reflash reloads the shown post after a successful payment.
 */
public class TopicDetailPopView extends FrameLayout implements View.OnClickListener {

	private Activity activity;
	private ViewGroup container;
	private ContetnView cv;
	private int postId;

	public TopicDetailPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Needs an Activity context; any other context fails here with a ClassCastException.
		activity = (Activity) context;
		inflate(context, R.layout.view_detail_pop, this);
		// Child 0 is the root of view_detail_pop; each ContetnView is appended to it after the
		// views the layout already holds.
		container = (ViewGroup) getChildAt(0);
		findViewById(R.id.back).setOnClickListener(this);
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		setVisibility(View.GONE);
	}

	public void loadDate(final int postId) {
		this.postId = postId;
		if (cv != null) {
			// The previous post's view is removed before a new one is made, so the container holds
			// one ContetnView at a time.
			container.removeView(cv);
		}
		cv = new ContetnView(activity);
		// Height 0 with weight 1 gives the content whatever space the container's other children
		// leave, as a LinearLayout shares weight.
		container.addView(cv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		// view pins this request's ContetnView; a later loadDate replaces cv, which is how the
		// check in onSuccess tells a stale reply.
		final ContetnView view = cv;
		try {
			JSONObject object = new JSONObject();
			object.put("postId", postId);
			NetUtils.getInstance().HttpPost("QUERYPOSTDETIAL_KF", object, false, activity,
					new NetUtils.HttpPostListener() {

						@Override
						public void onStar() {
						}

						@Override
						public void onError() {
						}

						@Override
						public void onSuccess(JSONObject result) {
							// a reply for a post no longer shown is dropped
							if (Tools.isSuccess(result) && view == cv) {
								fill(view, Tools.getReturnCode(result));
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fill(final ContetnView view, final JSONObject jsonObject) {
		final JSONObject postDetail = jsonObject.optJSONObject("postDetail");
		if (postDetail == null) {
			return;
		}
		String content;
		try {
			// Decoding turns %xx escapes and '+' back into text; if it throws, for example on a
			// '%' not followed by two hex digits, the raw text is shown.
			content = URLDecoder.decode(postDetail.optString("postContent"), "utf-8");
		} catch (Exception e) {
			content = postDetail.optString("postContent");
		}
		// The first '~'-separated cover is used: "a.jpg~b.jpg" gives "a.jpg", an empty cover gives
		// "" as split's one empty element, and "~" alone splits to no elements, which the length
		// check turns into "".
		String[] covers = postDetail.optString("cover").split("~");
		view.setInfos(postId, postDetail.optString("title"), content,
				covers.length == 0 ? "" : covers[0]);
		view.setUserInfo(postDetail);

		WebView webView = new WebView(activity);
		webView.setBackgroundColor(Color.WHITE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView web, String url) {
				super.onPageFinished(web, url);
				JSONArray relationList = jsonObject.optJSONArray("relationList");
				JSONArray commentList = jsonObject.optJSONArray("commentList");
				view.setData(relationList, commentList);
				view.setTitle(postDetail.optString("title"));
				view.showContentView();
			}
		});
		view.addViewInHeandView(webView);
		// The content is wrapped in a minimal page that declares UTF-8, so non-ASCII text renders
		// as sent; onPageFinished above fires once it has loaded.
		webView.loadDataWithBaseURL(null,
				"<!DOCTYPE html><html><head><meta charset='UTF-8'></head><body>" + content
						+ "</body></html>", "text/html", "utf-8", null);
	}

	public void reflash(boolean isSuccess) {
		// Only a shown panel that has loaded a post (postId not 0) reloads; a failed payment or a
		// hidden panel leaves things as they are.
		if (isSuccess && postId != 0 && getVisibility() == View.VISIBLE) {
			loadDate(postId);
		}
	}
}
