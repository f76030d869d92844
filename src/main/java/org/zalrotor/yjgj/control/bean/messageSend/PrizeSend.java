/*
 * Like request. type is a primitive int, so if setType is never called it is 0, which is the value
 * for cancelling a like.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;

/**
 * 排行榜点赞的请求。type 1 点赞 0 取消。
 */
public class PrizeSend extends BaseMessageSend {
	private String user_id; // 被点赞的用户id
	private String my_id; // 自己的用户id
	private int type; // 1 点赞 0 取消

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public void setType(int type) {
		this.type = type;
	}
}
