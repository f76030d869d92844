/*
 * Shows price details for a category at an address passed in the launching intent. onCreate reads
 * the "category" and "address" extras, binds the text views and calls getData, which sends an
 * EggPriceDetailSend as an HTTP GET. The response handler parses the JSON into a
 * MessageReceive<PriceBackBean> with Gson, then onSuccess keeps the bean in priceBackBean and
 * hands it to setData. setData colours and fills the change fields by the sign of the price change
 * ratio, shows the current price and builds date and price arrays from the bean's data list.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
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
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.TimeCalculate;

public class LineTestActivity extends BaseActivity implements OnMenuClickListener {
	private LinearLayout mChartLayout;
    private TextView tvPriceNow;
    private TextView upPercentValueTv;
    private TextView downPercentTv;
    private TextView downPercentValueTv;
    private TextView addressTv;
    private String categoty;
    private String address;
    private PriceBackBean priceBackBean;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_test);
        setTitle(getString(R.string.title_activity_egg_line));
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        Intent in =getIntent();
        // If either extra is absent the field stays null and is passed on unchanged to the request
        // and, for the address, to the view.
        categoty=in.getStringExtra("category");
        address=in.getStringExtra("address");
        MyLog.d("-----------show--categoty="+categoty+"address="+address);
        tvPriceNow = (TextView) findViewById(R.id.tvLinePrice);
        upPercentValueTv = (TextView) findViewById(R.id.tvLineUpValue);
        downPercentTv = (TextView) findViewById(R.id.tvLineDown);
        downPercentValueTv = (TextView) findViewById(R.id.tvLineDownValue);
        mChartLayout = (LinearLayout) findViewById(R.id.chart_layout_eggs);
        addressTv =(TextView) findViewById(R.id.tvLineone);
        // Runs last because the response callback writes to the views bound above.
        getData(address,categoty);
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.line_test, menu);
        return true;
    }

	@Override
	public void clickLeftMenu() {
		// The left menu was set up in onCreate with the back icon, so this click closes the
		// screen.
		finish();
	}

	@Override
	public void clickRightMenu(int type, View v) {

	}
	
	  /**
	   * The address and category go into the request object that HttpUtil.get sends with the GET.
	   */
	  private void getData(String address,String category) {
	    	EggPriceDetailSend send = new EggPriceDetailSend();
	    	send.setAddress(address);
	    	send.setCategory(category);
	    	HttpUtil.get("https://api1.pricedata.example:18002/DailyPrice/detail", send, new BinaryHttpResponseHandlerReceive<PriceBackBean>(this, this, this) {

	            @Override
	            public void onSuccess(PriceBackBean response) {
	            	// Stored in a field so the bean stays reachable after the callback returns.
	            	priceBackBean = response;
	            	setData(priceBackBean);
	            }

	            @Override
	            protected MessageReceive<PriceBackBean> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
	                // The anonymous TypeToken subclass keeps the generic type, so Gson builds
	                // MessageReceive<PriceBackBean> instead of a raw type; isFailure is not read,
	                // so both cases parse the same way.
	                return new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<PriceBackBean>>() {
	                }.getType());
	            }
	        });
	    }
	  private void setData(PriceBackBean pBean){
      	addressTv.setText(address);
      	// The ratio is unboxed for each comparison, so a null ratio throws NullPointerException;
      	// min and max prices are unboxed the same way below.
      	if(pBean.getPrice_change_ratio() > 0){
      		upPercentValueTv.setTextColor(getResources().getColor(R.color.line_top_red));
      		downPercentTv.setTextColor(getResources().getColor(R.color.line_top_red));
      		downPercentValueTv.setTextColor(getResources().getColor(R.color.line_top_red));
      		// Positive values get an explicit plus sign, e.g. a changed price of 0.1 and a ratio
      		// of 2.5 show "+0.1" and "+2.5%".
      		upPercentValueTv.setText("+"+pBean.getChanged_price());
      		downPercentTv.setText(getString(R.string.line_head_four));
      		
      		downPercentValueTv.setText("+"+pBean.getPrice_change_ratio()+"%");
      	}else if(pBean.getPrice_change_ratio() < 0){
      		upPercentValueTv.setTextColor(getResources().getColor(R.color.line_top_green));
      		downPercentTv.setTextColor(getResources().getColor(R.color.line_top_green));
      		downPercentValueTv.setTextColor(getResources().getColor(R.color.line_top_green));
      		// Negative values already carry their minus sign, so no prefix is added, e.g. -1.2
      		// shows as "-1.2%".
      		upPercentValueTv.setText(pBean.getChanged_price());
      		downPercentTv.setText(getString(R.string.line_head_five));
      		downPercentValueTv.setText(pBean.getPrice_change_ratio()+"%");
      	}else{
      		downPercentTv.setVisibility(View.VISIBLE);
      		downPercentTv.setText(getString(R.string.txt_horizontal));
      		upPercentValueTv.setTextColor(getResources().getColor(R.color.black));
      		downPercentTv.setTextColor(getResources().getColor(R.color.black));
      		downPercentValueTv.setTextColor(getResources().getColor(R.color.black));
      		upPercentValueTv.setText(pBean.getChanged_price());
      		// With a ratio of exactly zero this shows 0.0 * 100, which prints as "0.0".
      		downPercentValueTv.setText(pBean.getPrice_change_ratio().doubleValue()*100+"");
      	}
      	tvPriceNow.setText(pBean.getPrice()+"");
      	List<PricetableBean> beanList = pBean.getData();
      	double min = pBean.getMin_price().doubleValue();
      	double max = pBean.getMax_price().doubleValue();
      	if (!ListUtils.isEmpty(beanList)) {
              double[] firstPoints = new double[beanList.size()];
              String[] dates = new String[beanList.size()];
              // walk the list back to front
              for (int i = 0; i < beanList.size(); i++) {
                  // With three entries, i = 0 reads element 2 and i = 2 reads element 0.
                  PricetableBean bean = beanList.get(beanList.size() - i - 1);
                  dates[i] = TimeCalculate.getFormatString(bean.getPosted_date());
                  // floatValue narrows the price before it is widened back to double, so each
                  // point keeps only float precision.
                  firstPoints[i] = bean.getPrice().floatValue();
                  MyLog.d("------------trst0---"+firstPoints[i]);
                  MyLog.d("------------trst1---"+dates[i]);
              }
          }
      	
      }
}
