/*
 * One page of orders. total_count is an int that reads 0 when absent, and data is null rather than
 * empty when the reply has none. Each DataBean keeps money, quantity and times as text, so callers
 * parse current_price, amount and payable themselves.
 */
package org.zalrotor.yjgj.control.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表(Order/getList)：一页订单和总条数。
 */
public class OrderBean {
	private int total_count;
	private List<DataBean> data;

	public int getTotal_count() {
		return total_count;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * 一个订单。通过 Bundle 的 "order" 传给订单详情页，所以可序列化。
	 * 时间都是秒数文本；goods_type "1" 保险 "2" 商品；status "0" 未支付 "1" 已支付。
	 */
	public static class DataBean implements Serializable {
		private String order_sn; // 订单号
		private String goods_type; // 商品类型
		private String status; // 支付状态
		/**
		 * The only int in DataBean, so a missing progress value reads as 0.
		 */
		private int source_status; // 订单进度
		private String title;
		private String logo;
		private String company_slug; // 保险公司
		private String current_price; // 单价
		private String amount; // 数量
		private String payable; // 应付金额
		/**
		 * Seconds stored as text, so building a Date needs Long.parseLong(value) * 1000; "60"
		 * becomes 60000 ms. pay_time and end_time work the same way.
		 */
		private String order_time; // 下单时间
		private String pay_time; // 支付时间
		private String end_time; // 结束时间

		public String getOrder_sn() {
			return order_sn;
		}

		public String getGoods_type() {
			return goods_type;
		}

		public String getStatus() {
			return status;
		}

		public int getSource_status() {
			return source_status;
		}

		public String getTitle() {
			return title;
		}

		public String getLogo() {
			return logo;
		}

		public String getCompany_slug() {
			return company_slug;
		}

		public String getCurrent_price() {
			return current_price;
		}

		public String getAmount() {
			return amount;
		}

		public String getPayable() {
			return payable;
		}

		public String getOrder_time() {
			return order_time;
		}

		public String getPay_time() {
			return pay_time;
		}

		public String getEnd_time() {
			return end_time;
		}
	}
}
