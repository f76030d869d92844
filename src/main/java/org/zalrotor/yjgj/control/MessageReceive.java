/*
 * Generic reply envelope filled by Gson. code and msg map through @SerializedName, error and
 * result map by field name, and result takes the caller's type T.
 */
package org.zalrotor.yjgj.control;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器返回的数据：code为"1"成功，"0"成功并带提示(error为业务码)，其他为失败
 */
public class MessageReceive<T> {

	@SerializedName("code")
	private String resultCode;

	@SerializedName("msg")
	private String message;

	private String error;

	private T result;

	public String getResultCode() {
		return resultCode;
	}

	public String getMessage() {
		return message;
	}

	public String getError() {
		return error;
	}

	public T getResult() {
		return result;
	}
}
