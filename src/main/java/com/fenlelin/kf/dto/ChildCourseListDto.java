/*
 * One entry of the second home section; parentPostId names the course that opens on tap.
 */
package com.fenlelin.kf.dto;

public class ChildCourseListDto {

	public int postId;
	public String title;
	public String subTitle;
	public String cover;
	public String createdTime;
	public String videoPlayTime;
	public int parentPostId;

}
