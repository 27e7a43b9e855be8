/*
 * Holds a doctor's profile with nested hospital, level and map-hospital objects. Image fields
 * store a path that the getters join onto UrlConfiger.SERVER, and the balance getter returns a
 * String formatted by Configer.getLangweiStr instead of the raw double.
 */
package com.garvetia.doctor.entity.dto;

import com.garvetia.doctor.config.Configer;
import com.garvetia.doctor.config.UrlConfiger;

import java.io.Serializable;

public class DoctorDTO implements Serializable{
	public String doctorId;
	public String hospitalId;
	public HospitalDTO hospital;//医院信息
	public String doctorName;//真实姓名
	public String doctorMobile;// 电话
	public String doctorJobTitle;// 职称
	public String doctorHeadImg;//头像
	public String doctorCertificateType;// 证件类型
	public String doctorCertificateNum;// 证件号码
	public String doctorCertificateImg;// 证件照片 
	public double doctorBalance;//余额
	public String doctorCreateDt; // 创建时间
	public String doctorIsEnable;
	public String doctorLastRequestDt;// 最后在线时间
	public String doctorLongitude;//经度 
	public String doctorLatitude;//纬度
	public String doctorDeviceToken;//推送设备号
	public String doctorIDcardNum;// 证件号码
	public String doctorIDCardImageFront;// 身份证正面照片地址 
	public String doctorIDCardImageBack;// 身份证反面照片地址 
	public int dcotorGender;// 性别   0:其它 1:男 2:女
	public String doctorRemark;// 备注
	public int doctorStatus;
	public DoctorLevelDTO doctorlevel;
	public GDHospitalDTO hospitalGaoDe;
	/**
	 * Prepends UrlConfiger.SERVER to the stored head-image path; the field itself keeps the path
	 * without that prefix.
	 */
	public String getDoctorHeadImg() {
		return UrlConfiger.SERVER + doctorHeadImg;
	}
	/**
	 * Boxes the balance and passes it to Configer.getLangweiStr, so this getter returns a String
	 * while the field is a double.
	 */
	public String getDoctorBalance() {
		return Configer.getLangweiStr(Double.valueOf(doctorBalance));
	}
	/**
	 * The ID-card and certificate image getters below follow the same rule: server prefix plus
	 * stored path.
	 */
	public String getDoctorIDCardImageBack() {
		return UrlConfiger.SERVER + doctorIDCardImageBack;
	}
	public String getDoctorIDCardImageFront() {
		return UrlConfiger.SERVER + doctorIDCardImageFront;
	}
	public String getDoctorCertificateImg() {
		return UrlConfiger.SERVER + doctorCertificateImg;
	}
	/**
	 * Lists most fields but leaves out doctorIDcardNum, doctorCertificateNum, doctorlevel and
	 * hospitalGaoDe.
	 */
	@Override
	public String toString() {
		return "DoctorDTO [doctorId=" + doctorId + ", hospitalId=" + hospitalId + ", doctorName=" + doctorName + ", doctorMobile=" + doctorMobile + ", doctorJobTitle=" + doctorJobTitle + ", doctorHeadImg=" + doctorHeadImg + ", doctorCertificateType=" + doctorCertificateType + ", doctorCertificateImg=" + doctorCertificateImg + ", doctorBalance=" + doctorBalance + ", doctorCreateDt=" + doctorCreateDt + ", doctorIsEnable=" + doctorIsEnable + ", doctorLastRequestDt=" + doctorLastRequestDt + ", doctorLongitude=" + doctorLongitude + ", doctorLatitude=" + doctorLatitude + ", doctorDeviceToken=" + doctorDeviceToken + ", doctorIDCardImageFront=" + doctorIDCardImageFront + ", doctorIDCardImageBack=" + doctorIDCardImageBack + ", dcotorGender=" + dcotorGender + ", doctorRemark=" + doctorRemark + ", doctorStatus=" + doctorStatus + ", hospital=" + hospital + "]";
	}
}
