/*
 * Shows one commodity's price detail for the category and address passed in the intent. onCreate
 * picks the title, label and background from the category, then requests the detail for that pair;
 * the response goes to setData, which fills the current price, the change values coloured by
 * direction, and a price chart built by MyChatView. The left menu closes the screen and the right
 * menu does nothing.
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

public class MealLineActivity extends BaseActivity implements OnMenuClickListener {

    private TextView addressTv;
    private TextView tvPriceNow, priceUnit;
    private TextView upPercentValueTv;
    private TextView downPercentTv, downPercentValueTv;

    private LinearLayout mChartLayout;
    /**
     * Both come from the intent extras; both go into the request, and address is also shown in the
     * header.
     */
    private String address;
    private String categoty;
    String categotyName;
    private View mView;
    private LinearLayout top;
    private RelativeLayout bar;
    /**
     * Holds the last successful response after setData has used it.
     */
    private PriceBackBean priceBackBean;

    private LinearLayout bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_line);
        setLeftMenu(R.mipmap.ic_back_orange, "", this);

        Intent in = getIntent();
        categoty = in.getStringExtra("category");
        address = in.getStringExtra("address");

        MyLog.d("-----------show--categoty=" + categoty + "address=" + address);

        mView = findViewById(R.id.meal_bg);

        tvPriceNow = (TextView) findViewById(R.id.tvLinePrice);
        priceUnit = (TextView) findViewById(R.id.tv_price_unit);
        upPercentValueTv = (TextView) findViewById(R.id.tvLineUpValue);
        downPercentTv = (TextView) findViewById(R.id.tvLineDown);
        downPercentValueTv = (TextView) findViewById(R.id.tvLineDownValue);
        mChartLayout = (LinearLayout) findViewById(R.id.chart_layout_meal);
        addressTv = (TextView) findViewById(R.id.tvLineone);
        bg = (LinearLayout) findViewById(R.id.meal_bg);
        top = (LinearLayout) findViewById(R.id.linear_egg_top);
        bar = (RelativeLayout) findViewById(R.id.rel_actionbar);
        // corn and premix each get their own title and label but share the corn background; any
        // other category, including a missing extra, takes the bean branch.
        if ("corn".equals(categoty)) {
            getResources().getDrawable(R.mipmap.ic_millon_tag);
            categotyName = getString(R.string.txt_corn_ic);
            setTitle(getString(R.string.title_activity_meal_line), R.color.white, getResources().getColor(R.color.line_y_txt));
            mView.setBackgroundResource(R.mipmap.bg_corn);
        } else if ("premix".equals(categoty)) {
            getResources().getDrawable(R.mipmap.ic_millon_tag);
            categotyName = getString(R.string.txt_gunk_ic);
            setTitle(getString(R.string.title_activity_gunk_line), R.color.white, getResources().getColor(R.color.line_y_txt));
            mView.setBackgroundResource(R.mipmap.bg_corn);
        } else {
            getResources().getDrawable(R.mipmap.ic_price_soybean_tag);
            categotyName = getString(R.string.txt_doupo_ic);
            setTitle(getString(R.string.title_activity_bean_line), R.color.white, getResources().getColor(R.color.line_y_txt));
            mView.setBackgroundResource(R.mipmap.bg_bean);

        }

        // Called after every view is looked up because the response callback writes into them.
        getData(address, categoty);
    }


    /**
     * Returns true without inflating anything, so the options menu stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void clickLeftMenu() {
        finish();
    }


    @Override
    public void clickRightMenu(int type, View v) {

    }

    /**
     * The address and category go out as the request parameters; parseResponse reads the JSON into
     * a MessageReceive<PriceBackBean> with Gson, and onSuccess keeps the bean and displays it.
     */
    private void getData(String address, final String category) {

        MyLog.d("------------trst0---" + "success" + "--address" + address + "category" + category);
        EggPriceDetailSend send = new EggPriceDetailSend();
        send.setAddress(address);
        send.setCategory(category);
        HttpUtil.get("https://api1.service.example:18002/DailyPrice/detail", send, new BinaryHttpResponseHandlerReceive<PriceBackBean>(this, this, this) {

            @Override
            public void onSuccess(PriceBackBean response) {
                priceBackBean = response;

                setData(priceBackBean);
            }

            @Override
            protected MessageReceive<PriceBackBean> parseResponse(String rawJsonData,
                                                                  boolean isFailure) throws Throwable {

                Gson gson = new Gson();
                return gson.fromJson(
                        rawJsonData,
                        new TypeToken<MessageReceive<PriceBackBean>>() {
                        }.getType());
            }
        });
    }

    /**
     * The sign of price_change_ratio picks the style: positive is red with explicit plus signs,
     * negative is green with the value's own minus sign, and zero is black with a level label.
     * Example: ratio 2.5 and change 0.1 show +0.1 and +2.5%, while ratio -2.5 shows -2.5%.
     */
    private void setData(PriceBackBean pBean) {

        addressTv.setText(address);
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
            upPercentValueTv.setText(pBean.getChanged_price() + "");
            downPercentTv.setText(getString(R.string.line_head_five));
            downPercentValueTv.setText(pBean.getPrice_change_ratio() + "%");
        } else {
            downPercentTv.setVisibility(View.VISIBLE);
            downPercentTv.setText(getString(R.string.txt_horizontal));
            upPercentValueTv.setTextColor(getResources().getColor(R.color.black));
            downPercentTv.setTextColor(getResources().getColor(R.color.black));
            downPercentValueTv.setTextColor(getResources().getColor(R.color.black));
            upPercentValueTv.setText(pBean.getChanged_price());
            downPercentValueTv.setText(pBean.getPrice_change_ratio() + "");
        }

        tvPriceNow.setText(pBean.getPrice() + "");
        priceUnit.setText(pBean.getUnit());


        List<PricetableBean> beanList = pBean.getData();
        double lowPrice = pBean.getMin_price();
        double highPrice = pBean.getMax_price();
        // No chart is added when the list is empty or null; otherwise the response's min and max
        // price go to MyChatView with the points.
        if (!ListUtils.isEmpty(beanList)) {
            double[] firstPoints = new double[beanList.size()];
            String[] dates = new String[beanList.size()];
            double[] x = new double[beanList.size()];
            // the list comes newest first; reverse it for the chart
            for (int i = 0; i < beanList.size(); i++) {
                // With three entries, index 0 takes the last entry and index 2 the first, while x
                // is simply 0, 1, 2.
                PricetableBean bean = beanList.get(beanList.size() - i - 1);
                dates[i] = TimeCalculate.getFormatString(bean.getPosted_date());
                firstPoints[i] = bean.getPrice().floatValue();
                x[i] = i;
                MyLog.d("------------trst0---" + firstPoints[i]);
                MyLog.d("------------trst1---" + dates[i]);
            }

            // Height left over after the header, action bar and chart layout; getHeight reports 0
            // for a view not yet laid out, so the result depends on layout having run before the
            // response arrives.
            int mealHeight = bg.getHeight() - top.getHeight() - bar.getHeight() - mChartLayout.getHeight();
            MyLog.d("mealHeight------------------" + mealHeight);
            // Each call to setData appends another chart view to the layout.
            View view = new MyChatView(firstPoints, x, dates, top, bar, mealHeight, lowPrice, highPrice).execute(this);
            mChartLayout.addView(view);
        }
    }
}
