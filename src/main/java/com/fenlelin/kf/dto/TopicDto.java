/*
 * Listing data for one post: title, cover, read and collection counts, author details, int essence
 * and course flags, media fields and creation time.
 */
package com.fenlelin.kf.dto;

public class TopicDto {
	public String title;
	public String cover;
	public int postId;
	public int readCount;
	public int collectionCount;
	public String displayName;
	public String avatar;
	public long userId;
	public int isEssence;
	public int isCourse;
	public int postType;
	public String postImages;
	public String videoUrl;
	public String createdTime;

}
