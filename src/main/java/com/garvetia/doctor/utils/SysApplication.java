/*
 * A singleton registry of open activities: screens add and remove themselves, and exit finishes
 * every registered one.
 */
package com.garvetia.doctor.utils;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 记录打开着的界面（BaseActivity），exit() 把它们全部关闭；MainActivity 不在其中。
 */
public class SysApplication {
	private static SysApplication instance;
	/**
	 * Duplicates are allowed, and remove drops only the first match.
	 */
	private ArrayList<Activity> list = new ArrayList<Activity>();

	private SysApplication() {
	}

	public static SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		list.add(activity);
	}

	public void removeActivity(Activity activity) {
		list.remove(activity);
	}

	/**
	 * 关闭所有登记的界面
	 */
	public void exit() {
		// A copy, because onDestroy removes screens from the list.
		for (Activity activity : new ArrayList<Activity>(list)) {
			activity.finish();
		}
		// Cleared here as well, because finish only schedules destruction, so the removals from
		// onDestroy come later.
		list.clear();
	}
}
