/*
 * One shop item or insurance product, parsed from the server and passed whole between screens. It
 * mixes shop fields (prices, shipping charge, purchase limits) with insurance fields (slug,
 * company, clause and notice pages, summary). Any of these stays null or zero when the reply omits
 * it.
 */
package org.zalrotor.yjgj.control.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品/保险。type "1" 为保险，"2" 为商品。通过 Bundle 传给详情页和订单确认页，所以可序列化。
 * 价格、运费是 double，数量上下限是 int，缺省为 0。
 */
public class GoodsBean implements Serializable {
	private String goods_id;
	private String type; // 1 保险 2 商品
	private String title;
	private String slogan; // 宣传语
	private String description;
	private String logo;
	private String small_logo;
	/**
	 * These are doubles, so they carry binary rounding: 0.1 * 3 gives 0.30000000000000004. Totals
	 * built from them need formatting before display.
	 */
	private double current_price; // 现价
	private double original_price; // 原价
	private double charge; // 运费
	/**
	 * A missing limit reads as 0, which cannot be told apart from a real limit of 0.
	 */
	private int limit_num; // 最少购买数量
	private int limit_max_num; // 最多购买数量
	/**
	 * This is null, not an empty list, when the reply has no summary.
	 */
	private List<String> summary; // 保障摘要
	private String slug; // 保险种类
	private String company_name; // 保险公司
	private String detail_url; // 详情页地址
	private String share_url; // 分享地址
	private String insurance_treaty_url; // 保险条款
	private String notice_url; // 投保须知

	public String getGoods_id() {
		return goods_id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getSlogan() {
		return slogan;
	}

	public String getDescription() {
		return description;
	}

	public String getLogo() {
		return logo;
	}

	public String getSmall_logo() {
		return small_logo;
	}

	public double getCurrent_price() {
		return current_price;
	}

	public double getOriginal_price() {
		return original_price;
	}

	public double getCharge() {
		return charge;
	}

	public int getLimit_num() {
		return limit_num;
	}

	public int getLimit_max_num() {
		return limit_max_num;
	}

	public List<String> getSummary() {
		return summary;
	}

	public String getSlug() {
		return slug;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getInsurance_treaty_url() {
		return insurance_treaty_url;
	}

	public String getNotice_url() {
		return notice_url;
	}
}
