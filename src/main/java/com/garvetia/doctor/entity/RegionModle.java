/*
 * Pairs a msg string with a list of Region rows.
 */
package com.garvetia.doctor.entity;

import com.garvetia.doctor.db.Region;

import java.util.ArrayList;

public class RegionModle {
	public String msg;
	public ArrayList<Region> data;
}
