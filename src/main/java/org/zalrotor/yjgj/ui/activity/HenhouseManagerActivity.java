/*
 * Shows the user's henhouses in a pull-to-refresh list and shows an empty-state panel when there
 * are none. getData is the one load path. onCreate, pull refresh, the net-error retry and
 * RESULT_OK returns from the new-henhouse, edit and log screens all call it. On a network failure
 * the list is rebuilt from the JSON cached under "henhous_list", the same key passed to the
 * response handler. A "henhoused" preference records that a non-empty list has loaded at least
 * once, and the guide overlay yindaotu appears on an empty list only while that flag is unset.
 * Leaving by back or the left menu broadcasts a "gohome" intent.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.messageReceive.HenMannger;
import org.zalrotor.yjgj.control.bean.messageSend.UserIdSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.CacheUtil;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.net.NetErrowCode;
import org.zalrotor.yjgj.ui.adapter.HenMangerAdapter;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.utils.pullrefresh.SingleLayoutListView;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;
import org.zalrotor.yjgj.utils.util.MyToast;

/**
 * Serves as the menu listener, the list's refresh listener and the adapter's VideoListener, which
 * dims the list until request 1120 returns.
 */
public class HenhouseManagerActivity extends BaseActivity implements OnMenuClickListener, SingleLayoutListView.OnRefreshListener, HenMangerAdapter.VideoListener {
    private HenMangerAdapter henAdapter;
    /**
     * Holds the list last shown. It is replaced by the server response or by the parsed cache,
     * never merged.
     */
    private List<HenMannger> henManngerList;
    private SingleLayoutListView mRecycleViewArticle;
    /**
     * yindaotu is the first-use guide overlay; no_data is the empty-state panel whose text and
     * image are set in the callbacks.
     */
    private RelativeLayout yindaotu, no_data;
    private RelativeLayout allrl;
    private Intent intent;
    private ImageView nodata_error_img;
    private TextView no_data_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_2);
        setTitle("鸡舍管理");
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        // A tap on the right menu reaches clickRightMenu, which starts the new-henhouse screen
        // with request 1110.
        setRightMenu(R.mipmap.ic_addhens, this);
        //获取控件id
        mRecycleViewArticle = (SingleLayoutListView) findViewById(R.id.list_goods);
        allrl = (RelativeLayout) findViewById(R.id.allrl);
        no_data = (RelativeLayout) findViewById(R.id.no_data);
        yindaotu = (RelativeLayout) findViewById(R.id.yindaotu);
        nodata_error_img = (ImageView) findViewById(R.id.nodata_img);
        no_data_text = (TextView) findViewById(R.id.no_text);
        setErrorView(allrl);
        mRecycleViewArticle.setCanRefresh(true);
        mRecycleViewArticle.setOnRefreshListener(this);
        // The overlay listens to its own clicks so that onClick below can hide it.
        yindaotu.setOnClickListener(this);
        // The activity is passed twice: as context and as the VideoListener that receives
        // VideoClick.
        henAdapter = new HenMangerAdapter(this, this);
        mRecycleViewArticle.setAdapter(henAdapter);
        getData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first. Only the overlay id is handled here, and any other id
        // falls through the switch unchanged.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.yindaotu:
                yindaotu.setVisibility(View.GONE);
                break;
        }
    }

    public void getData() {
        // parseResponse at the end of this handler turns the raw body into a MessageReceive. The
        // callbacks then get the list typed as List<HenMannger>.
        HttpUtil.get("https://api1.poultry-app.example:18002/Coop/show", new UserIdSend(), new BinaryHttpResponseHandlerReceive<List<HenMannger>>(this, "henhous_list", true) {
            @Override
            public void onSuccess(List<HenMannger> response) {
                if (henManngerList == null) {
                    henManngerList = new ArrayList<>();
                }
                henManngerList = response;
                // An empty list also empties the adapter, so deleted henhouses leave the screen.
                if (henManngerList.size() == 0) {
                    henAdapter.updata(henManngerList);
                    no_data.setVisibility(View.VISIBLE);
                    no_data_text.setText("您还没有建立鸡舍哦~赶紧新建一个吧！");
                    nodata_error_img.setBackgroundResource(R.mipmap.nodata_hentop);
                    if (!MySharedPreferences.getBool(HenhouseManagerActivity.this, "henhoused", "user_data")) {
                        yindaotu.setVisibility(View.VISIBLE);
                    }
                } else {
                    no_data.setVisibility(View.GONE);
                    henAdapter.updata(henManngerList);
                    // The flag is written each time a non-empty list arrives and is never reset to
                    // false in this class.
                    MySharedPreferences.setBool(HenhouseManagerActivity.this, "henhoused", true, "user_data");
                }
                // This runs in both branches, so the pull-refresh indicator always stops after a
                // successful reply.
                mRecycleViewArticle.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<HenMannger> response, String message, String errow) {
                // The no-henhouse code gets the same empty-state text and image as an empty list,
                // but without the guide overlay check.
                if (errow.equals(NetErrowCode.NOHENHOUSE)) {
                    // The response is given to the adapter as received.
                    henAdapter.updata(response);
                    no_data.setVisibility(View.VISIBLE);
                    no_data_text.setText("您还没有建立鸡舍哦~赶紧新建一个吧！");
                    nodata_error_img.setBackgroundResource(R.mipmap.nodata_hentop);
                }
                // For any other error code the screen is left as it was and only the refresh
                // indicator stops.
                mRecycleViewArticle.onRefreshComplete();
            }

            @Override
            public void onFailure(String result, String errMessage, String errow) {
                MyToast.showToast("网络连接错误1");
                String jsonCache = CacheUtil.getJsonCache("henhous_list");
                MessageReceive<List<HenMannger>> messageReceive = null;
                try {
                    // The anonymous TypeToken keeps the full generic type, so Gson can build
                    // List<HenMannger> elements rather than untyped maps.
                    messageReceive = new Gson().fromJson(jsonCache, new TypeToken<MessageReceive<List<HenMannger>>>() {
                    }.getType());
                } catch (Exception e) {
                    // A parse error is only logged. messageReceive stays null and the current rows
                    // stay on screen.
                    e.printStackTrace();
                }
                // The cached list, when it parses, is shown; the refresh completes either way. The
                // second onFailure overload repeats this logic and differs only in its toast text.
                if (messageReceive != null) {
                    henManngerList = messageReceive.getResult();
                    no_data.setVisibility(View.GONE);
                    henAdapter.updata(henManngerList);
                }
                mRecycleViewArticle.onRefreshComplete();

            }

            @Override
            public void onFailure(String resultCode, String errMessage, String result, String errow) {
                MyToast.showToast("网络连接错误");
                String jsonCache = CacheUtil.getJsonCache("henhous_list");
                MessageReceive<List<HenMannger>> messageReceive = null;
                try {
                    messageReceive = new Gson().fromJson(jsonCache, new TypeToken<MessageReceive<List<HenMannger>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (messageReceive != null) {
                    henManngerList = messageReceive.getResult();
                    no_data.setVisibility(View.GONE);
                    henAdapter.updata(henManngerList);
                }
                mRecycleViewArticle.onRefreshComplete();
            }

            @Override
            protected MessageReceive<List<HenMannger>> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // An empty body yields null instead of going to Gson.
                return TextUtils.isEmpty(rawJsonData) ? null : new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<List<HenMannger>>>() {
                }.getType());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a child screen hides the overlay, whatever the request or result code.
        yindaotu.setVisibility(View.INVISIBLE);
        if (resultCode == RESULT_OK) {
            // Request 1110 comes from the right menu (new henhouse), 1119 from a row's edit and
            // 1121 from a row's log. Each reloads only when the child returned RESULT_OK.
            switch (requestCode) {
                case 1110://新建鸡舍完成
                getData();
                break;
                case 1119:
                getData();
                break;
                case 1121://写了养殖日志
                getData();
                break;
                default:
                    break;

            }
        }
        // Request 1120 is not started in this class. Whatever returns with it restores full
        // opacity after the 0.3 dimming from VideoClick, even without RESULT_OK.
        if (requestCode == 1120) {
            mRecycleViewArticle.setAlpha(1.0f);
        }
    }

    @Override
    public void onRefresh(SingleLayoutListView pullToRefreshLayout) {
        // The list is cleared only if it has already been created. A successful getData replaces
        // it in any case.
        if (henManngerList != null) {
            henManngerList = new ArrayList<>();
        }
        getData();
    }


    @Override
    public void noData(String errMessage) {
        super.noData(errMessage);
    }

    @Override
    public void netError() {
        super.netError();
        // The toast is shown after the base class has handled the error.
        MyToast.showToast("获取数据失败");
    }

    @Override
    protected void netErrorRefresh() {
        // A retry after a network error reloads through the same path as the first load.
        getData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The broadcast is sent after the base back handling, so it goes out as the screen closes.
        Intent broadcastIntent = new Intent("gohome");
        sendBroadcast(broadcastIntent);
    }


    @Override
    public void clickLeftMenu() {
        // This sends the same broadcast as onBackPressed, but before finishing.
        Intent broadcastIntent = new Intent("gohome");
        sendBroadcast(broadcastIntent);
        finish();
    }

    @Override
    public void clickRightMenu(int type, View v) {
        intent = new Intent(this, BuildHouseActivity.class);
        // The 1110 result is caught in onActivityResult, which reloads the list when the new
        // henhouse was saved with RESULT_OK.
        startActivityForResult(intent, 1110);

    }

    @Override
    public void VideoClick() {
        // The dimming stays until a 1120 result comes back in onActivityResult.
        mRecycleViewArticle.setAlpha(0.3f);
    }
}
