/*
 * Describes a doctor's level: its name, numeric level, the extra price it adds, and the diamonds
 * and experience held.
 */
package com.garvetia.doctor.entity.dto;

import java.io.Serializable;

public class DoctorLevelDTO implements Serializable{
	public String doctorLevelId;
	public String doctorLevelName;
	public int doctorLevel;//1:白银 2:黄金 3:钻石 4:金冠
	public double doctorLevelAdditionalPrice;//附加价格
	public int doctorLevelDiamondsNum;//拥有钻石数
	public int doctorLevelExperiences;//拥有经验值
	/**
	 * doctorLevelId is left out of this text.
	 */
	@Override
	public String toString() {
		return "DoctorLevelDTO [doctorLevelName=" + doctorLevelName
				+ ", doctorLevel=" + doctorLevel
				+ ", doctorLevelAdditionalPrice=" + doctorLevelAdditionalPrice
				+ ", doctorLevelDiamondsNum=" + doctorLevelDiamondsNum
				+ ", doctorLevelExperiences=" + doctorLevelExperiences + "]";
	}
}
