/*
 * Wraps an ORMLite Dao for Region rows, obtained through DatabaseHelper in the constructor and
 * shared by every method. Queries turn an ID into a name, list regions by level or parent, or
 * match text in Name and Pinyin. Each SQLException is printed and swallowed, so callers get "" or
 * null instead of an exception.
 */
package com.garvetia.doctor.db;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class RegionDao {
	private DatabaseHelper helper;
	private Dao<Region, Integer> regionDao;
	
	/**
	 * If either call throws, the field it would have set stays null.
	 */
	public RegionDao(Context context) {
		try {
			helper = DatabaseHelper.getHelper(context);
			regionDao = helper.getDao(Region.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public DatabaseHelper getHelper() {
		return helper;
	}
	
	public void add(Region region) {
		try {
			regionDao.create(region);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the Name of the first row whose ID column equals id; an empty or null id, no
	 * matching row, and a SQLException all give "".
	 */
	public String findByID(String id){
		String result="";
		try {
			if(!TextUtils.isEmpty(id)){
				List<Region> list=regionDao.queryBuilder().where().eq("ID", id).query();
				if (list.size()>0) {
					result=list.get(0).getName();
				}
			}			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Only rows whose isActived column is "1" are kept; a failing query returns null, otherwise a
	 * list that may be empty.
	 */
	public List<Region> getListByLevelTypeAndisActived(String LevelType) {
		List<Region> list = null;
		try {
			list = regionDao.queryBuilder().where().eq("LevelType", LevelType).and().eq("isActived", "1").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<Region> getListAllCity() {
		List<Region> list = null;
		try {
			// Unlike getListByLevelTypeAndisActived, this does not filter on isActived.
			list = regionDao.queryBuilder().where().eq("LevelType", "2").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<Region> getListByParentIdAndisActived(String ParentId) {
		List<Region> list = null; 
		try {
			list = regionDao.queryBuilder().where().eq("ParentId", ParentId).and().eq("isActived", "1").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<Region> search(String text) {
		List<Region> list = null;  
		try {
			String sql = "SELECT * from t_region where Name like '%" + text + "%' or Pinyin like '%" + text + "%'"; 
			// Wrapping text in % makes LIKE match it anywhere, so "bei" matches any Name or Pinyin
			// containing "bei".
			list = regionDao.queryBuilder().where().like("Name", "%" + text + "%").and().eq("LevelType", "2").and().eq("isActived", "1").or().like("Pinyin", "%" + text + "%").and().eq("LevelType", "2").and().eq("isActived", "1").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}  
		return list;
	}
	
	public List<Region> searchAll(String text) {
		List<Region> list = null;  
		try {
			String sql = "SELECT * from t_region where Name like '%" + text + "%' or Pinyin like '%" + text + "%'"; 
			// Same Name and Pinyin match as search, but without the isActived condition.
			list = regionDao.queryBuilder().where().like("Name", "%" + text + "%").and().eq("LevelType", "2").or().like("Pinyin", "%" + text + "%").and().eq("LevelType", "2").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}  
		return list;
	}

}
