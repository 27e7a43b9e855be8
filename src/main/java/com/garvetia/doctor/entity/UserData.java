/*
 * Carries the pid, tid and doctorStatus values that User.setUser also takes.
 */
package com.garvetia.doctor.entity;

public class UserData {
	public String pid;
	public String tid;
	public int doctorStatus;
}
