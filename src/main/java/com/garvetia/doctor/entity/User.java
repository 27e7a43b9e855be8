/*
 * Keeps one shared user record: IDs, device token, push flag, doctor status and mobile. Callers
 * fill it with setUser, test it with isNull and clear it with setNull.
 */
package com.garvetia.doctor.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class User implements Serializable{
	public String pid;  //用户id
	public String tid; //腾讯id
	public String device_token;
	public int pushStatus = 1;//是否打开推送： 0关闭  1打开
	public int doctorStatus = 0;//0:空闲，1:图文一对一，2:图文一对多，3:视频，4:电话
	public String mobile;//电话

	private static User instance;

	private User(){

	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static User getInstance() {
		if (instance == null) {
			instance = new User();
		}
		return instance;
	}

	/**
	 * Clears only the two IDs, which is enough for isNull to report true; device token, mobile and
	 * both statuses keep their values.
	 */
	public void setNull(){
		tid = null;
		pid = null;
	}

	public void setUser(String pid, String tid,String device_token, int pushStatus, int doctorStatus, String mobile){
		this.pid = pid;
		this.tid = tid;
		this.device_token = device_token;
		this.pushStatus = pushStatus;
		this.doctorStatus = doctorStatus;
		this.mobile = mobile;
	}

	/**
	 * Unlike the six-argument overload, this leaves pushStatus at its current value.
	 */
	public void setUser(String pid, String tid, int doctorStatus,String device_token, String mobile){
		this.pid = pid;
		this.tid = tid;
		this.doctorStatus = doctorStatus;
		this.device_token = device_token;
		this.mobile = mobile;
	}

	public void setPushStatus(int pushStatus) {
		this.pushStatus = pushStatus;
	}

	public boolean isNull(){
		return TextUtils.isEmpty(pid);
	}

	@Override
	public String toString() {
		return "User [pid=" + pid + ", tid=" + tid + ", device_token="
				+ device_token + ", pushStatus=" + pushStatus
				+ ", doctorStatus=" + doctorStatus + "]";
	}
}
