/*
 * Holds a received bill summary made of two lists, one with payments still due and one with the
 * bill entries. The nested classes expose their string fields through getters and parse the time
 * fields into longs. Neither list is created here, so either getter may return null.
 */
package org.zalrotor.yjgj.control.bean.messageReceive;

import android.text.TextUtils;

import java.util.List;

public class MyBills {
	private List<NeedPay> needpay;
	private List<BillsList> list;

	public class NeedPay {
		private String bill_sn;
		private String paytime;
		private String paycount;

		public String getBill_sn() {
			return bill_sn;
		}

		/**
		 * Null or "" gives 0. Other text must be a whole number, or Long.parseLong throws.
		 */
		public long getPaytime() {
			return TextUtils.isEmpty(paytime) ? 0 :Long.parseLong(paytime);
		}

		public String getPaycount() {
			return paycount;
		}
	}

	public class BillsList {
		private String bill_sn;
		private String total_loan;
		private String percount_pay;
		private String needpay_time;

		public String getBill_sn() {
			return bill_sn;
		}

		public String getTotal_loan() {
			return total_loan;
		}

		public String getPercount_pay() {
			return percount_pay;
		}

		/**
		 * This follows the same rule as getPaytime: a missing value gives 0 and non-numeric text
		 * throws.
		 */
		public long getNeedpay_time() {
			return TextUtils.isEmpty(needpay_time) ? 0 : Long.parseLong(needpay_time);
		}
	}

	/**
	 * Returns the stored list itself, or null if none was supplied, and never an empty default.
	 */
	public List<NeedPay> getNeedpay() {
		return needpay;
	}

	public List<BillsList> getList() {
		return list;
	}
}
