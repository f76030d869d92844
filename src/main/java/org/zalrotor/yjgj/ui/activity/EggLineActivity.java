/*
 * Shows price details and a history chart for one category at one address, both taken from intent
 * extras. onCreate looks up the views and then getData sends a single GET request. On success the
 * parsed PriceBackBean is stored, and setData fills the header texts, colours them by the sign of
 * the change ratio and appends a chart view built from the history points. Nothing beyond the
 * static layout appears until the response arrives.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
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

public class EggLineActivity extends BaseActivity implements OnMenuClickListener{

    private LinearLayout mChartLayout;
    private String categoty;
    private String address;
    private RelativeLayout bar;
    private LinearLayout top;
    private TextView addressTv;
    private TextView tvPriceNow;
    private TextView priceUnit;
    private TextView upPercentValueTv;
    private TextView downPercentTv;
    private TextView downPercentValueTv;
    private PriceBackBean priceBackBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egg_line);
        setTitle(getString(R.string.title_activity_egg_line));
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        Intent in = getIntent();
        // Both extras are read once. Both go into the request, and address also becomes the header
        // text in setData.
        categoty = in.getStringExtra("category");
        address = in.getStringExtra("address");
        MyLog.d("-----------show--categoty="+categoty + "address="+address);
        tvPriceNow = (TextView) findViewById(R.id.tvLinePrice);
        priceUnit = (TextView) findViewById(R.id.tv_price_unit);
        upPercentValueTv = (TextView) findViewById(R.id.tvLineUpValue);
        downPercentTv = (TextView) findViewById(R.id.tvLineDown);
        downPercentValueTv = (TextView) findViewById(R.id.tvLineDownValue);
        mChartLayout = (LinearLayout) findViewById(R.id.chart_layout_egg);
        addressTv = (TextView) findViewById(R.id.tvLineone);
        top = (LinearLayout) findViewById(R.id.linear_egg_top);
        // top and bar are only handed to the chart view in setData; they are not changed here.
        bar = (RelativeLayout) findViewById(R.id.line_egg_actionbar);
        getData(address,categoty);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource, so no menu items are added.
        return true;
    }

    @Override
    public void clickLeftMenu() {
        finish();
    }

    @Override
    public void clickRightMenu(int type, View v) {

    }

    private void getData(String address,String category){
        EggPriceDetailSend send = new EggPriceDetailSend();
        send.setAddress(address);
        send.setCategory(category);
        // Only the data-only onSuccess is overridden, so other outcomes are left to the base
        // handler and the screen keeps its empty state.
        HttpUtil.get("https://api.farm-app.example:18002/DailyPrice/detail", send,
                new BinaryHttpResponseHandlerReceive<PriceBackBean>(this,this,this){
                    @Override
                    public void onSuccess(PriceBackBean response) {
                        priceBackBean = response;
                        setData(priceBackBean);
                    }

                    @Override
                    protected MessageReceive<PriceBackBean> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                            return new Gson()
                                    .fromJson(
                                            rawJsonData,
                                            new TypeToken<MessageReceive<PriceBackBean>>() {
                                            }.getType());
                        }
                });
    }

    private void setData(PriceBackBean pBean){
        addressTv.setText(address);
        // A positive ratio turns the texts red and prefixes both values with "+"; for example, 2.5
        // shows "+2.5%". A negative ratio turns them green with no added sign, because the number
        // prints its own minus; for example, -1.2 shows "-1.2%".
        if(pBean.getPrice_change_ratio() > 0){
            upPercentValueTv.setTextColor(getResources().getColor(R.color.line_top_red));
            downPercentTv.setTextColor(getResources().getColor(R.color.line_top_red));
            downPercentValueTv.setTextColor(getResources().getColor(R.color.line_top_red));
            upPercentValueTv.setText("+"+pBean.getChanged_price());
            downPercentTv.setText(getString(R.string.line_head_four));
            downPercentValueTv.setText("+"+pBean.getPrice_change_ratio()+"%");
        }else if(pBean.getPrice_change_ratio() < 0){
            upPercentValueTv.setTextColor(getResources().getColor(R.color.line_top_green));
            downPercentTv.setTextColor(getResources().getColor(R.color.line_top_green));
            downPercentValueTv.setTextColor(getResources().getColor(R.color.line_top_green));
            upPercentValueTv.setText(pBean.getChanged_price());
            downPercentTv.setText(getString(R.string.line_head_five));
            downPercentValueTv.setText(pBean.getPrice_change_ratio()+"%");
        }else{
            // A zero ratio makes the texts black and shows downPercentTv with the horizontal
            // label. The ratio is multiplied by 100 and shown without "%", so 0.0 shows "0.0".
            downPercentTv.setVisibility(View.VISIBLE);
            downPercentTv.setText(getString(R.string.txt_horizontal));
            upPercentValueTv.setTextColor(getResources().getColor(R.color.black));
            downPercentTv.setTextColor(getResources().getColor(R.color.black));
            downPercentValueTv.setTextColor(getResources().getColor(R.color.black));
            upPercentValueTv.setText(pBean.getChanged_price());
            downPercentValueTv.setText(""+(pBean.getPrice_change_ratio())*100);
        }
        // Concatenating with "" turns the numeric price into text for setText.
        tvPriceNow.setText(""+pBean.getPrice());
        priceUnit.setText(pBean.getUnit());
        List<PricetableBean> beanList = pBean.getData();
        double lowPrice = pBean.getMin_price();
        double highPrice = pBean.getMax_price();
        // The chart is built only when ListUtils.isEmpty reports history points. Otherwise the
        // header is still filled, but no chart view is added.
        if (!ListUtils.isEmpty(beanList)) {
            double[] firstPoints = new double[beanList.size()];
            String[] dates = new String[beanList.size()];
            double[] x = new double[beanList.size()];
            // Reverse the list so the chart runs from oldest to newest
            for (int i = 0; i < beanList.size(); i++) {
                // With three entries, i = 0, 1, 2 reads indexes 2, 1, 0. dates and firstPoints
                // line up slot by slot, and x holds 0, 1, 2 as evenly spaced positions.
                PricetableBean bean = beanList.get(beanList.size() - i - 1);
                dates[i] = TimeCalculate.getFormatString(bean.getPosted_date());
                // The price goes through floatValue before it is stored in the double array, so it
                // keeps only float precision.
                firstPoints[i] = bean.getPrice().floatValue();
                x[i] = i;
                MyLog.d("------------trst0---"+firstPoints[i]);
                MyLog.d("------------trst1---"+dates[i]);
            }
            MyLog.d("---------------lowPrice="+lowPrice+"highPrice="+highPrice);
            // The bean's minimum and maximum prices are passed along with the points. Each call to
            // setData appends another chart view to mChartLayout.
            View view = new MyChatView(firstPoints,x,dates,top,bar,0,lowPrice,highPrice).execute(this);
            mChartLayout.addView(view);
        }
    }


}
