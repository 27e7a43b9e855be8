/*
 * Holds a hospital's ID, name, region IDs and coordinates; getName turns the region IDs into names
 * through RegionDao.
 */
package com.garvetia.doctor.entity.dto;

import android.content.Context;

import com.garvetia.doctor.db.RegionDao;

import java.io.Serializable;

public class HospitalDTO implements Serializable{
	public String hospitalId;
	public String hospitalName;
	public String hospitalCreateDt;
	public String hospitalIsEnable;
	public String provinceId;
	public String cityId;
	public String countyId;
	public String hospitalLongitude;//医院所处经度
	public String hospitalcolLatitude;//医院所处纬度
	
	public HospitalDTO(String hospitalId, String hospitalName) {
		this.hospitalId=hospitalId;
		this.hospitalName=hospitalName;
	}

	/**
	 * Opens a RegionDao on each call; unknown or empty IDs add "", so province "A", no city,
	 * county "C" and hospital "H" give "ACH".
	 */
	public String getName(Context context) {
		RegionDao dao=new RegionDao(context);
		String provinceName=dao.findByID(provinceId);
		String cityName=dao.findByID(cityId);
		String countyName=dao.findByID(countyId);
		return provinceName+cityName+countyName+hospitalName;
	}

}
