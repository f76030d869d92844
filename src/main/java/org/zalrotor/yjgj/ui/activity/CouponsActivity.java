/*
 * Lists coupons page by page from a GET request, appending each page to couponsBeens and keeping
 * load-more on while the list is shorter than the server's total_count. Pulling to refresh resets
 * to page 1 with an empty list. When started with a non-empty "type" extra, the screen becomes a
 * picker. Tapping a row returns that coupon's favorable amount and id under "coupons" and
 * "coupons_id", and the not-use text returns "0.0" and "". Both replies use RESULT_OK, which is
 * what ConfirmInsuranOrderPaymentActivity reads.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.CurrencyList;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.CouponsBean;
import org.zalrotor.yjgj.control.bean.messageSend.CouponsSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.ui.adapter.CouponsAdapter;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.utils.pullrefresh.SingleLayoutListView;

public class CouponsActivity extends BaseActivity implements SingleLayoutListView.OnLoadMoreListener,
		SingleLayoutListView.OnRefreshListener,AdapterView.OnItemClickListener {

	@Bind(R.id.tv_not_use)
	TextView tvNotUse;
	@Bind(R.id.coupons_list)
	SingleLayoutListView couponsList;
	/**
	 * Holds every page loaded so far. It stays null until the first success, and onRefresh
	 * replaces it.
	 */
	private List<CouponsBean> couponsBeens;
	private CouponsAdapter mAdapter;
	/**
	 * The page to request next. onLoadMore raises it first, and a failed load lowers it back.
	 */
	private int page = 1;
	private String coupons;
	private String coupons_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons);
		ButterKnife.bind(this);
		initView();
	}

	private void initView(){
		setTitle("抵用券");
		addBack();
		mAdapter = new CouponsAdapter(this);
		couponsList.setCanLoadMore(true);
		couponsList.setAutoLoadMore(true);
		couponsList.setOnLoadListener(this);
		couponsList.setCanRefresh(true);
		couponsList.setOnRefreshListener(this);
		couponsList.setAdapter(mAdapter);
		getData();
	}

	/**
	 * Builds the request from the current page, so callers set page before calling.
	 */
	private void getData(){
		CouponsSend couponsSend = new CouponsSend();
		couponsSend.setPage(page);
		// Picker mode depends only on the "type" extra, which is parsed as an int and also filters
		// the request. Without it, rows are not clickable and the not-use text stays hidden.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))){
			couponsSend.setType(Integer.parseInt(getIntent().getStringExtra("type")));
			couponsList.setOnItemClickListener(this);
			tvNotUse.setVisibility(View.VISIBLE);
			tvNotUse.setText("不使用优惠券");
			tvNotUse.setOnClickListener(this);
		}
		HttpUtil.get("https://api.shop.example:18002/Coupon/show", couponsSend, new BinaryHttpResponseHandlerReceive<CurrencyList<CouponsBean>>(this,this,this){

			@Override
			public void onSuccess(CurrencyList<CouponsBean> response) {
				if (response!=null){
					if (couponsBeens == null){
						couponsBeens = new ArrayList<CouponsBean>();
					}
					// Appends rather than replaces, so the next page adds on and a refresh works
					// only because onRefresh creates a fresh list first.
					couponsBeens.addAll(response.getData());
					mAdapter.updata(couponsBeens);
					// For example, with a total_count of 25, load-more stays on at 20 loaded and
					// turns off once 25 are held.
					if (couponsBeens.size()<response.getTotal_count()){
						couponsList.setCanLoadMore(true);
					}else{
						couponsList.setCanLoadMore(false);
					}
					couponsList.onRefreshComplete();
					couponsList.onLoadMoreComplete();
				}
			}

			@Override
			public void onFailure(String result, String errMessage, String errow) {
				super.onFailure(result, errMessage, errow);
				// 加载更多失败：页码退回，下次重新加载这一页
				if (page > 1) page--;
				couponsList.onRefreshComplete();
				couponsList.onLoadMoreComplete();
			}

			@Override
			protected MessageReceive<CurrencyList<CouponsBean>> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {

				return new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<CurrencyList<CouponsBean>>>() {
				}.getType());
			}
		});
	}

	@Override
	public void onLoadMore(SingleLayoutListView pullToRefreshLayout, boolean isInit) {
		// Loads triggered during setup are skipped, so the first page comes only from initView.
		if (!isInit){
			page++;
			getData();
		}
	}

	@Override
	public void onUpSlideLoadMore() {

	}
	@Override
	public void onRefresh(SingleLayoutListView pullToRefreshLayout) {
		page = 1;
		couponsBeens = new ArrayList<CouponsBean>();
		getData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.tv_not_use:
				Intent intent = new Intent();
				intent.putExtra("coupons","0.0");
				intent.putExtra("coupons_id","");
				setResult(RESULT_OK,intent);
				finish();

				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id is used as the index into couponsBeens, and negative ids are ignored.
		if (id>=0){
			coupons = couponsBeens.get((int)id).getRule().getFavorable();
			coupons_id = couponsBeens.get((int)id).getCoupon_id();
			Intent intent = new Intent();
			intent.putExtra("coupons",coupons);
			intent.putExtra("coupons_id",coupons_id);
			setResult(RESULT_OK,intent);
			finish();
		}
	}
}
