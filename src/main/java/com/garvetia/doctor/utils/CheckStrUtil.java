/*
 * Checks text formats; a null mobile number returns false rather than throwing.
 */
package com.garvetia.doctor.utils;

/**
 * 字符串格式检查
 */
public class CheckStrUtil {

	private CheckStrUtil() {
	}

	/**
	 * 大陆手机号：11 位，1 开头，第二位 3-9
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}
}
