/*
 * A list of HospitalDTO objects alongside a totalPage count.
 */
package com.garvetia.doctor.entity;

import com.garvetia.doctor.entity.dto.HospitalDTO;

import java.util.ArrayList;

public class HospitalModle {
	public ArrayList<HospitalDTO> list;
	public int totalPage;
}
