/*
 * A list of TradeRecordDTO objects alongside a totalPage count.
 */
package com.garvetia.doctor.entity;

import com.garvetia.doctor.entity.dto.TradeRecordDTO;

import java.util.ArrayList;

public class TradeRecordModle {
	public ArrayList<TradeRecordDTO> list;
	public int totalPage;
}
