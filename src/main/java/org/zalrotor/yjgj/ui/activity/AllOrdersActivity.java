/*
 * Lists the user's orders page by page in a RecyclerView inside an XRefreshView. initView
 * configures pull-to-refresh and pull-up loading, registers this activity as listener and fetches
 * the first page. currentPage and the accumulated orders list are shared between the listener
 * methods and the request callback. onRefresh resets both, onLoadMore advances the page, and each
 * successful response appends its page and pushes the whole list to the adapter.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.OrderBean;
import org.zalrotor.yjgj.control.bean.messageSend.MyOrderSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.ui.adapter.InstruceOrderAdapter_recycler;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.Config;

/**
 *
 * 查询全部订单信息
 */
public class AllOrdersActivity extends BaseActivity implements View.OnClickListener, XRefreshView.XRefreshViewListener {

	XRefreshView xRefreshView;
	private RelativeLayout nolist;
	private RecyclerView listView;
	/**
	 * Page sent in the next request. It starts at 1, is advanced before a load-more request and is
	 * stepped back if that request fails.
	 */
	private int currentPage = 1;
	private InstruceOrderAdapter_recycler adapter;
	private OrderBean bean;
	/**
	 * All orders loaded since the last refresh; the list is created lazily on the first successful
	 * response.
	 */
	private List<OrderBean.DataBean> orders;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recyclerview_order);
		addBack();
		adapter = new InstruceOrderAdapter_recycler(AllOrdersActivity.this);
		currentPage = 1;
		initView();
	}

	public void initView() {
		setTitle(getString(R.string.index_right_title));
		addBack();
		listView = (RecyclerView) findViewById(R.id.lv_my_insuran_order);
		xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
		nolist = (RelativeLayout) findViewById(R.id.nolist);

		listView.setLayoutManager(new LinearLayoutManager(this));
		listView.setAdapter(adapter);

		// 设置刷新完成以后，headerview固定的时间
		xRefreshView.setPinnedTime(1000);
		xRefreshView.setMoveForHorizontal(true);
		//允许上拉加载更多
		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setAutoLoadMore(false);
		/*
		 * RecyclerView 添加自定义的加载更多布局
		 */
		adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
		/*
		 * RecyclerView 设置可以上滑加载更多
		 */
		xRefreshView.enableReleaseToLoadMore(true);
		xRefreshView.enableRecyclerViewPullUp(true);
		xRefreshView.enablePullUpWhenLoadCompleted(true);
		xRefreshView.setXRefreshViewListener(this);
		getData();
	}

	private void getData() {
		/**
		 * 根据当前页码和用户的ID 获取订单列表
		 */
		HttpUtil.get("https://api.farmapp.example:18002/Order/getList",
				new MyOrderSend(currentPage, Config.getUserId()),
				new BinaryHttpResponseHandlerReceive<OrderBean>(AllOrdersActivity.this, AllOrdersActivity.this, AllOrdersActivity.this){
					@Override
					public void onSuccess(OrderBean response) {
						//返回表示有数据
						if (response!=null){
							bean = response;
							if (orders==null){
								orders = new ArrayList<OrderBean.DataBean>();
							}
							// Pages are appended, so the list only starts over after onRefresh has
							// replaced it with an empty one.
							orders.addAll(bean.getData());
							if (orders.size()==0){
								nolist.setVisibility(View.VISIBLE);
							} else nolist.setVisibility(View.GONE);
							adapter.update(orders);
						}
						// More can load while fewer orders are held than the server's total. For
						// example, with a total of 25 and pages of 10, sizes 10 and 20 keep
						// pull-up enabled and 25 marks loading complete.
						if(response!=null && orders.size()<response.getTotal_count()){
							xRefreshView.setLoadComplete(false);
						}else xRefreshView.setLoadComplete(true);
						xRefreshView.stopRefresh();
						xRefreshView.stopLoadMore();
					}
					@Override
					public void onFailure(String result, String errMessage, String errow) {
						super.onFailure(result, errMessage, errow);
						// 加载失败：页码退回，下次重新加载这一页
						if (currentPage > 1) currentPage--;
						xRefreshView.stopRefresh();
						xRefreshView.stopLoadMore();
					}
					@Override
					protected MessageReceive<OrderBean> parseResponse(String rawJsonData, boolean isFailure) throws Throwable{
						if(TextUtils.isEmpty(rawJsonData))return null;
						return new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<OrderBean>>(){}.getType());
					}
				}
		);
	}


	@Override
	public void onRefresh() {
		currentPage = 1;
		// A fresh empty list makes the next response replace the shown orders instead of appending
		// to them.
		orders = new ArrayList<>();
		getData();
	}

	@Override
	public void onLoadMore(boolean isSilence) {
		currentPage++;
		getData();
	}

	/**
	 * 未支付的订单从详情页重新支付成功后（请求码 1110）刷新列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1110 && resultCode == RESULT_OK) {
			onRefresh();
		}
	}

	@Override
	public void onRelease(float direction) {

	}

	@Override
	public void onHeaderMove(double headerMovePercent, int offsetY) {

	}

}
