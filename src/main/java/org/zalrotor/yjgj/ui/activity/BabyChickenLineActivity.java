/*
 * Shows the price detail for one category and address. onCreate reads both values from the
 * launching Intent, looks up the header views and calls getData. getData sends them to the
 * price-detail endpoint, and its success callback stores the response in priceBackBean and passes
 * it to setData. setData fills the header texts and adds a line chart of the price history. The
 * left menu closes the screen and the right menu does nothing.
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
 * 价格曲线图界面
 */

public class BabyChickenLineActivity extends BaseActivity implements OnMenuClickListener {
    /**
     * Read from the Intent extras and sent as request parameters; address is also shown in
     * addressTv. getStringExtra returns null when an extra is absent.
     */
    private String category;
    private String address;
    private TextView tvPriceNow;
    private TextView priceUnit;
    private TextView upPercentValueTv;
    private TextView downPercentTv;
    private TextView downPercentValueTv;
    private TextView addressTv;
    private RelativeLayout bar;
    private LinearLayout mChartLayout;
    private LinearLayout top;
    /**
     * Holds the most recent successful response; it is assigned only in the success callback.
     */
    private PriceBackBean priceBackBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_chicken_line);
        setTitle(getString(R.string.title_activity_baby_price));
        // Passing this as the listener routes the back icon to clickLeftMenu, which finishes the
        // activity.
        setLeftMenu(R.mipmap.ic_back_white, "", this);

        Intent in = getIntent();
        category = in.getStringExtra("category");
        address = in.getStringExtra("address");

        MyLog.d("-----------show--categoty=" + category + "address=" + address);
        tvPriceNow = (TextView) findViewById(R.id.tvLinePrice);
        priceUnit = (TextView) findViewById(R.id.tv_price_unit);
        upPercentValueTv = (TextView) findViewById(R.id.tvLineUpValue);
        downPercentTv = (TextView) findViewById(R.id.tvLineDown);
        downPercentValueTv = (TextView) findViewById(R.id.tvLineDownValue);
        mChartLayout = (LinearLayout) findViewById(R.id.chart_layout_babychicken);
        addressTv = (TextView) findViewById(R.id.tvLineone);
        top = (LinearLayout) findViewById(R.id.linear_babychicken_top);
        bar = (RelativeLayout) findViewById(R.id.line_baby_chicken_actionbar);
        // This must run after every findViewById above, because setData writes to those views when
        // the response arrives.
        getData(address, category);
    }

    @Override
    public void clickLeftMenu() {
        finish();
    }

    @Override
    public void clickRightMenu(int type, View v) {

    }

    private void getData(final String address, final String category) {
        EggPriceDetailSend send = new EggPriceDetailSend();
        send.setAddress(address);
        send.setCategory(category);
        // The handler turns the body into a MessageReceive through parseResponse below and hands
        // the PriceBackBean payload to onSuccess.
        HttpUtil.get("https://api1.farmapp.example:18002/DailyPrice/detail", send, new BinaryHttpResponseHandlerReceive<PriceBackBean>(this, this, this) {
            @Override
            public void onSuccess(PriceBackBean response) {
                priceBackBean = response;
                setData(priceBackBean);
            }

            @Override
            protected MessageReceive<PriceBackBean> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds the
                // wrapper with a typed PriceBackBean payload instead of a generic map.
                return new Gson().fromJson(rawJsonData,
                        new TypeToken<MessageReceive<PriceBackBean>>() {
                        }.getType());
            }
        });
    }

    private void setData(PriceBackBean pBean) {
        MyLog.d("pBean-----------------------------" + pBean);
        addressTv.setText(address);
        // A positive ratio is shown in red with an explicit plus sign, so a ratio of 2.5 reads
        // "+2.5%". In the negative branch the minus comes from the number itself, so -1.2 reads
        // "-1.2%" in green.
        if (pBean.getPrice_change_ratio() > 0) {
            upPercentValueTv.setTextColor(getResources().getColor(R.color.line_top_red));
            downPercentTv.setTextColor(getResources().getColor(R.color.line_top_red));
            downPercentValueTv.setTextColor(getResources().getColor(R.color.line_top_red));
            upPercentValueTv.setText("+" + pBean.getChanged_price());
            downPercentTv.setText(getString(R.string.line_head_four));
            downPercentValueTv.setText("+" + pBean.getPrice_change_ratio() + "%");

        } else if (pBean.getPrice_change_ratio() < 0) {
            upPercentValueTv.setTextColor(getResources().getColor(R.color.line_top_green));
            downPercentTv.setTextColor(getResources().getColor(R.color.line_top_green));
            downPercentValueTv.setTextColor(getResources().getColor(R.color.line_top_green));
            upPercentValueTv.setText(pBean.getChanged_price());
            downPercentTv.setText(getString(R.string.line_head_five));
            downPercentValueTv.setText(pBean.getPrice_change_ratio() + "%");

        } else {
            // Only this zero-change branch forces downPercentTv visible. It also shows the ratio
            // times 100 with no percent sign.
            downPercentTv.setVisibility(View.VISIBLE);
            downPercentTv.setText(getString(R.string.txt_horizontal));
            upPercentValueTv.setTextColor(getResources().getColor(R.color.black));
            downPercentTv.setTextColor(getResources().getColor(R.color.black));
            downPercentValueTv.setTextColor(getResources().getColor(R.color.black));
            upPercentValueTv.setText(pBean.getChanged_price());
            downPercentValueTv.setText(pBean.getPrice_change_ratio() * 100 + "");
        }
        // Concatenating with an empty string turns the numeric price into text.
        tvPriceNow.setText(pBean.getPrice() + "");
        priceUnit.setText(pBean.getUnit());
        List<PricetableBean> beanList = pBean.getData();
        // The reported minimum and maximum are passed to the chart as its value bounds instead of
        // being computed from the points.
        double lowPrice = pBean.getMin_price();
        double highPrice = pBean.getMax_price();
        double[] x;
        double[] firstPoints;
        String[] dates;//日期
        // With a null or empty history, no chart view is added and only the header is filled.
        if (!ListUtils.isEmpty(beanList)) {
            firstPoints = new double[beanList.size()];
            dates = new String[beanList.size()];
            x = new double[beanList.size()];
            for (int i = 0; i < beanList.size(); i++) {
                // Walks the list from its end, which reverses the order. With three items, i = 0
                // takes item 2 and i = 2 takes item 0, so the last list element is plotted first.
                PricetableBean bean = beanList.get(beanList.size() - i - 1);

                dates[i] = TimeCalculate.getFormatString(bean.getPosted_date());
                // The price goes through floatValue before being widened back to double, so the
                // plotted values carry float precision.
                firstPoints[i] = bean.getPrice().floatValue();
                // x is simply the point index 0 to n-1, so points are evenly spaced whatever the
                // gaps between dates.
                x[i] = i;
                MyLog.d("------------trst0---" + firstPoints[i]);
                MyLog.d("------------trst1---" + dates[i]);
            }
            MyChatView view = new MyChatView(
                    firstPoints, x, dates,
                    top, bar, 0,
                    lowPrice, highPrice);
            View chartView = view.execute(this);
                // Each call to setData adds one more chart view to the layout without removing an
                // earlier one.
                mChartLayout.addView(chartView);

        }
    }
}
