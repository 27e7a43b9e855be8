/*
 * A list of RecoveryorderDTO objects alongside a totalPage count.
 */
package com.garvetia.doctor.entity;

import com.garvetia.doctor.entity.dto.RecoveryorderDTO;

import java.util.ArrayList;

public class OrderListData {
	public ArrayList<RecoveryorderDTO> list;
	public int totalPage;
}
