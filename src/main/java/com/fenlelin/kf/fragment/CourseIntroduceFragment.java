package com.fenlelin.kf.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenlelin.kf.android.R;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

/**
 * The course's introduction tab: the course's URL-encoded HTML content, decoded and shown in a
 * WebView. Like the other course tabs it posts to EventBus whether its content is at the top
 * (true) when touched, so the course header can be pulled only then.
 */
public class CourseIntroduceFragment extends Fragment {

	private static final String FRAGMENT_CONTENT = "CourseIntroduceFragment";

	public static CourseIntroduceFragment newInstance(String content) {
		Bundle args = new Bundle();
		args.putString(FRAGMENT_CONTENT, content);
		CourseIntroduceFragment fragment = new CourseIntroduceFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_course_info, container, false);
		String content = getArguments() == null ? null : getArguments().getString(FRAGMENT_CONTENT);
		if (content == null) {
			content = "";
		}
		try {
			content = URLDecoder.decode(content, "utf-8");
		} catch (Exception e) {
			// shown as it came
		}
		WebView webView = (WebView) rootView.findViewById(R.id.web_view);
		webView.setBackgroundColor(Color.WHITE);
		webView.loadDataWithBaseURL(null,
				"<!DOCTYPE html><html><head><meta charset='UTF-8'></head><body>" + content
						+ "</body></html>", "text/html", "utf-8", null);
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EventBus.getDefault().post(v.getScrollY() == 0);
				return false;
			}
		});
		return rootView;
	}
}
