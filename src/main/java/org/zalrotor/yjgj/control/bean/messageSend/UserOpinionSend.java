/*
 * Feedback request with the sender's id and text. Both are null until their setters run, and
 * content is not checked here.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;

/**
 * 意见反馈的请求。
 */
public class UserOpinionSend extends BaseMessageSend {
	private String user_id;
	private String content; // 反馈内容

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
