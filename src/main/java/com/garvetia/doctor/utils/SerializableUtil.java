/*
 * Turns a Serializable object into Base64 text and back with Java object streams, so objects can
 * be stored as strings; obj2Str and str2Obj are inverses.
 */
package com.garvetia.doctor.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 对象与字符串互转（Java 序列化 + Base64），用于 SharedPreferences 保存对象
 */
public class SerializableUtil {

	private SerializableUtil() {
	}

	public static String obj2Str(Object obj) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// writeObject throws NotSerializableException if obj, or anything it references, is not
		// Serializable.
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(obj);
		// Closing flushes the object stream's buffer into bos before its bytes are read.
		oos.close();
		// DEFAULT inserts line breaks into the output, and decoding with DEFAULT accepts them.
		return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 空字符串返回 null
	 */
	public static Object str2Obj(String str) throws StreamCorruptedException, IOException {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
				Base64.decode(str, Base64.DEFAULT)));
		try {
			return ois.readObject();
		} catch (ClassNotFoundException e) {
			// A class missing on this side is reported as an IOException, so callers handle only
			// IO failures.
			throw new IOException(e);
		} finally {
			ois.close();
		}
	}
}
