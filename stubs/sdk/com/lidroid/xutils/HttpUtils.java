// Stand-in for xUtils' HttpUtils: requests and downloads over java.net.HttpURLConnection on a thread
// pool, with the callbacks (but onStart) run on the main thread. Nothing is cached: the cache expiry
// settings are accepted and unused.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

	private String charset = "UTF-8";
	private int poolSize = 3;
	private int timeout = 15 * 1000;
	private ExecutorService pool;

	public HttpUtils configResponseTextCharset(String charset) {
		this.charset = charset;
		return this;
	}

	public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
		return this;
	}

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this;
	}

	/** Takes effect if no request has been sent yet. */
	public HttpUtils configRequestThreadPoolSize(int size) {
		this.poolSize = size;
		return this;
	}

	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		return start(callBack, handler -> (T) request(handler, method, url, params, callBack));
	}

	/** autoRename (naming the file after the answer) is ignored: the file is always saved to target. */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		return start(callBack, handler -> {
			File file = new File(target);
			file.getAbsoluteFile().getParentFile().mkdirs();
			HttpURLConnection conn = open(handler, url);
			try {
				long have = file.length();
				boolean resume = autoResume && file.exists();
				if (resume) {
					conn.setRequestProperty("Range", "bytes=" + have + "-");
				}
				int status = conn.getResponseCode();
				if (status / 100 != 2) {
					throw new HttpException(status, conn.getResponseMessage());
				}
				boolean append = resume && status == 206;
				long start = append ? have : 0;
				long length = conn.getContentLengthLong();
				try (OutputStream out = new FileOutputStream(file, append)) {
					copy(conn.getInputStream(), out, handler, callBack, length < 0 ? -1 : start + length, start, false);
				}
				return file;
			} finally {
				conn.disconnect();
			}
		});
	}

	private interface Work<T> {
		T run(HttpHandler<T> handler) throws Exception;
	}

	private <T> HttpHandler<T> start(RequestCallBack<T> callBack, Work<T> work) {
		HttpHandler<T> handler = new HttpHandler<T>();
		callBack.onStart();
		pool().execute(() -> {
			try {
				T result = work.run(handler);
				post(handler, () -> callBack.onSuccess(new ResponseInfo<T>(result)));
			} catch (HttpException e) {
				post(handler, () -> callBack.onFailure(e, e.getMessage()));
			} catch (Exception e) {
				HttpException error = new HttpException(0, e.toString());
				post(handler, () -> callBack.onFailure(error, error.getMessage()));
			}
		});
		return handler;
	}

	private String request(HttpHandler<?> handler, HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<?> callBack) throws Exception {
		// This stub makes no retry, so a failed connection or read goes straight to onFailure;
		// xUtils retries a failed request through its retry handler.
		HttpURLConnection conn = open(handler, url);
		try {
			conn.setRequestMethod(method.name());
			if (params != null) {
				for (Map.Entry<String, String> header : params.getHeaders()) {
					conn.addRequestProperty(header.getKey(), header.getValue());
				}
				writeBody(conn, params.getBodyParams(), handler, callBack);
			}
			int status = conn.getResponseCode();
			if (status / 100 != 2) {
				throw new HttpException(status, conn.getResponseMessage());
			}
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), charset);
			}
		} finally {
			conn.disconnect();
		}
	}

	/** A form body, or a multipart one when a File is among the parameters; either replaces a caller's Content-Type. */
	private void writeBody(HttpURLConnection conn, List<Map.Entry<String, Object>> body, HttpHandler<?> handler,
			RequestCallBack<?> callBack) throws IOException {
		List<Object> parts = new ArrayList<Object>(); // byte[] or File
		boolean multipart = false;
		for (Map.Entry<String, Object> param : body) {
			multipart |= param.getValue() instanceof File;
		}
		if (multipart) {
			String boundary = "----xUtilsBoundary" + System.nanoTime();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			for (Map.Entry<String, Object> param : body) {
				String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"";
				Object value = param.getValue();
				if (value instanceof File) {
					parts.add((head + "; filename=\"" + ((File) value).getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
					parts.add(value);
					parts.add("\r\n".getBytes(charset));
				} else {
					parts.add((head + "\r\nContent-Type: text/plain; charset=" + charset + "\r\n\r\n"
							+ (value == null ? "" : value) + "\r\n").getBytes(charset));
				}
			}
			parts.add(("--" + boundary + "--\r\n").getBytes(charset));
		} else {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, Object> param : body) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(param.getKey(), charset));
				if (param.getValue() != null) { // a null value sends the bare name
					form.append('=').append(URLEncoder.encode((String) param.getValue(), charset));
				}
			}
			parts.add(form.toString().getBytes(charset));
		}
		long total = 0;
		for (Object part : parts) {
			total += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
		}
		conn.setDoOutput(true);
		conn.setFixedLengthStreamingMode(total);
		long current = 0;
		try (OutputStream out = conn.getOutputStream()) {
			for (Object part : parts) {
				InputStream in = part instanceof File ? new FileInputStream((File) part)
						: new ByteArrayInputStream((byte[]) part);
				current = copy(in, out, handler, callBack, total, current, true);
			}
		}
	}

	/** Copies in to out (closing in), posting onLoading about every hundredth of total; returns the new current. */
	private long copy(InputStream in, OutputStream out, HttpHandler<?> handler, RequestCallBack<?> callBack,
			long total, long current, boolean uploading) throws IOException {
		byte[] buffer = new byte[8192];
		// xUtils paces onLoading by time, using the callback's rate, which is one second by
		// default; this stub paces it by the number of bytes copied.
		long step = Math.max(total / 100, buffer.length);
		long reported = current;
		try (InputStream input = in) {
			for (int n; !handler.isCancelled() && (n = input.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				current += n;
				if (current - reported >= step || current == total) {
					reported = current;
					long now = current;
					post(handler, () -> callBack.onLoading(total, now, uploading));
				}
			}
		}
		return current;
	}

	private HttpURLConnection open(HttpHandler<?> handler, String url) throws IOException {
		if (handler.isCancelled()) {
			throw new IOException("cancelled");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		handler.setConnection(conn);
		return conn;
	}

	private static void post(HttpHandler<?> handler, Runnable callback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			// After cancel, this stub runs no callback at all, whereas xUtils calls the callback's
			// onCancelled.
			if (!handler.isCancelled()) {
				callback.run();
			}
		});
	}

	/**
	 * Each HttpUtils here builds its own pool on its first request; in xUtils, every instance
	 * shares one static executor, whose size configRequestThreadPoolSize sets.
	 */
	private synchronized ExecutorService pool() {
		if (pool == null) {
			// Idle threads end, so the throwaway HttpUtils some screens make leave nothing running.
			ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(), r -> {
						Thread thread = new Thread(r, "HttpUtils");
						thread.setDaemon(true);
						return thread;
					});
			executor.allowCoreThreadTimeOut(true);
			pool = executor;
		}
		return pool;
	}
}
