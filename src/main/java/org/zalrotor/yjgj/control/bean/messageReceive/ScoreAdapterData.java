/*
 * Mutable row model that is built field by field with setters before display. num holds the score
 * as an int and add is separate display text, so whoever builds the row must keep them in step,
 * for example num 10 with add "+10".
 */
package org.zalrotor.yjgj.control.bean.messageReceive;

/**
 * 评分页一行的数据(本地组装，不来自服务器)：标题、说明、加分文本、图标和得分。
 */
public class ScoreAdapterData {
	private String title; // 标题
	private String body; // 说明
	private String add; // 加分文本，如 "+10分"
	private int imageId; // 图标资源id
	private int num; // 得分

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getAdd() {
		return add;
	}

	public void setAdd(String add) {
		this.add = add;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
