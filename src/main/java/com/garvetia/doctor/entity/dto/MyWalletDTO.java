/*
 * Holds total revenue, amount withdrawn and amount about to be withdrawn as doubles; each getter
 * returns its value formatted by Configer.getLangweiStr as a String.
 */
package com.garvetia.doctor.entity.dto;

import com.garvetia.doctor.config.Configer;

public class MyWalletDTO {
	public double totalRevenue;//总收益
	public double withdrawed;//已提现
	public double withdrawedSoon;//即将提现
	
	public String getTotalRevenue() {
		return Configer.getLangweiStr(Double.valueOf(totalRevenue));
	}
	public String getWithdrawed() {
		return Configer.getLangweiStr(Double.valueOf(withdrawed));
	}
	public String getWithdrawedSoon() {
		return Configer.getLangweiStr(Double.valueOf(withdrawedSoon));
	}
}
