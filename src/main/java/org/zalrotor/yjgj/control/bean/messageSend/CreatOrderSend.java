/*
 * Carries the fields sent to create an order: source, user, quantities, the price and installment
 * figures, the address, an optional coupon and the hens breed and days. Each setter stores its
 * value exactly as given. No field is derived from another, so the caller must set payment,
 * percount_pay and total_loan itself. Getters exist for most fields, but not for user_id,
 * address_id or coupon_id.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import java.io.Serializable;

import org.zalrotor.yjgj.control.BaseMessageSend;

public class CreatOrderSend extends BaseMessageSend implements Serializable {
	private String source_id;
	private String user_id;
	private String payable;
	/**
	 * Held as a long, while the money fields are doubles. It starts at 0 until setAmount is
	 * called.
	 */
	private long amount;
	private double goods_total_price;
	private double transport_price;
	private double gift_coupon_price;
	private double payment;
	private int pay_count;
	private double percount_pay;
	private double total_loan;
	private int address_id;
	private Integer coupon_id;// 可传空
	private String hens_breed;
	private String hens_days;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setAddress_id(int address_id) {
		this.address_id = address_id;
	}

	/**
	 * A boxed Integer keeps null distinct from 0, whereas the primitive fields cannot hold null.
	 */
	public void setCoupon_id(Integer coupon_id) {
		this.coupon_id = coupon_id;
	}

	public void setPayable(String payable) {
		this.payable = payable;
	}

	public void setGoods_total_price(double goods_total_price) {
		this.goods_total_price = goods_total_price;
	}

	public void setTransport_price(double transport_price) {
		this.transport_price = transport_price;
	}

	public void setGift_coupon_price(double gift_coupon_price) {
		this.gift_coupon_price = gift_coupon_price;
	}

	public void setPayment(double payment) {
		this.payment = payment;
	}

	public void setPay_count(int pay_count) {
		this.pay_count = pay_count;
	}
	public void setPercount_pay(double percount_pay) {
		this.percount_pay = percount_pay;
	}

	public void setTotal_loan(double total_loan) {
		this.total_loan = total_loan;
	}

	public void setHens_breed(String hens_breed) {
		this.hens_breed = hens_breed;
	}

	public void setHens_days(String hens_days) {
		this.hens_days = hens_days;
	}

	public String getSource_id() {
		return source_id;
	}

	public long getAmount() {
		return amount;
	}

	public String getPayable() {
		return payable;
	}

	public double getGoods_total_price() {
		return goods_total_price;
	}

	public double getTransport_price() {
		return transport_price;
	}

	public double getGift_coupon_price() {
		return gift_coupon_price;
	}

	public double getPayment() {
		return payment;
	}

	public int getPay_count() {
		return pay_count;
	}

	public double getPercount_pay() {
		return percount_pay;
	}

	public double getTotal_loan() {
		return total_loan;
	}

	public String getHens_breed() {
		return hens_breed;
	}

	public String getHens_days() {
		return hens_days;
	}
}
