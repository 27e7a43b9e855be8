/*
 * A list of ProjectDTO objects alongside a totalPage count.
 */
package com.garvetia.doctor.entity;

import com.garvetia.doctor.entity.dto.ProjectDTO;

import java.util.ArrayList;

public class ProjectModle {
	public ArrayList<ProjectDTO> list;
	public int totalPage;
}
