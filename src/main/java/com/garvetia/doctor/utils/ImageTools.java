/*
 * Bitmap helpers: a storage-root lookup passed on to Configer, fixed-size scaling, and saving a
 * bitmap as a PNG into a folder that is created if needed.
 */
package com.garvetia.doctor.utils;

import android.graphics.Bitmap;

import com.garvetia.doctor.config.Configer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageTools {

	private ImageTools() {
	}

	/**
	 * 外部存储根目录
	 */
	public static String getSDPath() {
		return Configer.getSDPath();
	}

	/**
	 * 缩放到 w × h
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		// Scales to exactly w×h, so the aspect ratio changes when w:h differs from the source;
		// filtering is on.
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * 保存为 dir + name + ".png"，目录不存在就创建
	 */
	public static void SaveCutBitmap(Bitmap bitmap, String dir, String name) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		try {
			// dir and name are joined as plain strings, so dir must already end with a path
			// separator.
			FileOutputStream out = new FileOutputStream(new File(dir + name + ".png"));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
