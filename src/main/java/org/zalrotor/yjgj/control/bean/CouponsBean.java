package org.zalrotor.yjgj.control.bean;

/**
 * 优惠券。start_at / end_at 是秒数文本；type_id 为 "1"~"9"；status "0" 为未使用。
 */
public class CouponsBean {
	private String coupon_id;
	private String name;
	private String start_at; // 开始时间(秒)
	private String end_at; // 结束时间(秒)
	private String type_id; // 适用商品类型
	private String status; // 0 未使用 其他 已使用
	private Rule rule; // 使用规则

	public String getCoupon_id() {
		return coupon_id;
	}

	public String getName() {
		return name;
	}

	public String getStart_at() {
		return start_at;
	}

	public String getEnd_at() {
		return end_at;
	}

	public String getType_id() {
		return type_id;
	}

	public String getStatus() {
		return status;
	}

	public Rule getRule() {
		return rule;
	}

	/**
	 * 满 morethan 元减 favorable 元
	 */
	public static class Rule {
		private String favorable; // 优惠金额
		private String morethan; // 满多少元可用

		public String getFavorable() {
			return favorable;
		}

		public String getMorethan() {
			return morethan;
		}
	}
}
