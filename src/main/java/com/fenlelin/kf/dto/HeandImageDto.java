/*
 * Pairs a user id with an avatar string, both set by the constructor.
 */
package com.fenlelin.kf.dto;

public class HeandImageDto {
	public long userId;
	public String avatar;

	public HeandImageDto(long userId, String avatar) {
		super();
		this.userId = userId;
		this.avatar = avatar;
	}

}
