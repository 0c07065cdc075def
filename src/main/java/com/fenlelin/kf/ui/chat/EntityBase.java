package com.fenlelin.kf.ui.chat;

/**
 * Base of the chat entities stored with xUtils' DbUtils: the auto-increment id column.
 */
public abstract class EntityBase {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
