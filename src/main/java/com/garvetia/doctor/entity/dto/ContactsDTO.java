/*
 * Describes a contact: name, mobile, province, city and county IDs, address text and coordinates
 * kept as strings; contactsGender defaults to 0.
 */
package com.garvetia.doctor.entity.dto;

import java.io.Serializable;

public class ContactsDTO implements Serializable{
	public String contactsId;
	public String contactsName;
	public String contactsMobile;
	public String contactsProvinceId;//省份id
	public String contactsCityId;//城市id
	public String contactsCountyId;//县区id
	public String contactsAddress;//地址
	public String addressDetails;//小区地址及门牌号
	public String contactsLongitude;//经度
	public String contactsLatitude;//纬度
	public int contactsGender = 0;

}
