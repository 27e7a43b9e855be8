/*
 * Opens the region database as one shared OrmLite helper, rebuilt on demand. The helper is opened
 * on a file path built from Configer, not on a plain name. onCreate runs only if that file has no
 * schema version yet, and then only creates the t_region table if it is missing.
 */
package com.garvetia.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garvetia.doctor.config.Configer;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 打开 MyApplication 从 assets 复制出来的省市区数据库（Configer.DATABASE + Configer.DATABASE_PCC_NAME）。
 * 复制出来的文件 user_version 就是 DATABASE_VERSION，所以通常不会走 onCreate。
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	/**
	 * Shared instance, replaced by getHelper when absent or closed.
	 */
	private static DatabaseHelper helper;

	private DatabaseHelper(Context context) {
		// An absolute name makes SQLiteOpenHelper open that very file.
		super(context, Configer.DATABASE + Configer.DATABASE_PCC_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 共用一个 helper；没有或者已经 close 了就新建一个
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		// Synchronized so two threads do not each build a helper. A closed helper is swapped for a
		// new one rather than reopened.
		if (helper == null || !helper.isOpen()) {
			// Using the application context keeps the shared helper from holding on to an
			// Activity.
			helper = new DatabaseHelper(context.getApplicationContext());
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// createTableIfNotExists leaves an existing t_region and its rows untouched.
			TableUtils.createTableIfNotExists(connectionSource, Region.class);
		} catch (SQLException e) {
			// Failures are only printed; later queries would then fail on the missing table.
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
	}
}
