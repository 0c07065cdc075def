/*
 * One record's total, detail type and creation time, all kept as strings.
 */
package com.fenlelin.kf.dto;

public class MoneyListDto {

	public String totalAmount;
	public String detailType;
	public String createdTime;
}
