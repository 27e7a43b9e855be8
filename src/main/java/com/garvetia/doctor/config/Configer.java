/*
 * Holds app-wide configuration: server base addresses and storage paths as constants, a lazily
 * created singleton that keeps the screen width, height and density, and static helpers that turn
 * epoch milliseconds and decimals into display strings. Screen metrics must be set through the
 * setters before dpTopx or any sizing based on getScreeW is used, because the float fields start
 * at zero. Each date helper builds its own SimpleDateFormat, so the helpers share no formatter
 * state and use the default time zone and locale.
 */
package com.garvetia.doctor.config;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Configer {

	/**
	 * The system property kfds.server overrides the server address; when it is absent, the SERVER
	 * constant is returned.
	 */
	public static String getServer() {

		return System.getProperty("kfds.server", SERVER);
	}

	public static final String SERVERLocal = "http://192.168.0.95:9090/kfds/";
	public static final String SERVERTest = "http://203.0.113.10:9090/kfds/";
	public static final String SERVER = "https://www.clinic-server.example:8080/kfds/";
	public static final int CANNELID = 0;
	public static final String DATABASE = "/data/data/com.garvetia.doctor/databases/";
	public static final String DATABASE_PCC_NAME = "pcc.db";
	private static Configer instance;
	private float screeW;
	private float screeH;
	private float screenDensity;
	public static final String PATH_GUIDE = "/kfdsdoctor/guide/";
	public static final String IMGPATH = "/kfdsdoctor/img/";

	private Configer() {
	}

	/**
	 * Created on the first call and then shared, so screen values set once are seen by every later
	 * caller.
	 */
	public static Configer getInstance() {
		if (instance == null) {
			instance = new Configer();
		}
		return instance;
	}

	public float getScreeW() {
		return screeW;
	}

	public void setScreeW(float screeW) {
		this.screeW = screeW;
	}

	public float getScreeH() {
		return screeH;
	}

	public void setScreeH(float screeH) {
		this.screeH = screeH;
	}

	/**
	 * @return the screenDensity
	 */
	public float getScreenDensity() {
		return screenDensity;
	}

	/**
	 * @param screenDensity
	 *            the screenDensity to set
	 */
	public void setScreenDensity(float screenDensity) {
		this.screenDensity = screenDensity;
	}

	public int dpTopx(int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 1.5 gives 22.5
		// + 0.5 = 23.
		return (int) (dp * screenDensity + 0.5f);
	}

	public static String getTime6(String date) {
		String time = "";
		// Null, empty or 0 input gives an empty string. Any other non-numeric text makes
		// Long.parseLong throw NumberFormatException.
		if (!TextUtils.isEmpty(date) && !date.equals("0")) {
			long times = Long.parseLong(date);
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			time = formatter.format(times);
		}
		return time;
	}

	public static String getTime5(long date) {
		String time = "";
		// A zero timestamp yields an empty string rather than the epoch date.
		if (date != 0) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			time = formatter.format(date);
		}
		return time;
	}

	public static String getTimeHHmm(long date) {
		String time = "";
		if (date != 0) {
			SimpleDateFormat formatter = new SimpleDateFormat("HH点 : mm分");
			time = formatter.format(date);
		}
		return time;
	}

	public static String getTime3(String date) {
		String time = "";
		if (!TextUtils.isEmpty(date) && !date.equals("0")) {
			long times = Long.parseLong(date);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			time = formatter.format(times);
		}
		return time;
	}

	public static String getSystemTime5() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(System.currentTimeMillis());
	}

	public static String getSystemTime3() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd日");
		return formatter.format(System.currentTimeMillis());
	}

	public static String getSystemTime5_chinese() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm");
		return formatter.format(System.currentTimeMillis());
	}

	/**
	 * Returns the parsed milliseconds as a string. Input that is empty, 0 or not in yyyy-MM-dd
	 * HH:mm form gives an empty string, and parse failures are only printed.
	 */
	public static String getLongFromTime5(String time) {
		if (!TextUtils.isEmpty(time) && !time.equals("0")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				return sdf.parse(time).getTime() + "";
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		return "";
	}

	/**
	 * Expects the Chinese date pattern with three spaces before the time. Null or mismatched input
	 * is caught and gives an empty string.
	 */
	public static String date2TimeStamp(String date_str) {
		String times = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日   HH:mm");
			times = String.valueOf(sdf.parse(date_str).getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return times;
	}

	/**
	 * Always prints two decimals: 3.5 becomes 3.50, and 0.125 rounds half-even to 0.12. Null or
	 * non-numeric text throws.
	 */
	public static String getLangweiStr(String lang) {
		DecimalFormat df = new DecimalFormat("#0.00");
		Double d = Double.parseDouble(lang);
		return df.format(d);
	}

	public static String getLangweiStr(Double lang) {
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(lang);
	}

	/**
	 * The index follows java.util.Calendar's day-of-week numbering, with 1 as Sunday and 7 as
	 * Saturday. Anything outside 1 to 7 gives an empty string.
	 */
	public static String getXingqi(int index) {
		String xingqi = "";
		switch (index) {
		case 1:
			xingqi = "星期天";
			break;
		case 2:
			xingqi = "星期一";
			break;
		case 3:
			xingqi = "星期二";
			break;
		case 4:
			xingqi = "星期三";
			break;
		case 5:
			xingqi = "星期四";
			break;
		case 6:
			xingqi = "星期五";
			break;
		case 7:
			xingqi = "星期六";
			break;
		default:
			break;
		}
		return xingqi;
	}

	public static String getSDPath() {
		File sdDir = null;
		// The external storage root is used only when its state is mounted; otherwise the path
		// returned is an empty string.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		return sdDir == null ? "" : sdDir.getAbsolutePath();
	}

	public static final boolean isTest = false;

}
