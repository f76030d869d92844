/*
 * Lists the immunization records of one henhouse in a pull-to-refresh list. The coop_id intent
 * extra is parsed with Integer.parseInt on each request, so it must hold an integer string. It is
 * sent with the user id in a UserIdCoopIdSend and passed to the adapter with the results. onCreate
 * and each pull refresh call getData. Both success overloads stop the refresh and load-more
 * indicators.
 */
package org.zalrotor.yjgj.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.ImmunityListBean;
import org.zalrotor.yjgj.control.bean.messageSend.UserIdCoopIdSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.ui.adapter.ImmunizationRecordAdapter;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.utils.pullrefresh.SingleLayoutListView;
import org.zalrotor.yjgj.utils.util.MyToast;

/**
 * 免疫记录
 */

public class ImmunizationRecordActivity extends BaseActivity implements SingleLayoutListView.OnRefreshListener {


    private  List<ImmunityListBean> immunities;
    private SingleLayoutListView mRecycleViewArticle;
    private ImmunizationRecordAdapter immunityAdapter;
    private String coop_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_left_index);
        setTitle("免疫记录");
        addBack();
        // This is read once. Every later request and adapter update reuses this value.
        coop_id = getIntent().getStringExtra("coop_id");
        mRecycleViewArticle = (SingleLayoutListView) findViewById(R.id.list_goods);
        mRecycleViewArticle.setCanRefresh(true);
        mRecycleViewArticle.setOnRefreshListener(this);
        immunityAdapter = new ImmunizationRecordAdapter(this);
        mRecycleViewArticle.setAdapter(immunityAdapter);
        getData();
    }

    private void getData() {
        HttpUtil.get("https://api1.poultry-app.example:18002/User/addImmLog", new UserIdCoopIdSend(Integer.parseInt(coop_id)), new BinaryHttpResponseHandlerReceive<List<ImmunityListBean>>(this, this, this) {
            @Override
            public void onSuccess(List<ImmunityListBean> response) {
                if (immunities == null) {
                    immunities = new ArrayList<>();
                }
                immunities = response;

                // An empty list still goes on to updata, so old rows are cleared and the toast
                // explains the blank screen.
                if(immunities.size()==0){
                    MyToast.showToast("还没免疫记录");
                }
                // The adapter receives the coop id along with the records.
                immunityAdapter.updata(immunities,Integer.parseInt(coop_id));
                mRecycleViewArticle.onRefreshComplete();
                mRecycleViewArticle.onLoadMoreComplete();
            }

            @Override
            public void onSuccess(List<ImmunityListBean> response, String message, String errow) {
                // After the base handling of an error reply, the indicators are stopped so the
                // pull gesture can be used again.
                super.onSuccess(response, message, errow);

                mRecycleViewArticle.onRefreshComplete();
                mRecycleViewArticle.onLoadMoreComplete();
            }

            @Override
            protected MessageReceive<List<ImmunityListBean>> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // An empty body yields null instead of going to Gson.
                return TextUtils.isEmpty(rawJsonData) ? null : new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<List<ImmunityListBean>>>() {
                }.getType());
            }

        });
    }

    @Override
    public void onRefresh(SingleLayoutListView pullToRefreshLayout) {
        // The list is reset before reloading. onSuccess then replaces it with the server response.
        immunities=new ArrayList<>();
        getData();

    }

}
