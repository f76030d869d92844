/*
 * Shows the account page: it binds the layout's rows and text views, sends each tap to the
 * matching activity, and, when a login token is stored, fetches the default address and keeper
 * details from the server. Most entries first check Config.Token and open LoginOneActivity when it
 * is empty. A broadcast receiver is registered on the host activity in onViewCreated and removed
 * in onDestroy. On "login_ok" or "newaddress" it fetches again, and on "esc" it returns the page
 * to its logged-out look. A successful fetch fills the address panel and writes the values into
 * the "user_data" preferences and the keep fields.
 */
package org.zalrotor.yjgj.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.AddressBean;
import org.zalrotor.yjgj.control.bean.messageSend.UserIdSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.ui.activity.AddresListActivity;
import org.zalrotor.yjgj.ui.activity.AllOrdersActivity;
import org.zalrotor.yjgj.ui.activity.CouponsActivity;
import org.zalrotor.yjgj.ui.activity.FeedBackActivity;
import org.zalrotor.yjgj.ui.activity.ForUsActivity;
import org.zalrotor.yjgj.ui.activity.LoginOneActivity;
import org.zalrotor.yjgj.ui.activity.MyBillsActivity;
import org.zalrotor.yjgj.ui.activity.RankingListActivity;
import org.zalrotor.yjgj.ui.common.BaseFragment;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;
import org.zalrotor.yjgj.utils.util.ViewUtil;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * View references bound in onViewCreated; getData's callback and the receiver write to them,
     * so both depend on onViewCreated having run first.
     */
    TextView allOrder;
    TextView yjRanking;
    TextView hirePurchase;
    TextView call;
    ImageView civ_me_pic;
    TextView name;
    RelativeLayout dizhilan;
    RelativeLayout shouhuoren;
    RelativeLayout yangjiguanjia;
    TextView addADDress;
    TextView shr_name;
    TextView shr_phone;
    TextView shr_add;
    TextView yj_address;
    TextView yj_name;
    TextView yj_phone;
    TextView aboutWe;
    TextView feedBack;
    /**
     * Root container passed with the fragment's view to setErrorView; it is not otherwise used
     * here.
     */
    private RelativeLayout allrl;
    TextView coupons;
    @Override
    protected int getLayoutId() {
        return R.layout.me_activity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("我的");
        allrl = (RelativeLayout) view.findViewById(R.id.allrl);
        allOrder = (TextView) view.findViewById(R.id.allOrder);
        civ_me_pic = (ImageView) view.findViewById(R.id.civ_me_pic);
        yjRanking = (TextView) view.findViewById(R.id.yjRanking);
        hirePurchase = (TextView) view.findViewById(R.id.hirePurchase);
        call = (TextView) view.findViewById(R.id.call);
        dizhilan = (RelativeLayout) view.findViewById(R.id.dizhilan);
        shouhuoren = (RelativeLayout) view.findViewById(R.id.shouhuoren);
        yangjiguanjia = (RelativeLayout) view.findViewById(R.id.yangjiguanjia);
        addADDress = (TextView)view. findViewById(R.id.addADDress);
        name = (TextView) view.findViewById(R.id.name);
        shr_name = (TextView) view.findViewById(R.id.shr_name);
        shr_phone = (TextView) view.findViewById(R.id.shr_phone);
        shr_add = (TextView) view.findViewById(R.id.shr_add);
        yj_address = (TextView) view.findViewById(R.id.yj_address);
        yj_name = (TextView) view.findViewById(R.id.yj_name);
        yj_phone = (TextView) view.findViewById(R.id.yj_phone);
        aboutWe = (TextView) view.findViewById(R.id.aboutWe);
        feedBack = (TextView) view.findViewById(R.id.feed_back);
        coupons = (TextView) view.findViewById(R.id.tv_coupons);
        // Hands the root container to the base class's error-view handling before any listener or
        // request is set up.
        setErrorView(allrl,view);
        hirePurchase.setOnClickListener(this);
        yjRanking.setOnClickListener(this);
        allOrder.setOnClickListener(this);
        dizhilan.setOnClickListener(this);
        civ_me_pic.setOnClickListener(this);
        call.setOnClickListener(this);
        aboutWe.setOnClickListener(this);
        feedBack.setOnClickListener(this);
        coupons.setOnClickListener(this);
        // An empty token means logged out: the name row offers login and the address panel is
        // hidden with GONE so it takes no space; with a token, getData's success callback makes
        // the panel visible.
        if (TextUtils.isEmpty(Config.Token.getToken(getActivity()))) {
            name.setText("登录/注册");
            dizhilan.setVisibility(View.GONE);
        } else {
            getData();
        }
        //注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("login_ok");
        myIntentFilter.addAction("newaddress");
        myIntentFilter.addAction("esc");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, myIntentFilter);

    }

    @Override
    public void onClick(View view) {
        // Each case is keyed on the clicked view's id. Coupons, orders, ranking, instalments and
        // address check the token and open LoginOneActivity when it is empty. Feedback, about and
        // hotline open without a login check.
        switch (view.getId()) {
            case R.id.tv_coupons://优惠券
                if (TextUtils.isEmpty(Config.Token.getToken(getActivity()))) {
                    startActivity(new Intent(getActivity(), LoginOneActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), CouponsActivity.class));
                }
                break;
            // The avatar only reacts when logged out; with a token, tapping it does nothing.
            case R.id.civ_me_pic:
                if (TextUtils.isEmpty(Config.Token.getToken(getActivity()))) {
                    startActivity(new Intent(getActivity(), LoginOneActivity.class));
                }
                break;
            case R.id.allOrder://全部订单

                if (TextUtils.isEmpty(Config.Token.getToken(getActivity()))) {
                    startActivity(new Intent(getActivity(), LoginOneActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AllOrdersActivity.class));
                }

                break;
            case R.id.yjRanking://养鸡排行
                if (TextUtils.isEmpty(Config.Token.getToken(getActivity()))) {
                    startActivity(new Intent(getActivity(), LoginOneActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), RankingListActivity.class));
                }
                break;
            case R.id.hirePurchase://我的分期
                if (TextUtils.isEmpty(Config.Token.getToken(getActivity()))) {
                    startActivity(new Intent(getActivity(), LoginOneActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyBillsActivity.class));
                }
                break;
            case R.id.dizhilan://地址
                if (TextUtils.isEmpty(Config.Token.getToken(getActivity()))) {
                    startActivity(new Intent(getActivity(), LoginOneActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AddresListActivity.class));
                    break;
                }
                break;
            case R.id.feed_back: // 意见反馈
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.aboutWe: // 关于我们
                startActivity(new Intent(getActivity(), ForUsActivity.class));
                break;
            case R.id.call://热线
                // Opens the dialer with the number held in the call_num string resource.
                ViewUtil.callDialer2(getActivity(),getString(R.string.call_num));
                break;
        }
    }


    /*获取数据*/
    public void getData() {

        // The fragment is passed as each of the handler's three constructor arguments; what those
        // arguments and the true flag control is decided inside BinaryHttpResponseHandlerReceive.
        BinaryHttpResponseHandlerReceive<AddressBean> inParameter = new BinaryHttpResponseHandlerReceive<AddressBean>(MeFragment.this, MeFragment.this,MeFragment.this, true) {

            @Override
            public void onSuccess(AddressBean addressBean) {
                // A null bean leaves every view and stored preference as it was.
                if (addressBean != null) {
                    name.setText(addressBean.getName());
                    dizhilan.setVisibility(View.VISIBLE);
                    // If either the address or the mobile is empty, the add-address prompt is
                    // shown and the consignee block is hidden with INVISIBLE, which keeps its
                    // space. In that case the add_name, add_phone and add_text preferences are not
                    // overwritten.
                    if (TextUtils.isEmpty(addressBean.getAddress())||TextUtils.isEmpty(addressBean.getMobile())) {
                        addADDress.setVisibility(View.VISIBLE);
                        shouhuoren.setVisibility(View.INVISIBLE);
                    }else{
                        addADDress .setVisibility(View.INVISIBLE);
                        shr_name.setText(addressBean.getName());
                        shr_phone.setText(addressBean.getMobile());
                        String add_text;
                        // The four cities listed get only 市 added before the address, while any
                        // other province gets province, 省, city and 市. For example, province 北京
                        // and address X give 北京市X, and province 江苏 with city 南京 gives 江苏省南京市X.
                        switch (addressBean.getProvince()){
                            case "北京":
                                add_text="北京市"+addressBean.getAddress();
                                break;
                            case "天津":
                                add_text="天津市"+addressBean.getAddress();
                                break;
                            case "上海":
                                add_text="上海市"+addressBean.getAddress();
                                break;
                            case "重庆":
                                add_text="重庆市"+addressBean.getAddress();
                                break;
                            default:
                                add_text=addressBean.getProvince()+"省"+addressBean.getCity()+"市"+addressBean.getAddress();
                                break;
                        }
                        shr_add.setText(add_text);

                        shouhuoren.setVisibility(View.VISIBLE);
                        // These keys are written only on the full-address branch, so the stored
                        // add_text matches what shr_add shows.
                        MySharedPreferences.setString(getActivity(),"add_name",addressBean.getName(),"user_data");
                        MySharedPreferences.setString(getActivity(),"add_phone",addressBean.getMobile(),"user_data");
                        MySharedPreferences.setString(getActivity(),"add_text",add_text,"user_data");
                    }
                    // Keeper unit, name and phone are shown whether or not the consignee address
                    // was complete.
                    yj_address.setText(addressBean.getKeeper_unit());
                    yj_name.setText(addressBean.getKeeper_name());
                    yj_phone.setText(addressBean.getKeeper_tel());
                    keepName=addressBean.getKeeper_name();
                    keepPhone=addressBean.getKeeper_tel();
                    keepAddress=addressBean.getKeeper_unit();
                    keepCode=addressBean.getCode();

                    // Keeper details and code go into the same "user_data" preferences file as the
                    // address values.
                    MySharedPreferences.setString(getActivity(),"Keeper_unit",addressBean.getKeeper_unit(),"user_data");
                    MySharedPreferences.setString(getActivity(),"Keeper_name",addressBean.getKeeper_name(),"user_data");
                    MySharedPreferences.setString(getActivity(),"Keeper_tel",addressBean.getKeeper_tel(),"user_data");
                    MySharedPreferences.setString(getActivity(),"code",addressBean.getCode(),"user_data");
                }
            }

            @Override
            protected MessageReceive<AddressBean> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // An empty body returns null instead of reaching Gson. Otherwise the JSON is read
                // as a MessageReceive wrapping an AddressBean, and the TypeToken keeps the generic
                // type that erasure would otherwise lose.
                return TextUtils.isEmpty(rawJsonData) ? null : new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<AddressBean>>() {
                }.getType());
            }
        };
        // Sends a GET with the parameters from a new UserIdSend; the handler above receives the
        // parsed AddressBean.
        HttpUtil.get("https://api1.service.example:18002/Address/getDefaultAddr", new UserIdSend(), inParameter);
    }
    /**
     * Copies of the last fetched keeper name, phone, unit and code, overwritten on each non-null
     * success.
     */
    private String keepName;
    private String keepPhone;
    private String keepAddress;
    private String keepCode;

//    广播接收者
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "login_ok" and "newaddress" both fetch again. "esc" repeats the logged-out setup
            // from onViewCreated but leaves the consignee and keeper texts as they were.
            String action = intent.getAction();
            if(action.equals("login_ok")||action.equals("newaddress")){
                getData();
            }else if(action.equals("esc")){
                name.setText("登录/注册");
                dizhilan.setVisibility(View.GONE);
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
//        取消广播接收者
        if(mRefreshBroadcastReceiver!=null){
            // Undoes the registration made on the host activity in onViewCreated, so the activity
            // stops delivering broadcasts to this fragment.
            getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
        }
    }

    @Override
    protected void netErrorRefresh() {
        // Runs the same token check as onViewCreated, so a retry either restores the logged-out
        // look or fetches again; unlike the other fragment, it does not call the base
        // implementation.
        if (TextUtils.isEmpty(Config.Token.getToken(getActivity()))) {
            name.setText("登录/注册");
            dizhilan.setVisibility(View.GONE);
        } else {
            getData();
        }
    }
}
