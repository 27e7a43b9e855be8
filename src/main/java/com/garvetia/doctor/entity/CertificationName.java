/*
 * Single shared holder for the certified doctor's name, created lazily on the first getInstance
 * call.
 */
package com.garvetia.doctor.entity;

/**
 * 认证的医生姓名，全程序共用一个
 */
public class CertificationName {
	private static CertificationName instance;
	private String name;

	private CertificationName() {
	}

	public static CertificationName getInstance() {
		if (instance == null) {
			instance = new CertificationName();
		}
		return instance;
	}

	public void setName(String name) {
		this.name = name;
	}
}
