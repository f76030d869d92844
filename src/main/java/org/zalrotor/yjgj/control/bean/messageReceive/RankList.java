/*
 * Holds one received page of a ranking, with the page number, the total count, the caller's own
 * entry and the list of ranked entries. Each SortData entry keeps its credits as a string, and the
 * getter and setter convert to and from int so that the value can be changed on the client.
 */
package org.zalrotor.yjgj.control.bean.messageReceive;

import android.text.TextUtils;

import java.util.List;

import org.zalrotor.yjgj.control.bean.RankingListBean;

public class RankList {
	private int page;
	private int total_count;
	private RankingListBean mysort;

	public int getPage() {
		return page;
	}

	public int getTotal_count() {
		return total_count;
	}

	public RankingListBean getMysort() {
		return mysort;
	}

	/**
	 * Returns the stored list, which is null if none was received.
	 */
	public List<SortData> getSort() {
		return sort;
	}

	private List<SortData> sort;

	public class SortData {
		private String credits;
		private String name;
		private String rank;
		private String id;
		private int is_like;

		/**
		 * Null or "" gives 0, and any other text must parse as an int, or Integer.parseInt throws.
		 */
		public int getCredits() {
			return  TextUtils.isEmpty(credits) ? 0 :Integer.parseInt(credits);
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getRank() {
			return rank;
		}

		public int getIs_like() {
			return is_like;
		}


		public void setIs_like(int is_like) {
			this.is_like = is_like;
		}

		/**
		 * Stores the int back as its decimal string, so setCredits(12) makes getCredits return 12
		 * again.
		 */
		public void setCredits(int credits) {
			this.credits = credits + "";
		}
	}
}
