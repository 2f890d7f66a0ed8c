/*
 * Models an API call outcome as an int code plus a message. OK() is true only when the code is 1.
 * The String parser treats the exact text "false" as failure and any other text as success. The
 * stream parser reads nothing and returns a default object, which reports failure.
 */
package com.talvobex.app.bean;

import android.annotation.SuppressLint;

import com.talvobex.app.AppException;

import java.io.IOException;
import java.io.InputStream;

/**
 * API操作响应结果实体 
 */
@SuppressLint("DefaultLocale")
public class Result extends Base {
	private static final long serialVersionUID = 1L;

	private int errorCode;
	private String errorMessage;
	
	/**
	 * Code 1 means success. The defaults, 0 with a null message, and the "false" case both give
	 * false.
	 */
	public boolean OK() {
		return errorCode == 1;
	}

	/**
	 * 解析URL返回的结果，"false" 表示失败，其余均视为成功
	 * 
	 * @param resultJson
	 * @return
	 * @throws IOException
	 * @throws AppException
	 */
	public static Result parse(String resultJson) throws IOException,AppException {
		Result res = new Result();
		try {
			// Only the exact lowercase text "false" fails. "FALSE", an empty string and even null
			// all take the success branch with code 1.
			if("false".equals(resultJson)){
				res.setErrorCode(0);
				res.setErrorMessage("");
			}
			else{
				res.setErrorCode(1);
				res.setErrorMessage("操作成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
			res.setErrorCode(0);
			res.setErrorMessage("");
		}
		return res;
	}

	/**
	 * 返回一个空的结果，不读取输入流
	 * 
	 * @param inputStream
	 * @return
	 * @throws IOException
	 * @throws AppException
	 */
	public static Result parse(InputStream inputStream) throws IOException,
			AppException {
		// The stream is not read or closed here. The returned Result has errorCode 0, so OK() is
		// false and the message is null.
		return new Result();
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public String toString() {
		// For a success this prints "RESULT: CODE:1,MSG:操作成功".
		return String
				.format("RESULT: CODE:%d,MSG:%s", errorCode, errorMessage);
	}
}
