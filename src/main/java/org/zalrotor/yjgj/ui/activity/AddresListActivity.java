/*
 * Shows the current user's address list in a pull-to-refresh list and lets the user open the
 * add-address screen. initView wires the views and calls getData, which fetches the list for
 * Config.getUserId() and passes the parsed result to AddressNewAdapter with the "from" intent
 * extra. The same fetch runs again on pull-to-refresh and when a child screen returns RESULT_OK
 * with request code 1114 or 1115, so the list is always reloaded from the server rather than
 * patched locally. Tapping the add icon or the empty-state layout starts AddressAddActivity with
 * code 1115.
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
import org.zalrotor.yjgj.control.bean.AddressBean;
import org.zalrotor.yjgj.control.bean.messageSend.UserIdSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.ui.adapter.AddressNewAdapter;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.utils.pullrefresh.SingleLayoutListView;

/**
 * 地址选择
 */
public class AddresListActivity extends BaseActivity implements SingleLayoutListView.OnRefreshListener{
    private SingleLayoutListView listView;
    private List<AddressBean> adds;
    private Intent intent;
    private AddressBean Address;
    private ImageView emptyView;
    private TextView emptyText;
    private AddressNewAdapter adapter;
    /**
     * Int extra "from", 0 when absent; passed unchanged to adapter.update on every successful
     * load.
     */
    private int from;
    //新人设置地址空页面
    private RelativeLayout nodata_address;
    private ImageView addAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select);
        initView();
    }

    public void initView() {
        setTitle("选择地址");
        addBack();
        from = getIntent().getIntExtra("from", 0);

        listView = (SingleLayoutListView) findViewById(R.id.lv_address);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(this);
        emptyView = (ImageView) findViewById(R.id.ivEmptyView);
        emptyText = (TextView) findViewById(R.id.tvEmptyText);
        nodata_address=(RelativeLayout) findViewById(R.id.nodata_address);
        addAddress =(ImageView) findViewById(R.id.iv_add_address);

        // The add icon is forced visible and given its image here; both it and the empty-state
        // layout are routed to onClick.
        addAddress.setVisibility(View.VISIBLE);
        addAddress.setBackgroundResource(R.mipmap.addhenhouse);
        addAddress.setOnClickListener(this);
        nodata_address.setOnClickListener(this);


        emptyText.setText(getString(R.string.address_empty_bg));
        emptyView.setImageResource(R.mipmap.bg_no_answer);
        emptyView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getData();

        // The guard keeps a single adapter instance attached to the list if initView runs again.
        if(adapter==null){
            adapter = new AddressNewAdapter(this);
            listView.setAdapter(adapter);
        }


    }

    private void getData() {
        UserIdSend userIdSend = new UserIdSend();
        userIdSend.setUser_id(Config.getUserId());


        HttpUtil.get("https://api1.app.example:18002/Address/getList",userIdSend,new BinaryHttpResponseHandlerReceive<List<AddressBean>>(this,this,this){

            @Override
            protected MessageReceive<List<AddressBean>> parseResponse(
                    String rawJsonData, boolean isFailure) throws Throwable {
                MessageReceive<List<AddressBean>> messageReceive = null;
                if (TextUtils.isEmpty(rawJsonData)) {
                } else {
                    Gson gson = new Gson();
                    messageReceive = gson.fromJson(rawJsonData,
                            new TypeToken<MessageReceive<List<AddressBean>>>() {
                            }.getType());
                }
                return messageReceive;
            }

            @Override
            public void onSuccess(List<AddressBean> data) {
                // A null list leaves the current rows and the refresh indicators as they are; a
                // non-null one replaces the whole list, so an empty list clears the rows.
                if (data!=null) {
                    if (adds == null) {
                        adds = new ArrayList<>();
                    }
                    adds = data;
                    adapter.update(adds, from);
                    listView.onRefreshComplete();
                    listView.onLoadMoreComplete();
                }

            }

            @Override
            public void onSuccess(List<AddressBean> data, String msg,
                                  String code) {
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a reload, so a cancelled child screen leaves the list as it was;
        // both request codes refresh the whole list from the server.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1114:
                case 1115:
                    getData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh(SingleLayoutListView listView) {
        getData();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base activity still handles its own views; 1115 is one
        // of the codes onActivityResult reloads on.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add_address:
            case R.id.nodata_address:
                intent = new Intent(this,AddressAddActivity.class);
                startActivityForResult(intent, 1115);
                break;
            default:
                break;
        }
    }


}
