/*
 * Keeps the logged-in user and the region database update time in a preferences file named
 * "SharedPreUtil". initSharedPreference creates one shared instance and getInstance returns it, so
 * getInstance yields null until init has run. The user is serialized to a string through
 * SerializableUtil and stored under KEY_USER. Reading it back also copies its fields into the User
 * singleton.
 */
package com.garvetia.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvetia.doctor.entity.User;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.io.StreamCorruptedException;

public class SharedPreUtil {
	public static final String KEY_USER = "KEY_USER";
	// 保存所有的 region 更新时间 分割点
	public static final String KEY_REGION_TIME = "KEY_REGION_TIME";

	/**
	 * Set once. Later initSharedPreference calls keep the first instance and ignore their context.
	 */
	private static SharedPreUtil s_SharedPreUtil;

	public static synchronized void initSharedPreference(Context pContext) {
		if (s_SharedPreUtil == null) {
			s_SharedPreUtil = new SharedPreUtil(pContext);
		}
	}

	public static synchronized SharedPreUtil getInstance() {
		return s_SharedPreUtil;
	}

	private SharedPreferences msp;

	public SharedPreUtil(Context pContext) {
		msp = pContext.getSharedPreferences("SharedPreUtil",
				Context.MODE_APPEND);
	}

	public SharedPreferences getSharedPref() {
		return msp;
	}




	public synchronized void saveUser(User user) {
		SharedPreferences.Editor editor = msp.edit();
		// If obj2Str throws, this empty string is what gets stored, overwriting any earlier user.
		String key = "";
		try {
			key = SerializableUtil.obj2Str(user);
		} catch (IOException e) {
			e.printStackTrace();
		}
		editor.putString(KEY_USER, key);
		editor.commit();
	}

	/**
	 * 当没有保存用户的时候，返回 null
	 */
	public synchronized User getUser() {
		User rsUser = null;
		// A missing entry gives an empty string. When str2Obj returns null, the method returns
		// null.
		String key = msp.getString(KEY_USER, "");
		Object object;
		try {
			object = SerializableUtil.str2Obj(key);
			if (object != null) {
				rsUser = (User) object; 
				// This refreshes User.getInstance() too, so code that reads the singleton sees the
				// stored values.
				setUser(rsUser);
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rsUser;
	}

	private void setUser(User user) {
		User.getInstance().setUser(user.pid,user.tid, user.device_token, user.pushStatus, user.doctorStatus,user.mobile);
	}

	public synchronized void DeleteUser() {
		// The singleton is cleared first and then saved. The entry is overwritten with the emptied
		// User rather than removed.
		User.getInstance().setNull();
		SharedPreferences.Editor editor = msp.edit();
		try {
			String key = SerializableUtil.obj2Str(User.getInstance());
			editor.putString(KEY_USER, key);
		} catch (IOException e) {
			e.printStackTrace();
		}
		editor.commit();
	}


	/**
	 * 获取 区域 数据库 的更新时间
	 * @return
	 */
	public String getRegionUpdateTime() {
		// This default comes back until saveRegionUpdateTime has stored a value.
		String rs = msp.getString(KEY_REGION_TIME, "1440000000000");
		LogUtils.d("获取到 region 更新时间 " + rs);
		return rs;
	}

	/**
	 * 保存 区域 数据库更新 时间
	 */
	public synchronized void saveRegionUpdateTime(String time) {
		SharedPreferences.Editor editor = msp.edit();
		editor.putString(KEY_REGION_TIME, time);
		editor.commit();
		LogUtils.d("region 数据库更新时间  保存成功");
	}





}
