/*
 * Shows one ScoreFragment page in a ViewPager for each record the server returns for the user, or
 * a no-data panel asking the user to build a henhouse. onViewCreated binds the views, starts
 * getData, attaches a MyFragmentPagerAdapter and registers a receiver. That receiver fetches again
 * on "buildhenhouse", "login_ok" and "immunization_ok", and onDestroy unregisters it. The success
 * callback builds the pages and passes them to the adapter through setData.
 */
package org.zalrotor.yjgj.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import org.zalrotor.yjgj.control.bean.messageReceive.ScoreData;
import org.zalrotor.yjgj.control.bean.messageSend.UserIdSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.net.NetErrowCode;
import org.zalrotor.yjgj.ui.adapter.MyFragmentPagerAdapter;
import org.zalrotor.yjgj.ui.common.BaseFragment;

/**
 * 养鸡工具箱Fragment
 */
public class MyToolsFragment extends BaseFragment{

    /**
     * Pager adapter created once in InitViewPager; the success callback either gives it a new page
     * list or asks it to refresh.
     */
    private MyFragmentPagerAdapter adapter;
    private ArrayList<Fragment> fragmentsList;
    private ViewPager mPager;
    private RelativeLayout no_data,allrl;
    private ImageView nodata_error_img;
    private TextView no_data_text;

    /**
     * When true, a non-empty result only calls notifyDataSetChanged on the existing adapter
     * instead of building new pages.
     */
    private boolean isR = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InitViewPager(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_toos;
    }

    private void InitViewPager(View view) {
        mPager = (ViewPager) view.findViewById(R.id.vPager);
        allrl = (RelativeLayout) view.findViewById(R.id.allrl);
        no_data = (RelativeLayout)view. findViewById(R.id.no_data);
        nodata_error_img = (ImageView) view.findViewById(R.id.nodata_img);
        no_data_text = (TextView) view.findViewById(R.id.no_text);
        // Hands the root container to the base class's error-view handling before the first
        // request.
        setErrorView(allrl,view);
        getData();
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);
        //注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("buildhenhouse");
        myIntentFilter.addAction("login_ok");
        myIntentFilter.addAction("immunization_ok");
        // Registered on the host activity, so it must be unregistered in onDestroy.
        getActivity().registerReceiver(mRefreshBroadcastReceiver, myIntentFilter);
    }
    public void getData(){
        BinaryHttpResponseHandlerReceive<List<ScoreData>> inParameter = new BinaryHttpResponseHandlerReceive<List<ScoreData>>(MyToolsFragment.this, MyToolsFragment.this,MyToolsFragment.this) {

            @Override
            public void onSuccess(List<ScoreData> scoreDataList) {
                // A null list changes nothing, so the pager and no-data panel keep their state.
                if (scoreDataList != null) {
                    // A new list is created on every success, so setData receives only pages for
                    // the current records.
                    fragmentsList = new ArrayList<Fragment>();
                    if(scoreDataList.size()>0) {
                        no_data.setVisibility(View.INVISIBLE);
                        if(isR){
                            adapter.notifyDataSetChanged();
                        }else {
                            // The last record gets type 0 and every earlier one gets 1; for
                            // example, three records give 1, 1, 0.
                            int max = scoreDataList.size();
                            for (int i = 0; i < max; i++) {
                                if (i == max - 1) {
                                    fragmentsList.add(new ScoreFragment().getInstance(0, scoreDataList.get(i)));
                                } else {
                                    fragmentsList.add(new ScoreFragment().getInstance(1, scoreDataList.get(i)));
                                }
                            }
                            adapter.setData(fragmentsList);
                        }
                    }else {
                        // An empty list shows the same henhouse prompt and image as the NOHENHOUSE
                        // error code below.
                        no_data.setVisibility(View.VISIBLE);
                        no_data_text.setText("您还没有建立鸡舍哦~赶紧新建一个吧！");
                        nodata_error_img.setBackgroundResource(R.mipmap.nodata_hentop);
                    }
                }
            }

            @Override
            public void onSuccess(List<ScoreData> scoreDataList, String msg, String error) {
                if (error.equals(NetErrowCode.NOHENHOUSE)) {
                    no_data.setVisibility(View.VISIBLE);
                    no_data_text.setText("您还没有建立鸡舍哦~赶紧新建一个吧！");
                    nodata_error_img.setBackgroundResource(R.mipmap.nodata_hentop);
                }
            }

            @Override
            protected MessageReceive<List<ScoreData>> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // An empty body returns null; otherwise Gson reads a MessageReceive wrapping a
                // list of ScoreData, with the TypeToken keeping the nested generic type.
                return TextUtils.isEmpty(rawJsonData) ? null : new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<List<ScoreData>>>() {
                }.getType());
            }
        };
        // Sends a GET with a new UserIdSend as parameters; the handler above receives the parsed
        // list.
        HttpUtil.get("https://api1.service.example:18002/Tools/get_code", new UserIdSend(), inParameter);
    }

//    广播接收者
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All three registered actions lead to the same fresh getData call.
            String action = intent.getAction();
            if(action.equals("buildhenhouse")||action.equals("login_ok")){
                getData();
            }else if(action.equals("immunization_ok")){
                getData();
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
//        取消广播接收者
        if(mRefreshBroadcastReceiver!=null){
            // Removes the registration made in InitViewPager so the host activity stops delivering
            // broadcasts here.
            getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
        }
    }

    @Override
    protected void netErrorRefresh() {
        // Runs the base class's retry step first, then fetches the score list again.
        super.netErrorRefresh();
        getData();
    }
}
