/*
 * Copies an asset file into a directory once, creating the directory and skipping the copy when
 * the target already exists.
 */
package com.garvetia.doctor.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtil {

	private FileUtil() {
	}

	/**
	 * 把 assets 中的文件 name 复制到目录 dir；目录不存在就创建，文件已存在就不复制
	 */
	public static void copyDBFromAssets(Context context, String dir, String name) {
		File file = new File(dir, name);
		if (file.exists()) {
			return;
		}
		new File(dir).mkdirs();
		try {
			InputStream in = context.getAssets().open(name);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// read returns -1 at the end of the stream, which ends the loop, and each write copies
			// only the len bytes actually read.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
