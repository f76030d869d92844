/*
 * Shows one coop's daily breeding logs as a list that refreshes on pull and loads further pages
 * automatically at the bottom. The coop's details arrive as intent extras. id selects the logs on
 * the server, and all five extras are forwarded to ListDetailActivity when the user writes a log.
 * getData sends the page request. Its callback either passes the page to setData or handles the
 * server's error codes, and every outcome ends in loadComplete so the list's indicator stops. A
 * successful return from the editor reloads page one and passes RESULT_OK on to this screen's
 * caller.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.messageReceive.ChickLog;
import org.zalrotor.yjgj.control.bean.messageSend.ChickLogSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.net.InterfaceUrl;
import org.zalrotor.yjgj.net.NetErrowCode;
import org.zalrotor.yjgj.ui.adapter.ChickenLogAdapter;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.utils.pullrefresh.SingleLayoutListView;
import org.zalrotor.yjgj.utils.util.MyToast;

/**
 * 养殖日志：一个鸡舍每天的日志，分页加载。右上角写当天的日志，写完回来重新加载。
 */
public class ChickenLogActivity extends BaseActivity implements OnMenuClickListener,
        SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {

    /** 写日志的请求码 */
    private static final int REQUEST_ADD_LOG = 1121;

    private SingleLayoutListView mListView;
    private TextView emptyView;
    private ChickenLogAdapter mAdapter;
    /**
     * The rows shown, handed to the adapter after every change; a refresh clears it first, and a
     * load-more appends to it.
     */
    private List<ChickLog> logList = new ArrayList<ChickLog>();
    /**
     * Last page loaded successfully; load-more asks for Index + 1. It starts at 1 because onCreate
     * fetches page one, and only setData moves it, so an error response leaves it unchanged and
     * the next load-more asks for the same page again.
     */
    private int Index = 1;

    /** 鸡舍的日龄、存栏、品种、id 和名称，写日志时原样传给日志详情 */
    private String age, count, type, id, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_left_index);
        Intent intent = getIntent();
        age = intent.getStringExtra("age");
        count = intent.getStringExtra("count");
        type = intent.getStringExtra("type");
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");

        setTitle("养殖日志");
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        setRightMenu("写日志", this);
        mListView = (SingleLayoutListView) findViewById(R.id.list_goods);
        emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText("还没有养殖日志\n点右上角“写日志”添加今天的日志");
        mListView.setCanRefresh(true);
        mListView.setOnRefreshListener(this);
        mListView.setCanLoadMore(true);
        mListView.setAutoLoadMore(true);
        mListView.setOnLoadListener(this);
        mAdapter = new ChickenLogAdapter(this);
        mListView.setAdapter(mAdapter);
        // The first page goes through the refresh path, so it ends with onRefreshComplete.
        getData(1, true);
    }

    /**
     * @param page 页码
     * @param isRefresh 是否从第一页重新加载
     */
    private void getData(final int page, final boolean isRefresh) {
        ChickLogSend send = new ChickLogSend();
        send.setUser_id(Config.getUserId());
        send.setPage(page);
        // 鸡舍 id 是数字
        send.setCoop_id(Integer.parseInt(id));
        // page and isRefresh are final so the callbacks can use them; they decide what Index
        // becomes and which indicator is stopped.
        HttpUtil.get(InterfaceUrl.LOGS_SHOW, send, new BinaryHttpResponseHandlerReceive<List<ChickLog>>(this, this, this) {
            @Override
            public void onSuccess(List<ChickLog> response) {
                setData(page, response, isRefresh);
            }

            // NOLOG empties the list and turns off load-more, so the empty hint shows instead of a
            // waiting footer. LOGSHOW only toasts the server's message and keeps the rows already
            // loaded. Any other code just stops the indicator.
            @Override
            public void onSuccess(List<ChickLog> response, String message, String errow) {
                // 成功时这里也会收到 "0"，只处理服务器给的错误码
                if (NetErrowCode.NOLOG.equals(errow)) {
                    // 还没有日志
                    logList.clear();
                    mAdapter.updata(logList);
                    mListView.setCanLoadMore(false);
                    emptyView.setVisibility(View.VISIBLE);
                } else if (NetErrowCode.LOGSHOW.equals(errow)) {
                    MyToast.showToast(message);
                }
                loadComplete(isRefresh);
            }

            @Override
            public void onFailure(String result, String errMessage, String errow) {
                super.onFailure(result, errMessage, errow);
                loadComplete(isRefresh);
            }

            // An empty body yields null rather than a Gson error; otherwise the JSON is read as a
            // MessageReceive wrapping a List<ChickLog>, the type the callbacks above take.
            @Override
            protected MessageReceive<List<ChickLog>> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return TextUtils.isEmpty(rawJsonData) ? null : new Gson().fromJson(rawJsonData,
                        new TypeToken<MessageReceive<List<ChickLog>>>() {
                        }.getType());
            }
        });
    }

    /**
     * 刷新时换掉原来的日志，加载更多时接在后面。取到空的一页说明没有更多了。
     */
    private void setData(int page, List<ChickLog> response, boolean isRefresh) {
        // A null page changes nothing but still stops the indicator.
        if (response != null) {
            if (isRefresh) {
                logList.clear();
            }
            logList.addAll(response);
            // Example: with Index at 2, load-more asks for page 3 and gets 10 logs, so they are
            // appended and Index becomes 3; if page 3 came back empty, Index would still become 3
            // but load-more would be switched off.
            Index = page;
            mAdapter.updata(logList);
            mListView.setCanLoadMore(!response.isEmpty());
            // The hint follows the whole list, not this page, so an empty extra page keeps earlier
            // rows visible.
            emptyView.setVisibility(logList.isEmpty() ? View.VISIBLE : View.GONE);
        }
        loadComplete(isRefresh);
    }

    private void loadComplete(boolean isRefresh) {
        if (isRefresh) {
            mListView.onRefreshComplete();
        } else {
            mListView.onLoadMoreComplete();
        }
    }

    @Override
    public void onRefresh(SingleLayoutListView pullToRefreshLayout) {
        getData(1, true);
    }

    @Override
    public void onLoadMore(SingleLayoutListView pullToRefreshLayout, boolean isInit) {
        // 第一页在 onCreate 里已经取了
        if (!isInit) {
            getData(Index + 1, false);
        }
    }

    @Override
    public void onUpSlideLoadMore() {

    }

    @Override
    public void clickLeftMenu() {
        finish();
    }

    /**
     * 写今天的日志
     */
    @Override
    public void clickRightMenu(int type, View v) {
        // this.type is needed because the parameter named type shadows the field.
        Intent intent = new Intent(this, ListDetailActivity.class);
        intent.putExtra("age", age);
        intent.putExtra("count", count);
        intent.putExtra("type", this.type);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        startActivityForResult(intent, REQUEST_ADD_LOG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_LOG && resultCode == RESULT_OK) {
            // 鸡舍列表回来时也要重新加载（未填日志天数变了）
            setResult(RESULT_OK);
            getData(1, true);
        }
    }
}
