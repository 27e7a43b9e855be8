/*
 * Holds one service order: item, doctor, patient and contact IDs, nested item and contact objects,
 * prices as strings and an integer status. The visit window is two long values, while the creation
 * and status-update times are strings.
 */
package com.garvetia.doctor.entity.dto;

import java.io.Serializable;

public class RecoveryorderDTO implements Serializable{
	public String recoveryOrderId;
	public String recoveryItemId;
	public String doctorId;
	public String patientId;
	public String contactsId;	
	public String recoveryOrderRemark;
	public long recoveryOrderVisitBeginDt;//预约上门服务时间
	public long recoveryOrderVisitEndDt;//预约上门服务时间
	public String recoveryOrderCreateDt;//下单时间
	public String grouponId;
	public ProjectDTO recoveryitemDTO;
	public ContactsDTO contacts;
	public String recoveryOrderRealPayPrice;
	public int recoveryOrderStatus;//订单状态 0：待接单 1：待服务 2：订单已取消 3：出发上门服务 4：服务完成，待调查问卷 5：调查问卷完毕 6：待支付（待双方确认，再支付）7：已完成，待评价 8：已评价，完成整个订单 
	public String recoveryOrderToDocPrice;
	public String recoveryOrderCancelRemark;
	public String recoveryOrderScore;//评分 （1分起 5分）
	public String recoveryOrderLastUpdateStatusDt;//最后一次状态更新时间
	
}
