/*
 * Reads the order from the launching Intent and shows it with a one-row payment list. The pay
 * button asks the server for an Alipay order string. The SDK call blocks, so it runs on a new
 * thread and its raw result goes back to the UI thread. Only resultStatus 9000 opens
 * PayResultActivity; any other value shows a toast and the cashier stays open. When the result
 * screen returns RESULT_OK, this screen passes RESULT_OK to its caller and finishes.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.PayTypeBean;
import org.zalrotor.yjgj.control.bean.messageReceive.PaySign;
import org.zalrotor.yjgj.control.bean.messageSend.OrderInfoSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.net.InterfaceUrl;
import org.zalrotor.yjgj.ui.adapter.PayTypeAdapter;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.utils.util.MyToast;
import org.zalrotor.yjgj.utils.util.ViewInjects;

/**
 * 收银台：显示要付的订单，用支付宝付款。付款成功打开支付结果页，从结果页回来后给调用方返回 RESULT_OK。
 */
public class CashierActivity extends BaseActivity implements OnMenuClickListener {

    /** 支付宝：支付成功 */
    private static final String ALI_PAY_SUCCESS = "9000";
    /** 打开支付结果页的请求码 */
    private static final int PAY_RESULT = 1111;

    private TextView tvTitle, tvCount, tvOrderNum, tvOrderTime, tvPrice;
    private ListView payTypeList;
    /**
     * Kept as a field because the row click listener reads the adapter's RadioButton map.
     */
    private PayTypeAdapter payTypeAdapter;

    /**
     * Copied from Intent extras in onCreate and forwarded to PayResultActivity. price and count
     * stay text, so nothing here does arithmetic on them.
     */
    private String price, count, type, title, orderSn, orderTime;
    private ArrayList<String> summary;
    private boolean isPolicyDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashier);
        setTitle("收银台");
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        Intent intent = getIntent();
        price = intent.getStringExtra("price");
        count = intent.getStringExtra("count");
        type = intent.getStringExtra("type");
        title = intent.getStringExtra("title");
        orderSn = intent.getStringExtra("order_sn");
        // 下单时间是毫秒
        orderTime = intent.getStringExtra("order_time");
        summary = intent.getStringArrayListExtra("summary");
        // Defaults to false when the launcher did not set it. It is only forwarded to the result
        // screen.
        isPolicyDetail = intent.getBooleanExtra("isPolicyDetail", false);
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_goods_name);
        tvCount = (TextView) findViewById(R.id.tv_order_count);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvPrice = (TextView) findViewById(R.id.tv_select_pay_price);
        payTypeList = (ListView) findViewById(R.id.listview);

        tvTitle.setText(title);
        // count "3" shows as "x3". String concatenation turns a missing count into "xnull".
        tvCount.setText("x" + count);
        tvOrderNum.setText(orderSn);
        // Skipped when the extra is missing or empty. Text that is not a number makes
        // Long.parseLong throw NumberFormatException inside onCreate.
        if (!TextUtils.isEmpty(orderTime)) {
            tvOrderTime.setText(ViewInjects.getTime(Long.parseLong(orderTime)));
        }
        tvPrice.setText("￥" + price);

        // 目前只有支付宝一种支付方式，默认选中第一项
        List<PayTypeBean> payTypes = new ArrayList<PayTypeBean>();
        payTypes.add(new PayTypeBean("支付宝", R.mipmap.ic_alipay));
        payTypeAdapter = new PayTypeAdapter(this, payTypes);
        payTypeList.setAdapter(payTypeAdapter);
        payTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 单选：只勾选点中的一行
                for (Map.Entry<Integer, RadioButton> entry : payTypeAdapter.getMap().entrySet()) {
                    // getKey() is an Integer, so == unboxes it and compares by value with the int
                    // position. Rows missing from the map are left untouched.
                    entry.getValue().setChecked(entry.getKey() == position);
                }
            }
        });
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pay:
                // Each tap starts a fresh request and, if it succeeds, a fresh Alipay call.
                getPayInfo();
                break;
        }
    }

    /**
     * 向服务器取这个订单的支付宝支付串，取到后去支付。
     */
    private void getPayInfo() {
        OrderInfoSend send = new OrderInfoSend();
        send.setOrder_info(orderSn);
        HttpUtil.get(InterfaceUrl.USER_ORDERINFO, send, new BinaryHttpResponseHandlerReceive<PaySign>(this, this, this) {
            @Override
            public void onSuccess(PaySign response) {
                // A null PaySign starts no payment and shows nothing.
                if (response != null) {
                    aliPay(response.getOrderInfo());
                }
            }

            @Override
            protected MessageReceive<PaySign> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // The TypeToken tells Gson that result is a PaySign. An empty body gives null
                // instead of a parse error, and malformed JSON throws out of this method, as the
                // throws clause allows.
                return TextUtils.isEmpty(rawJsonData) ? null : new Gson().fromJson(rawJsonData,
                        new TypeToken<MessageReceive<PaySign>>() {
                        }.getType());
            }
        });
    }

    /**
     * 支付宝的支付会等待用户操作，所以放在子线程里，结果回到主线程处理。
     */
    private void aliPay(final String orderInfo) {
        new Thread() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(CashierActivity.this);
                // Blocks until the user finishes in the SDK's own screens, then returns the raw
                // result string.
                final String result = payTask.pay(orderInfo, true);
                // Switches back to the UI thread because payResult starts an activity and shows a
                // toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payResult(result);
                    }
                });
            }
        }.start();
    }

    /**
     * 结果形如 resultStatus={9000};memo={...};result={...}，只有 9000 算付款成功。
     */
    private void payResult(String result) {
        // For "resultStatus={9000};memo={}" getResultStatus yields "9000" and the result screen
        // opens. Any other value, or an empty status when the key is missing, shows the failure
        // toast.
        if (ALI_PAY_SUCCESS.equals(getResultStatus(result))) {
            Intent intent = new Intent(this, PayResultActivity.class);
            // Extras are renamed for the result screen: price goes as givePrice, orderSn as id and
            // count as amount.
            intent.putExtra("givePrice", price);
            intent.putExtra("type", type);
            intent.putExtra("id", orderSn);
            intent.putExtra("title", title);
            intent.putExtra("amount", count);
            intent.putStringArrayListExtra("summary", summary);
            intent.putExtra("isPolicyDetail", isPolicyDetail);
            // Started for a result so that onActivityResult can close the cashier once the result
            // screen reports RESULT_OK.
            startActivityForResult(intent, PAY_RESULT);
        } else {
            MyToast.showToast(getString(R.string.failed_pay));
        }
    }

    /**
     * 支付结果页点“完成”或返回后回到这里：收银台关闭，并告诉调用方已付款。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code leaves the cashier open.
        if (requestCode == PAY_RESULT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private String getResultStatus(String result) {
        // For "resultStatus={9000};memo={}" the key starts at 0 and is 14 characters long, so
        // start is 14, the next "}" is at 18, and substring(14, 18) is "9000".
        String key = "resultStatus={";
        // A null result, or one without the key, returns an empty status, which payResult treats
        // as failure.
        if (result == null || !result.contains(key)) {
            return "";
        }
        int start = result.indexOf(key) + key.length();
        // If no "}" follows the key, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        return result.substring(start, result.indexOf("}", start));
    }

    @Override
    public void clickLeftMenu() {
        // Closes without calling setResult, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    public void clickRightMenu(int type, View v) {

    }
}
