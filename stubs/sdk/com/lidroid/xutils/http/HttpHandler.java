// Stand-in for xUtils' HttpHandler: the running request, which cancel() stops; no callback follows a cancel.
package com.lidroid.xutils.http;

import java.net.HttpURLConnection;

public class HttpHandler<T> {

	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public void cancel() {
		cancelled = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Set by HttpUtils once the connection is open, so cancel() can break off the transfer. */
	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
		if (cancelled) {
			connection.disconnect();
		}
	}
}
