/*
 * Holds one lazily created list of received push messages for the whole process. getList returns
 * that same live list, so callers read and change it directly.
 */
package com.garvetia.doctor.push;

import com.garvetia.doctor.entity.dto.PushMsgDTO;

import java.util.ArrayList;

public class PushMsg {
	private static PushMsg instance;
	private ArrayList<PushMsgDTO> list;

	private PushMsg() {
		list = new ArrayList<PushMsgDTO>();
	}

	public static PushMsg getInstance() {
		if (instance == null) {
			instance = new PushMsg();
		}
		return instance;
	}

	public ArrayList<PushMsgDTO> getList() {
		return list;
	}

}
