/*
 * Wraps the four failure kinds of the network layer in one checked exception whose type byte
 * selects the message shown to the user. Instances come only from the static factories because the
 * constructor is private. HTTP errors carry the status code; the others carry the underlying
 * cause.
 */
package com.talvobex.app;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

/**
 * 应用程序异常：网络连接、HTTP状态码、读取和数据解析的错误
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public final static byte TYPE_NETWORK = 0x01;
	public final static byte TYPE_HTTP_CODE = 0x03;
	public final static byte TYPE_JSON = 0x05;
	public final static byte TYPE_IO = 0x06;

	private byte type;
	/**
	 * Holds the status code for HTTP errors and 0 for every other type.
	 */
	private int code;

	private AppException(byte type, int code, Exception excp) {
		super(excp);
		this.type = type;
		this.code = code;
	}

	/**
	 * 提示友好的错误信息
	 */
	public void makeToast(Context ctx) {
		// Every factory sets one of the four handled types, so exactly one toast is shown.
		switch (type) {
		case TYPE_HTTP_CODE:
			// The status code fills the string's format argument, for example 404.
			Toast.makeText(ctx, ctx.getString(R.string.http_status_code_error, code), Toast.LENGTH_SHORT).show();
			break;
		case TYPE_NETWORK:
			Toast.makeText(ctx, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
			break;
		case TYPE_JSON:
			Toast.makeText(ctx, R.string.xml_parser_failed, Toast.LENGTH_SHORT).show();
			break;
		case TYPE_IO:
			Toast.makeText(ctx, R.string.io_exception_error, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	public static AppException http(int code) {
		return new AppException(TYPE_HTTP_CODE, code, null);
	}

	public static AppException json(Exception e) {
		return new AppException(TYPE_JSON, 0, e);
	}

	/** 连接不上服务器为网络异常，其余为读取异常 */
	public static AppException io(IOException e) {
		// A DNS failure or a refused connection counts as no network; a timeout or a broken read
		// counts as an I/O error.
		if (e instanceof UnknownHostException || e instanceof ConnectException) {
			return new AppException(TYPE_NETWORK, 0, e);
		}
		return new AppException(TYPE_IO, 0, e);
	}
}
