package com.fenlelin.kf.dto;

/**
 * One block of the post composer. type 0 is text (value = the text), 1 an image and 2 the video
 * cover (value = a local path until uploaded, then the uploaded url). check is true while this
 * block's add switch is open.
 */
public class AddTopicDto {

	private int type;
	private String value;
	private boolean check;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
