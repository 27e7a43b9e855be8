/*
 * A list of MessageDTO objects alongside a totalPage count.
 */
package com.garvetia.doctor.entity;

import com.garvetia.doctor.entity.dto.MessageDTO;

import java.util.ArrayList;

public class MessageModle {
	public ArrayList<MessageDTO> list;
	public int totalPage;
}
