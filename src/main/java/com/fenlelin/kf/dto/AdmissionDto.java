/*
 * Public fields describe one user's avatar, name, display style, video and contact details.
 */
package com.fenlelin.kf.dto;

public class AdmissionDto {

	public String avatar;
	public long userId;
	public String nickName;
	public int styleShow;
	public String videoUrl;
	public String address;
	public String contact;
	public String area;

}
