/*
 * One user entry with id, display name, avatar, amount and creation time.
 */
package com.fenlelin.kf.dto;

public class StudentDto {

	public int userId;
	public String displayName;
	public String avatar;
	public String totalAmount;
	public String createdTime;
}
