/*
 * Holds one piece of doctor advice; the constructor sets the doctor, content and resolve flag,
 * leaving the advice ID and creation date null.
 */
package com.garvetia.doctor.entity;

public class DoctorAdvise {
	public String doctorId;
	public String doctorAdviseContent;
	public String doctorAdviseId;
	public String doctorAdviseCreateDt;
	public int doctorAdviseIsResolve;//0:未处理  1:已处理

	public DoctorAdvise(String doctorId, String doctorAdviseContent, int doctorAdviseIsResolve) {
		super();
		this.doctorId = doctorId;
		this.doctorAdviseContent = doctorAdviseContent;
		this.doctorAdviseIsResolve = doctorAdviseIsResolve;
	}

}
