// Stand-in for xUtils' RequestParams: headers and body parameters (text or File), in the order added.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private final List<Map.Entry<String, String>> headers = new ArrayList<Map.Entry<String, String>>();
	private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<Map.Entry<String, Object>>();

	public void addHeader(String name, String value) {
		headers.add(new AbstractMap.SimpleEntry<String, String>(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, value));
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, file));
	}

	public List<Map.Entry<String, String>> getHeaders() {
		return headers;
	}

	/** Values are String (possibly null) or File. */
	public List<Map.Entry<String, Object>> getBodyParams() {
		return bodyParams;
	}
}
