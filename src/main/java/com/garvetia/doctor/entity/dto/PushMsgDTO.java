/*
 * Carries a push notice as an int id with a title and content string, all set by the constructor.
 */
package com.garvetia.doctor.entity.dto;

public class PushMsgDTO {
	public int id;//新订单1 已取消2  获取用户信息3 发送调查问卷4
	public String title;
	public String content;//订单id
	public PushMsgDTO(int id, String title, String content) {
		super();
		this.id = id;
		this.title = title;
		this.content = content;
	}
	
}
