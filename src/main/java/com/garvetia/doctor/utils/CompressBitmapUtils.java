/*
 * Shrinks a bitmap before upload so its longer side is at most MAX_SIDE pixels, keeping the aspect
 * ratio.
 */
package com.garvetia.doctor.utils;

import android.graphics.Bitmap;

/**
 * 上传前压缩图片
 */
public class CompressBitmapUtils {

	private static final int MAX_SIDE = 1024;

	private CompressBitmapUtils() {
	}

	/**
	 * 按比例缩小到长边不超过 1024 像素；本来就小的图片原样返回
	 */
	public static Bitmap compressBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int max = Math.max(w, h);
		if (max <= MAX_SIDE) {
			return bitmap;
		}
		// Example: 2048×1536 gives a scale of 0.5 and a 1024×768 result.
		float scale = (float) MAX_SIDE / max;
		return Bitmap.createScaledBitmap(bitmap, Math.round(w * scale), Math.round(h * scale), true);
	}
}
