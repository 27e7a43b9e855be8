package com.garvetia.doctor.entity.dto;

import java.io.Serializable;

/**
 * Prices and duration are strings, so parse them before comparing or summing.
 */
public class ProjectDTO implements Serializable{
	public String recoveryItemId;// ID
	public String recoveryItemName; //门店业务名称
	public String recoveryItemNameEn; //英文名称
	public String recoveryItemSubName; //生命周期名称
	public String recoveryItemIntro;// 简介
	public String recoveryItemDetailIntro; //详细信息
	public String recoveryItemImg; //门店业务头图
	public String recoveryItemPriceStore; //项目支出（元）
	public String recoveryItemPrice;//价格
	public String recoveryItemCreateDt;//创建日期
	public String recoveryItemIsEnable;//是否启用
	public String recoveryItemDuration;//时长
	public String recoveryItemRemark;//备注
}
