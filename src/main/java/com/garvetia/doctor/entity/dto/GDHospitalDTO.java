/*
 * Names a hospital as found on the Gaode map service, with its province, city and county.
 */
package com.garvetia.doctor.entity.dto;

import java.io.Serializable;

public class GDHospitalDTO implements Serializable{
	public String hospitalGaoDeId;//高德id
	public String hospitalGaoDeName;//高德汉字名字
	public String hospitalGaoDeProvince;//省
	public String hospitalGaoDeCity;//市
	public String hospitalGaoDeCounty;//县
}
