/*
 * Shows the culling-chicken price detail for one address and category, both taken from the
 * launching intent, and draws its price history as a line chart. onCreate binds every view first
 * and only then calls getData. On success, getData stores the response and calls setData, which
 * fills the current price and unit. setData colours and labels the change according to the sign of
 * the change ratio. If history rows exist, it builds a MyChatView from them and adds the resulting
 * view to the chart layout.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.PriceBackBean;
import org.zalrotor.yjgj.control.bean.PricetableBean;
import org.zalrotor.yjgj.control.bean.messageSend.EggPriceDetailSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.salvage.util.ListUtils;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.ui.view.MyChatView;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.TimeCalculate;

/**
 * 淘汰鸡价格线型
 */
public class CullingChickenLineActivity extends BaseActivity implements OnMenuClickListener{
	private LinearLayout mChartLayout;
	/**
	 * Last successful response from the detail endpoint.
	 */
	private PriceBackBean priceBackBean; 
	private TextView addressTv;
	private TextView tvPriceNow;
	private TextView priceUnit;
	private TextView upPercentValueTv;
	private TextView downPercentTv;
	private TextView downPercentValueTv;
	private String categoty;
	private String address;
	private LinearLayout top;
	private RelativeLayout bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_culling_chicken_line);
		setTitle(getString(R.string.title_activity_culling_price));
		setLeftMenu(R.mipmap.ic_back_white, "", this);
		Intent in=getIntent();
		// These extras are sent to the server as the request filter, and the address is also shown
		// as the location label.
		categoty=in.getStringExtra("category");
		address=in.getStringExtra("address");
		MyLog.d("-----------show--categoty="+categoty+"address="+address);
		tvPriceNow = (TextView) findViewById(R.id.tvLinePrice);
		priceUnit=(TextView)findViewById(R.id.tv_price_unit);
		upPercentValueTv = (TextView) findViewById(R.id.tvLineUpValue);
		downPercentTv = (TextView) findViewById(R.id.tvLineDown);
		downPercentValueTv = (TextView) findViewById(R.id.tvLineDownValue);
		mChartLayout=(LinearLayout)findViewById(R.id.chart_layout_cullingchicken);
		addressTv=(TextView)findViewById(R.id.tvLineone);
		top=(LinearLayout)findViewById(R.id.linear_cullingchicken_top);
		bar=(RelativeLayout) findViewById(R.id.line_culling_chicken_actionbar);
		// The request is issued last, because setData writes into the views bound above.
		getData(address,categoty);
	}

	@Override
	public void clickLeftMenu() {
		finish();
	}

	@Override
	public void clickRightMenu(int type, View v) {
	}

	/**
	 * Only success is overridden here; failures are left to the base handler, so nothing on this
	 * screen changes when a request fails.
	 */
	private void getData(String address,String category) {
		EggPriceDetailSend send=new EggPriceDetailSend();
		send.setAddress(address);
		send.setCategory(category);
		
		HttpUtil.get("https://api.example:18002/DailyPrice/detail", send,
				new BinaryHttpResponseHandlerReceive<PriceBackBean>(this,this,this) {
					@Override
					public void onSuccess(PriceBackBean response) {
						priceBackBean=response;
						setData(priceBackBean);
					}

					@Override
					protected MessageReceive<PriceBackBean> parseResponse(
							String rawJsonData, boolean isFailure) throws Throwable {
						// TypeToken keeps the generic MessageReceive<PriceBackBean> type for
						// Gson's deserialisation.
						return new Gson().fromJson(rawJsonData,new TypeToken<MessageReceive<PriceBackBean>>(){}.getType());
					}
				});
	}
	/**
	 * Chooses one of three displays by the sign of price_change_ratio: rising, falling or
	 * unchanged.
	 */
	private void setData(PriceBackBean pBean){
		addressTv.setText(address);
		// Rising: red text with an explicit "+" prefix, e.g. a ratio of 2.5 is shown as "+2.5%".
		if (pBean.getPrice_change_ratio() > 0) {
			upPercentValueTv.setTextColor(getResources()
					.getColor(R.color.line_top_red));
			downPercentTv.setTextColor(getResources().getColor(
					R.color.line_top_red));
			downPercentValueTv.setTextColor(getResources().getColor(
					R.color.line_top_red));
			upPercentValueTv.setText("+"+pBean.getChanged_price());
			downPercentTv.setText(getString(R.string.line_head_four));
			downPercentValueTv.setText("+"+pBean.getPrice_change_ratio()+"%");
		} else if (pBean.getPrice_change_ratio() < 0) {
			upPercentValueTv.setTextColor(getResources().getColor(
					R.color.line_top_green));
			downPercentTv.setTextColor(getResources().getColor(
					R.color.line_top_green));
			downPercentValueTv.setTextColor(getResources().getColor(
					R.color.line_top_green));
			upPercentValueTv.setText(pBean.getChanged_price());
			downPercentTv.setText(getString(R.string.line_head_five));
			downPercentValueTv.setText(pBean.getPrice_change_ratio()+"%");
		} else {
			downPercentTv.setVisibility(View.VISIBLE);
			downPercentTv.setText(getString(R.string.txt_horizontal));
			upPercentValueTv.setTextColor(getResources().getColor(
					R.color.black));
			downPercentTv.setTextColor(getResources().getColor(
					R.color.black));
			downPercentValueTv.setTextColor(getResources().getColor(
					R.color.black));
			upPercentValueTv.setText(pBean.getChanged_price());
			downPercentValueTv.setText(pBean.getPrice_change_ratio()*100+"");
		}
		tvPriceNow.setText(pBean.getPrice()+"");
		priceUnit.setText(pBean.getUnit());
		
		List<PricetableBean> beanList =pBean.getData();
		// The minimum and maximum come from the response rather than from the list, and are passed
		// straight to MyChatView with the points.
		double lowPrice=pBean.getMin_price();
		double highPrice=pBean.getMax_price();
		// Without history rows no chart view is added, and the chart layout keeps whatever it
		// already holds.
		if(!ListUtils.isEmpty(beanList)){
			double points[]=new double [beanList.size()];
			String dates[]=new String[beanList.size()];
			// The x positions are just the indices 0 to n-1, and dates supplies the label for each
			// index.
			double x[]=new double[beanList.size()];
			// oldest entry first
			for(int i=0;i<beanList.size();i++){
				// Reads from the end so index 0 holds the last list element. With three entries
				// [c, b, a], points is [a, b, c] and x is [0, 1, 2].
				PricetableBean bean=beanList.get(beanList.size()-i-1);
				// Each posting date is turned into its display label by TimeCalculate.
				dates[i] = TimeCalculate.getFormatString(bean.getPosted_date());
				// The price passes through float before being stored as a double, so it carries
				// only float precision.
				points[i]=bean.getPrice().floatValue();
				x[i]=i;
				MyLog.d("------------trst0---"+points[i]);
				MyLog.d("------------trst1---"+dates[i]);
			}
			MyChatView myChatView=new MyChatView(points,x,dates,top,bar,0,lowPrice,highPrice);
			// execute builds the chart view, which is appended; each call to setData adds one more
			// chart to the layout.
			View view=myChatView.execute(this);
			mChartLayout.addView(view);
		}
	}
	
}
