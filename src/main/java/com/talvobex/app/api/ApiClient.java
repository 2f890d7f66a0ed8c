/*
 * Performs blocking HTTP GETs with connect and read timeouts and turns every failure into an
 * AppException. open connects and rejects any status other than 200. The public methods then read
 * the body as UTF-8 text or decode it as a bitmap, and always disconnect afterwards.
 */
package com.talvobex.app.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvobex.app.AppContext;
import com.talvobex.app.AppException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * API客户端：HTTP GET 请求
 */
public class ApiClient {

	/**
	 * Both timeouts are in milliseconds: 20000 ms is 20 seconds.
	 */
	private final static int TIMEOUT_CONNECTION = 20000;
	private final static int TIMEOUT_SOCKET = 20000;

	/**
	 * 返回状态码为200的连接，其余状态码为HTTP异常
	 */
	private static HttpURLConnection open(String url) throws AppException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_CONNECTION);
			conn.setReadTimeout(TIMEOUT_SOCKET);
			// getResponseCode sends the request and waits for the headers, so connection failures
			// surface here as an IOException.
			int statusCode = conn.getResponseCode();
			if (statusCode != HttpURLConnection.HTTP_OK) {
				// The caller never receives this connection, so it is closed here before throwing.
				conn.disconnect();
				// AppException is not an IOException, so it passes the catch below unchanged.
				throw AppException.http(statusCode);
			}
			return conn;
		} catch (IOException e) {
			throw AppException.io(e);
		}
	}

	/**
	 * GET 请求，返回UTF-8文本
	 */
	public static String http_get(AppContext appContext, String url) throws AppException {
		HttpURLConnection conn = open(url);
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies the body in 4096-byte chunks until read returns -1 at the end of the stream.
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			// The whole body is decoded as UTF-8, whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw AppException.io(e);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 获取网络图片
	 */
	public static Bitmap getNetBitmap(AppContext appContext, String url) throws AppException {
		HttpURLConnection conn = open(url);
		try (InputStream in = conn.getInputStream()) {
			// decodeStream returns null when the bytes are not a decodable image, so callers may
			// receive null.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw AppException.io(e);
		} finally {
			conn.disconnect();
		}
	}
}
