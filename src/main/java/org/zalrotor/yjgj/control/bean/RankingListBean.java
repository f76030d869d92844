/*
 * The user's own ranking row. is_like and credits have setters so they can be changed in place,
 * while rank and name stay as parsed.
 */
package org.zalrotor.yjgj.control.bean;

/**
 * 排行榜中自己的一行(RankList.mysort)。rank、is_like、credits 都是 int，缺省为 0。
 */
public class RankingListBean {
	private int rank; // 名次
	private int is_like; // 1 已点赞
	private String name;
	private int credits; // 积分

	public int getRank() {
		return rank;
	}

	public int getIs_like() {
		return is_like;
	}

	public String getName() {
		return name;
	}

	public int getCredits() {
		return credits;
	}

	public void setIs_like(int is_like) {
		this.is_like = is_like;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}
}
