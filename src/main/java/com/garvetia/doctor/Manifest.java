/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.garvetia.doctor;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.garvetia.doctor.permission.JPUSH_MESSAGE";
	}
}
