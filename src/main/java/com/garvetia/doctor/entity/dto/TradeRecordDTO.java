package com.garvetia.doctor.entity.dto;

import com.garvetia.doctor.config.Configer;

import java.io.Serializable;

public class TradeRecordDTO implements Serializable{
	public String tradeRecordId;
	public String doctorId;
	public double tradeRecordAmount;//交易金额
	public String tradeRecordTitle;//名称（订单号/提现）
	public String tradeRecordEndDt;//完成时间
	public String tradeRecordCreateDt;//创建时间（下单时间/申请提现时间）
	public String tradeRecordProcedureFee;//交易费用
	public int tradeRecordType;//交易类型 1:普通订单 2:情景医疗订单  3:提现操作  4:人工调整订单
	public int tradeRecordStatus;//0:未完结（正在审核，待提现） 1:已完成（已提现） 2:已撤回（已撤销）
	/**
	 * Returns the amount formatted by Configer.getLangweiStr; the raw value stays in
	 * tradeRecordAmount.
	 */
	public String getTradeRecordAmount() {
		return Configer.getLangweiStr(Double.valueOf(tradeRecordAmount));
	}
	
}
