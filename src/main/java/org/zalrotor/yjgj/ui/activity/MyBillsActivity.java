/*
 * Lists the user's bills in a pull-to-refresh list, with a header row for each pending payment,
 * and loads both from one server request. initView builds the list and header, then fetches only
 * when a stored token is non-empty; otherwise it shows a login prompt. getData appends the
 * response's bills to list and its pending payments to needpay, then redraws the header through
 * setTopList. A refresh swaps both lists for empty ones before fetching again, while load-more
 * only ends its spinner. Tapping a header row's button opens the repayment screen with that
 * payment's time, amount and bill number.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.messageReceive.MyBills;
import org.zalrotor.yjgj.control.bean.messageSend.UserIdSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.net.NetErrowCode;
import org.zalrotor.yjgj.ui.adapter.MyBillsAdapter;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.utils.pullrefresh.SingleLayoutListView;
import org.zalrotor.yjgj.utils.util.MyToast;
import org.zalrotor.yjgj.utils.util.Utils;
import org.zalrotor.yjgj.utils.util.xutils.ViewUtils;

/**
 * 类描述:账单详情
 */
public class MyBillsActivity extends BaseActivity implements SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {

    private SingleLayoutListView mRecycleViewArticle = null;
    private MyBillsAdapter myBillsAdapter;
    /**
     * Bills gathered across responses; null until the first successful load.
     */
    private List<MyBills.BillsList> list;
    private View holderView;
    private LinearLayout ll;
    /**
     * Pending payments for the header; the position in this list is the tag on each row's button,
     * read back in onClick.
     */
    private List<MyBills.NeedPay>needpay;
    /**
     * The payment last tapped in onClick.
     */
    MyBills.NeedPay data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_left_index);
        ViewUtils.inject(this);

        initView();
    }

    public void initView() {
        setTitle("账单详情");
        addBack();
        mRecycleViewArticle = (SingleLayoutListView) findViewById(R.id.list_goods);
        // Load-more is enabled and automatic, but onLoadMore only ends the loading state, so no
        // further page is ever fetched.
        mRecycleViewArticle.setCanLoadMore(true);
        mRecycleViewArticle.setAutoLoadMore(true);
        mRecycleViewArticle.setOnLoadListener(this);
        mRecycleViewArticle.setCanRefresh(true);
        mRecycleViewArticle.setOnRefreshListener(this);
        myBillsAdapter = new MyBillsAdapter(this);
        mRecycleViewArticle.setAdapter(myBillsAdapter);
        // Inflated against the list for its layout params but not attached (false); addHeaderView
        // attaches it. ll is the container that setTopList refills.
        holderView = getLayoutInflater().inflate(R.layout.bills_heade, mRecycleViewArticle, false);
        ll = (LinearLayout) holderView.findViewById(R.id.l_layout_1);
        mRecycleViewArticle.addHeaderView(holderView);
        if (!TextUtils.isEmpty(Config.Token.getToken(this))) {
            getData();
        } else {
            MyToast.showToast("请先登录");
        }
    }

    /**
     * Loads the bill list and the pending payments shown in the header.
     */
    private void getData() {
        String url="https://api.example:18002/User/getBills";
        UserIdSend params = new UserIdSend();
        HttpUtil.get(url, params, new BinaryHttpResponseHandlerReceive<MyBills>(this, this, this) {
            @Override
            public void onSuccess(MyBills response) {
                // A null response skips the update but still ends both spinners below.
                if (response != null) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (needpay==null) {
                        needpay = new ArrayList<>();
                    }
                    // Appends rather than replaces; onRefresh empties the lists first, so a
                    // refresh does not show bills twice.
                    list.addAll(response.getList());
                    // The pending list may be absent; the header is then redrawn from what needpay
                    // already holds.
                    if (response.getNeedpay()!=null) {
                        needpay.addAll(response.getNeedpay());
                    }
                    myBillsAdapter.updata(list);
                    setTopList(needpay);
                }
                // Both completions run on every success, so the list never stays in a loading
                // state.
                mRecycleViewArticle.onRefreshComplete();
                mRecycleViewArticle.onLoadMoreComplete();

            }

            // This overload also receives the server message and error code; only the NOBILLS code
            // shows the message as a toast, and the spinners are ended here as well.
            @Override
            public void onSuccess(MyBills response, String message, String errow) {
                super.onSuccess(response, message, errow);
                if (errow.equals(NetErrowCode.NOBILLS)) {
                    MyToast.showToast(message);
                }
                mRecycleViewArticle.onRefreshComplete();
                mRecycleViewArticle.onLoadMoreComplete();

            }

            @Override
            protected MessageReceive<MyBills> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // An empty body yields null instead of a parse attempt.
                if (TextUtils.isEmpty(rawJsonData)) {
                    return null;
                }

                Gson mGson = new Gson();
                // The TypeToken keeps the MyBills type argument, so Gson builds a
                // MessageReceive<MyBills> rather than a map.
                return mGson.fromJson(rawJsonData, new TypeToken<MessageReceive<MyBills>>() {
                }.getType());
            }
        });
    }

    /**
     * Stores the given list as needpay and rebuilds the header from scratch; removeAllViews runs
     * first so old rows do not stack up. Each row shows the pay time formatted by
     * Utils.getTimeFromInt, the amount with a ￥ prefix, and a button tagged with its index, so the
     * third payment's button carries tag 2.
     */
    public void setTopList(List<MyBills.NeedPay> needpay) {
        this.needpay=needpay;
        int len = needpay.size();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        ll.removeAllViews();
        for (int i = 0; i < len; i++) {
            View convertView = layoutInflater.inflate(R.layout.bills_header_item, null);
            TextView date = (TextView) convertView.findViewById(R.id.date);
            TextView money = (TextView) convertView.findViewById(R.id.money);
            TextView bt = (TextView) convertView.findViewById(R.id.bt);
            MyBills.NeedPay data = needpay.get(i);
            date.setText(Utils.getTimeFromInt(data.getPaytime()));
            money.setText("￥" + data.getPaycount());
            bt.setTag(i);
            bt.setOnClickListener(this);
            ll.addView(convertView);
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tag is the index set in setTopList, so it picks the same entry from needpay.
        int position = (Integer) v.getTag();
        data=needpay.get(position);
        Intent intent = new Intent(this, RePaymentActivity.class);
        intent.putExtra("paytime",data.getPaytime());
        intent.putExtra("paycount",data.getPaycount());
        intent.putExtra("billSn",data.getBill_sn());
        startActivity(intent);
    }

    @Override
    public void onRefresh(SingleLayoutListView pullToRefreshLayout) {
        // Fresh lists make getData's addAll start from empty, so the screen shows only the new
        // response.
        needpay = new ArrayList<>();
        list = new ArrayList<>();
        getData();
    }

    @Override
    public void onLoadMore(SingleLayoutListView pullToRefreshLayout, boolean isInit) {
        // No paging here; this only clears the loading indicator.
        mRecycleViewArticle.onLoadMoreComplete();
    }

    @Override
    public void onUpSlideLoadMore() {

    }
}
