/*
 * Wrapper whose data field carries a single DoctorDTO.
 */
package com.garvetia.doctor.entity;

import com.garvetia.doctor.entity.dto.DoctorDTO;

public class DoctorInfo {
	public DoctorDTO data;
}
