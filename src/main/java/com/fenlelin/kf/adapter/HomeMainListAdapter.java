/*
 * Feeds an ExpandableListView with two fixed sections: group 0 lists courses from courseListDto
 * and group 1 lists entries from childCourseListDto. getChildType returns the group index, and
 * getChildView uses that type both to pick the holder kept in the row's tag and to pick which list
 * to read at childPosition. Headers and rows are inflated once and rebound on reuse, so each bind
 * sets text, visibility and click listeners again. Tapping the group 0 header opens
 * CourseAllListActivity, and tapping a row opens CourseMainActivity with a "postId" extra.
 */
package com.fenlelin.kf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.ChildCourseListDto;
import com.fenlelin.kf.dto.CourseListDto;
import com.fenlelin.kf.ui.CourseAllListActivity;
import com.fenlelin.kf.ui.CourseMainActivity;
import com.fenlelin.kf.util.DateUtils;
import com.fenlelin.kf.util.Tools;

import java.util.List;

public class HomeMainListAdapter extends BaseExpandableListAdapter {

	/**
	 * Backs group 0: its size is that group's child count and it is indexed by childPosition when
	 * a type 0 row is bound.
	 */
	List<CourseListDto> courseListDto;
	/**
	 * Backs group 1 in the same way as courseListDto backs group 0.
	 */
	List<ChildCourseListDto> childCourseListDto;

	protected Context activity;
	private LayoutInflater mLayoutInflater;

	public HomeMainListAdapter(Context activity,
			List<CourseListDto> courseListDto,
			List<ChildCourseListDto> childCourseListDto) {
		this.activity = activity;
		mLayoutInflater = LayoutInflater.from(activity);
		this.courseListDto = courseListDto;
		this.childCourseListDto = childCourseListDto;
	}

	@Override
	public int getGroupCount() {

		// Fixed at two sections, matching the two cases handled in getChildrenCount, getGroupView
		// and getChildView.
		return 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Stays 0 for any group index other than 0 or 1; both lists must be non-null, since size()
		// is called on them.
		int count = 0;
		switch (groupPosition) {
		case 0:
			count = courseListDto.size();
			break;
		case 1:
			count = childCourseListDto.size();
			break;

		default:
			break;
		}

		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only unique within one group, because it is just the row's index.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift whenever the lists change, so they are not stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// A new header inflates the layout and keeps its views in a holder stored as the tag; a
		// recycled header reuses that holder.
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_course_group_view, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);

			holder.more = convertView.findViewById(R.id.more);
			holder.rootView = convertView.findViewById(R.id.rootView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// A recycled header may have shown the other group, so each case sets both the "more"
		// visibility and the click listener.
		switch (groupPosition) {
		case 0:
			holder.title.setText("精选课程");
			holder.more.setVisibility(View.VISIBLE);
			holder.rootView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, CourseAllListActivity.class);
					activity.startActivity(intent);
				}
			});
			break;
		case 1:
			holder.title.setText("最新");
			holder.more.setVisibility(View.GONE);
			// Clears a listener that a header reused from group 0 would still carry.
			holder.rootView.setOnClickListener(null);
			break;

		default:
			break;
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		HolderGroup holderGroup = null;
		HolderMoment holderMoment = null;
		// Type equals groupPosition, so 0 reads courseListDto and 1 reads childCourseListDto; the
		// tag cast below relies on a recycled view being of the same type.
		int type = getChildType(groupPosition, childPosition);
		if (convertView == null) {
			if (type == 0) {
				holderGroup = new HolderGroup();
				convertView = this.mLayoutInflater.inflate(
						R.layout.item_course_child_view, null);
				holderGroup.image = (ImageView) convertView
						.findViewById(R.id.image);
				holderGroup.title = (TextView) convertView
						.findViewById(R.id.title);
				holderGroup.subTitleText = (TextView) convertView
						.findViewById(R.id.subTitleText);
				holderGroup.infoText = (TextView) convertView
						.findViewById(R.id.infoText);
				holderGroup.tipText = (TextView) convertView
						.findViewById(R.id.tipText);
				holderGroup.rootView = convertView.findViewById(R.id.rootView);
				convertView.setTag(holderGroup);
			} else if (type == 1) {
				holderMoment = new HolderMoment();
				convertView = this.mLayoutInflater.inflate(
						R.layout.item_course_child_view, null);
				holderMoment.image = (ImageView) convertView
						.findViewById(R.id.image);
				holderMoment.title = (TextView) convertView
						.findViewById(R.id.title);
				holderMoment.subTitleText = (TextView) convertView
						.findViewById(R.id.subTitleText);
				holderMoment.infoText = (TextView) convertView
						.findViewById(R.id.infoText);
				holderMoment.tipText = (TextView) convertView
						.findViewById(R.id.tipText);
				holderMoment.rootView = convertView.findViewById(R.id.rootView);
				convertView.setTag(holderMoment);
			}
		} else {
			if (type == 0) {
				holderGroup = (HolderGroup) convertView.getTag();
			} else if (type == 1) {
				holderMoment = (HolderMoment) convertView.getTag();
			}
		}

		if (type == 0) {
			// childPosition stays below courseListDto.size() because getChildrenCount(0) returns
			// that size.
			final CourseListDto pojo = courseListDto.get(childPosition);

			Glide.with(activity).load(Tools.getImageUrl(pojo.cover, false))
					.into(holderGroup.image);

			holderGroup.title.setText(pojo.title);
			holderGroup.subTitleText.setText(pojo.subTitle);
			// With subCount 120 this shows "120人订阅"; subPrice is a double, so 9.9 gives "¥9.9" and
			// 10 gives "¥10.0".
			holderGroup.infoText.setText(pojo.subCount + "人订阅");
			holderGroup.tipText.setText("¥" + pojo.subPrice);
			holderGroup.tipText.setTextColor(Color.parseColor("#ee2e05"));

			// Replaced on every bind so a reused row opens the item it now shows, captured through
			// the final pojo.
			holderGroup.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					intent.setClass(activity, CourseMainActivity.class);
					intent.putExtra("postId", pojo.postId);
					activity.startActivity(intent);

				}
			});
		} else if (type == 1) {
			final ChildCourseListDto pojo = childCourseListDto.get(childPosition);

			Glide.with(activity).load(Tools.getImageUrl(pojo.cover, false))
					.into(holderMoment.image);
			holderMoment.title.setText(pojo.title);
			holderMoment.subTitleText.setText(pojo.subTitle);
			// Play time goes where group 0 shows its subscriber count, and the formatted creation
			// time goes where it shows the price.
			holderMoment.infoText.setText(pojo.videoPlayTime);
			holderMoment.tipText.setText(DateUtils.stringToAllString(pojo.createdTime));
			holderMoment.tipText.setTextColor(Color.parseColor("#888888"));

			holderMoment.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					intent.setClass(activity, CourseMainActivity.class);
					// Passes parentPostId under the same key, so a group 1 row opens its parent
					// course rather than its own post.
					intent.putExtra("postId", pojo.parentPostId);
					activity.startActivity(intent);

				}
			});
		}

		return convertView;
	}

	class HolderGroup {
		ImageView image;
		TextView title;
		TextView subTitleText;
		TextView infoText;
		TextView tipText;
		View rootView;
	}

	/**
	 * Same fields as HolderGroup; the separate class ties each tag cast to its row type.
	 */
	class HolderMoment {
		ImageView image;
		TextView title;
		TextView subTitleText;
		TextView infoText;
		TextView tipText;
		View rootView;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return groupPosition;
	}

	// 取值范围
	@Override
	public int getChildTypeCount() {
		// The types actually returned, 0 and 1, lie inside the 0 to 2 range that this count
		// allows.
		return 3;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Taps are handled by the listeners on each row's rootView.
		return true;
	}

	class GroupViewHolder {
		TextView title;
		View more;
		View rootView;
	}
}
