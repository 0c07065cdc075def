package com.fenlelin.kf.item;

/**
 * One row of the fans / follow list. isFollow is 1 when the signed-in user follows this user.
 */
public class ItemFansFollow {

	public long userId;
	public String displayName;
	public String avatar;
	public int isFollow;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}
}
