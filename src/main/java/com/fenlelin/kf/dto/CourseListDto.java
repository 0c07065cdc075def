/*
 * One course row; the home adapter shows its title, subtitle, cover, subCount and subPrice and
 * opens postId on tap.
 */
package com.fenlelin.kf.dto;

public class CourseListDto {

	public String title;
	public String subTitle;
	public int subId;
	public int postId;
	public double subPrice;
	public String videoUrl;
	public String cover;
	public int postType;
	public String postImages;
	public int isSub;
	public String videoPlayTime;
	public int isLock;
	public int periodCount;

	public boolean isCheck;

	public int subCount;
}
