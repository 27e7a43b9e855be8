/*
 * OrmLite mapping of one t_region row. Every column is a String, even LevelType and isActived.
 */
package com.garvetia.doctor.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 省市区表 t_region 的一行；LevelType 1 省 2 市 3 区县，isActived "1" 为已开通
 */
@DatabaseTable(tableName = "t_region")
public class Region {
	/**
	 * ID is the primary key, so lookups by id use this column.
	 */
	@DatabaseField(columnName = "ID", id = true)
	private String ID;
	@DatabaseField(columnName = "ParentId")
	private String ParentId;
	@DatabaseField(columnName = "Name")
	private String Name;
	@DatabaseField(columnName = "ShortName")
	private String ShortName;
	@DatabaseField(columnName = "LevelType")
	private String LevelType;
	@DatabaseField(columnName = "Pinyin")
	private String Pinyin;
	@DatabaseField(columnName = "isActived")
	private String isActived;

	/**
	 * Only ID, Name and ShortName have getters; the other columns are mapped but not readable from
	 * outside.
	 */
	public String getId() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getShortName() {
		return ShortName;
	}
}
