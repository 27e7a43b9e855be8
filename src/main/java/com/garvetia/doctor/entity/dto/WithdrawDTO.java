/*
 * Holds an Alipay account, its account name and an amount for a withdrawal, all set by the
 * constructor.
 */
package com.garvetia.doctor.entity.dto;

import java.io.Serializable;

public class WithdrawDTO implements Serializable{
	
	/*支付宝的账号*/
	public String alipayuser;
	/*支付宝账号名称*/
	public String alipayName;
	/**
	 * A boxed Double, so it may be null, unlike the double amounts in other classes.
	 */
	public Double money;
	
	@Override
	public String toString() {
		return "Withdraw [alipayuser=" + alipayuser + ", alipayName="
				+ alipayName + ", money=" + money + "]";
	}

	public WithdrawDTO(String alipayuser, String alipayName, Double money) {
		super();
		this.alipayuser = alipayuser;
		this.alipayName = alipayName;
		this.money = money;
	}
	
	
	
}
