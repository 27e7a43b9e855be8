/*
 * Links a withdrawal's account and account types to a tradeRecordId, all kept as strings.
 */
package com.garvetia.doctor.entity.dto;

public class WithdrawmoneyinfoDTO {
	public String withdrawMoneyInfoId;
	public String  tradeRecordId;
	public String  withdrawMoneyInfoAccount;
	public String  withdrawMoneyInfoType;
	public String  withdrawMoneyInfoBankType;

}
