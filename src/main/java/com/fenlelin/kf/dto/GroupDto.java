/*
 * Holds one section as an int type, a JSON header object and a list of JSON row objects; plain
 * setters and getters, so unset fields stay null or zero.
 */
package com.fenlelin.kf.dto;

import java.util.List;

import org.json.JSONObject;

public class GroupDto {

	private int type;
	private JSONObject group;
	private List<JSONObject> childs;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public JSONObject getGroup() {
		return group;
	}

	public void setGroup(JSONObject group) {
		this.group = group;
	}

	public List<JSONObject> getChilds() {
		return childs;
	}

	public void setChilds(List<JSONObject> childs) {
		this.childs = childs;
	}

}
