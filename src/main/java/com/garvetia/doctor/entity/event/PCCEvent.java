/*
 * Bundles a chosen province, city and county into one event object, with all three set by the
 * constructor.
 */
package com.garvetia.doctor.entity.event;

import com.garvetia.doctor.db.Region;

//三级联动 地区选择的
public class PCCEvent {
	public Region province;
	public Region city;
	public Region county;

	public PCCEvent(Region province, Region city, Region county) {
		this.province = province;
		this.city = city;
		this.county = county;
	}
}
