/*
 * One news article from the server. created_at is a boxed Long in seconds and is null when the
 * reply omits it.
 */
package org.zalrotor.yjgj.control.bean;

import android.text.TextUtils;

/**
 * 资讯文章。views 以文本保存：setViews 写入文本，getViews 读出数字，空值读作 0。
 */
public class ArticleBean {
	private String title;
	private String author; // 来源
	private String description; // 摘要
	private String url; // 文章地址
	private Long created_at; // 发布时间(秒)
	private String views; // 阅读数

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}

	public Long getCreated_at() {
		return created_at;
	}

	public int getViews() {
		// Null or empty text gives 0 and "128" gives 128. Text that is not a plain integer makes
		// parseInt throw NumberFormatException.
		return TextUtils.isEmpty(views) ? 0 : Integer.parseInt(views);
	}

	public void setViews(String views) {
		this.views = views;
	}
}
