/*
 * An amount string with a selection flag that starts false.
 */
package com.fenlelin.kf.dto;

public class MoneyDto {

	public String money;
	public boolean isCheck;

	public MoneyDto(String money) {
		super();
		this.money = money;
	}

}
