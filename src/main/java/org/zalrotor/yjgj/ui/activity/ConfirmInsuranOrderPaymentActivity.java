/*
 * Shows an order confirmation screen built from the CreatOrderSend and GoodsBean passed in the
 * intent's "bundle" extra, and works out a total and a down payment from the order and the chosen
 * coupon. The user picks or adds an address and picks a coupon through child screens. Their
 * RESULT_OK replies come back through onActivityResult, which redraws the screen with showAddress
 * or initData. Paying fills send with the payable amount, address id, user id and coupon id, posts
 * it, and on a non-null reply opens CashierActivity. When the cashier returns RESULT_OK under
 * request 1110, this screen finishes.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.AddressBean;
import org.zalrotor.yjgj.control.bean.GoodsBean;
import org.zalrotor.yjgj.control.bean.InsuranceBackBean;
import org.zalrotor.yjgj.control.bean.messageSend.CreatOrderSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;
import org.zalrotor.yjgj.utils.util.MyToast;
import org.zalrotor.yjgj.utils.util.Utils;
import org.zalrotor.yjgj.utils.util.ViewStyle;

/**
 * Acts as its own click listener for the address, coupon and pay views, and as the menu listener
 * passed to setLeftMenu.
 */
public class ConfirmInsuranOrderPaymentActivity extends BaseActivity implements View.OnClickListener,
        OnMenuClickListener {

    private RelativeLayout rlAddress, address, rlCoupons, rlInstallment;
    private TextView addressName, addressPhone, addressDetail, addressTv, coupons, insuranType, insuranName,
            insuranCount, insuranTotal, transPrice, transPrice1, useConpous, useTrans, total, yiyouhui, needPay,
            payMent, payCount, perCount;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, and the cashier
     * screen uses the separate literal 1110.
     */
    public final int GOTOADDRESSLIST = 1201;
    public final int GOTOADDADDRESS = 1202;
    public final int GOTOCOUONS = 1203;
    private Intent intent;
    private AddressBean Address;
    private AddressBean defaultAddress;
    private AddressBean addressBean;

    private String addressID;
    private GoodsBean goodBean;
    private List<AddressBean> adds;
    private Button sureInsure;
    /**
     * Picks the branch in onClick: true opens the add-address screen, false opens the address
     * list. It turns false once any address is drawn.
     */
    private boolean isAddressEmpty = true;
    private CreatOrderSend send;
    private String payPrice = "";
    private String count = "";
    private double heji;
    private double shoufu;
    /**
     * The exact string "0.0" means no coupon. CouponsActivity returns this same string when the
     * user declines a coupon, and initData compares by string equality.
     */
    private String couponsPrice = "0.0";
    private String coupons_id = "";
    /**
     * Indexed by the goods type minus one, so type "1" maps to the first entry.
     */
    private String[] types = {"保险", "预混料", "浓缩料", "全价料", "设备", "添加剂", "兽药", "疫苗", "原料"};
    /**
     * Reassigned to the newest instance on every onCreate, cleared when that instance is destroyed.
     */
    public static ConfirmInsuranOrderPaymentActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_insurance_payment);
        instance = this;
        initView();
    }

    public void initView() {
        setTitle("提交订单");
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        // The launching intent must carry a "bundle" extra holding "send", "goodBean", "price" and
        // "count". Without extras, getExtras() returns null and this line throws.
        Bundle budle = getIntent().getExtras().getBundle("bundle");
        send = (CreatOrderSend) budle.getSerializable("send");
        goodBean = (GoodsBean) budle.getSerializable("goodBean");
        payPrice = budle.getString("price");
        count = budle.getString("count");
        rlAddress = (RelativeLayout) findViewById(R.id.rl_address_info);
        addressName = (TextView) findViewById(R.id.tv_insurance_address_name);
        addressPhone = (TextView) findViewById(R.id.tv_insurance_address_phone);
        addressDetail = (TextView) findViewById(R.id.tv_insurance_address);
        address = (RelativeLayout) findViewById(R.id.rl_insuran_address);
        addressTv = (TextView) findViewById(R.id.tv_add_address);
        rlCoupons = (RelativeLayout) findViewById(R.id.rl_coupons_info);
        coupons = (TextView) findViewById(R.id.tv_coupons_price);
        insuranType = (TextView) findViewById(R.id.tv_insuran_type);
        insuranName = (TextView) findViewById(R.id.tv_insuran_name);
        insuranCount = (TextView) findViewById(R.id.tv_insuran_count);
        insuranTotal = (TextView) findViewById(R.id.tv_insuran_total);
        transPrice = (TextView) findViewById(R.id.tv_trans_total);
        transPrice1 = (TextView) findViewById(R.id.tv_trans_total1);
        useConpous = (TextView) findViewById(R.id.tv_coupon_youhui);
        useTrans = (TextView) findViewById(R.id.tv_trans_youhui);
        total = (TextView) findViewById(R.id.tv_total);
        yiyouhui = (TextView) findViewById(R.id.tv_yiyouhui);
        needPay = (TextView) findViewById(R.id.tv_haixufu);
        rlInstallment = (RelativeLayout) findViewById(R.id.rl_installment);
        payMent = (TextView) findViewById(R.id.tv_payment);
        payCount = (TextView) findViewById(R.id.tv_pay_count);
        perCount = (TextView) findViewById(R.id.tv_percount_pay);
        sureInsure = (Button) findViewById(R.id.btn_pay);
        address.setOnClickListener(this);
        sureInsure.setOnClickListener(this);
        rlCoupons.setOnClickListener(this);
        initData();
    }

    /**
     * Runs at start and again after each coupon choice, recomputing every price label from
     * couponsPrice, send and goodBean.
     */
    public void initData() {
        double co = 0;
        if (!couponsPrice.equals("0.0")) {
            coupons.setText(couponsPrice + "元券");
            co += Double.parseDouble(couponsPrice);
        } else {
            coupons.setText("未选用");
        }

        // The discount shown is the charge plus the coupon. For example, a charge of 10 and a 5
        // coupon give 15.
        double gongyouhui = Utils.add(goodBean.getCharge(), co);
        // The total is the goods price plus the charge, and it takes no discount.
        heji = Utils.add(send.getGoods_total_price(), goodBean.getCharge());
        // 选过或新加了地址就不再换回默认地址
        if (Address == null) {
            addressID = MySharedPreferences.getString(this, "add_id", "user_data");
        }
        // Computes payment + charge - (charge + coupon), so the charge cancels out. If Utils.add
        // and Utils.sub add and subtract, a payment of 100, charge of 10 and coupon of 5 give 110
        // - 15 = 95.
        shoufu = Utils.sub(Utils.add(send.getPayment(), goodBean.getCharge()), gongyouhui);
        // The saved default address is drawn only before the user has picked or added one, and
        // only if a saved id exists.
        if (Address == null && !TextUtils.isEmpty(addressID)) {
            addressTv.setVisibility(View.GONE);
            rlAddress.setVisibility(View.VISIBLE);
            addressName.setText(MySharedPreferences.getString(this, "add_name", "user_data"));
            addressPhone.setText(MySharedPreferences.getString(this, "add_phone", "user_data"));
            addressDetail.setText("地址:" + MySharedPreferences.getString(this, "add_text", "user_data"));
            isAddressEmpty = false;
        }
        payMent.setText("￥" + send.getPayment());
        payCount.setText("每期支付/" + send.getPay_count() + "期");
        perCount.setText("￥" + send.getPercount_pay());
        // A type outside 1 to 9 throws ArrayIndexOutOfBoundsException, and a non-numeric type
        // throws NumberFormatException.
        insuranType.setText(types[Integer.valueOf(goodBean.getType()) - 1]);
        insuranName.setText(goodBean.getTitle());
        insuranCount.setText("x" + send.getAmount());
        insuranTotal.setText("￥" + send.getGoods_total_price());
        transPrice.setText("￥" + goodBean.getCharge());
        transPrice1.setText("￥" + goodBean.getCharge());
        useConpous.setText("-￥" + couponsPrice);
        useTrans.setText("-￥" + goodBean.getCharge());
        ViewStyle.setSubscriptColor1(ConfirmInsuranOrderPaymentActivity.this, "合计 ￥" + heji, total, 2,
                ("合计 ￥" + heji).length(), Color.parseColor("#fe3057"), 14);
        ViewStyle.setSubscriptColor1(ConfirmInsuranOrderPaymentActivity.this, "首付 ￥" + shoufu, needPay, 3,
                ("首付 ￥" + shoufu).length(), Color.parseColor("#fe3057"), 15);
        yiyouhui.setText("已优惠 ￥" + gongyouhui);

    }

    /**
     * Shared by both address results. It swaps the add prompt for the filled address block, which
     * is what nowInsure checks before paying.
     */
    public void showAddress(AddressBean addressBean) {
        addressTv.setVisibility(View.GONE);
        rlAddress.setVisibility(View.VISIBLE);
        addressName.setText(addressBean.getName());
        addressPhone.setText(addressBean.getMobile());
        addressDetail.setText("地址:" + addressBean.getAddress());
        isAddressEmpty = false;
    }

    // 由添加地址、地址列表、抵用券和收银台回来
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so backing out of a child screen leaves the
        // address and coupon unchanged.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case GOTOADDRESSLIST:
                    if (data != null) {
                        // The address list replies under "Address", while the add screen replies
                        // under "success".
                        Address = (AddressBean) data.getSerializableExtra("Address");
                        addressID = Address.getId();

                        showAddress(Address);
                    }
                    break;
                case GOTOADDADDRESS:
                    if (data != null) {
                        Address = (AddressBean) data.getSerializableExtra("success");
                        addressID = Address.getId();
                        showAddress(Address);
                    }
                    break;
                case GOTOCOUONS:
                    if (data != null) {
                        // The coupon amount and id replace the current ones, then initData
                        // recomputes the totals with the new amount.
                        couponsPrice = data.getStringExtra("coupons");
                        coupons_id = data.getStringExtra("coupons_id");
                        initData();
                    }
                    break;
                // The cashier screen, opened from onSuccess with this code, closes this screen too
                // when it reports RESULT_OK.
                case 1110:
                    finish();
                    break;
                default:
                    break;
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points here, so destroying an older instance does not
        // erase a newer one.
        if (instance == this) instance = null;
    }

    @Override
    public void clickLeftMenu() {
        finish();
    }

    @Override
    public void clickRightMenu(int type, View v) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_insuran_address:// 地址列表和添加地址
                if (isAddressEmpty) {
                    // This branch uses a local Intent, while the list and coupon branches reuse
                    // the intent field.
                    Intent intent = new Intent(this, AddressAddActivity.class);
                    startActivityForResult(intent, GOTOADDADDRESS);
                } else {
                    intent = new Intent(this, AddresListActivity.class);
                    intent.putExtra("from", 1);
                    startActivityForResult(intent, GOTOADDRESSLIST);
                }
                break;
            case R.id.rl_coupons_info:// 抵用券
                intent = new Intent(this, CouponsActivity.class);
                intent.putExtra("type", goodBean.getType());
                startActivityForResult(intent, GOTOCOUONS);
                break;
            case R.id.btn_pay:
                nowInsure();
                break;

            default:
                break;
        }

    }

    /**
     * 立即投保
     */
    private void nowInsure() {
        // Address presence is read from the address block's visibility, which only initData and
        // showAddress set to visible.
        if (rlAddress.getVisibility() != View.VISIBLE) {
            MyToast.showToast("地址不能为空");
            return;
        }
        // Sends the computed down payment as text, for example 95.0 becomes "95.0".
        send.setPayable(shoufu + "");
        // addressID comes from prefs or from the picked address, and Integer.valueOf throws if it
        // is not numeric.
        send.setAddress_id(Integer.valueOf(addressID));
        send.setUser_id(Config.getUserId());
        // The coupon id is set only when non-empty, and declining a coupon returns "", so no
        // coupon id is set then.
        if (!TextUtils.isEmpty(coupons_id)) {
            send.setCoupon_id(Integer.valueOf(coupons_id));
        }
        HttpUtil.post("https://api.shop.example:18002/Order/create", send,
                new BinaryHttpResponseHandlerReceive<InsuranceBackBean>(this, this, this) {

                    @Override
                    protected MessageReceive<InsuranceBackBean> parseResponse(String rawJsonData,
                                                                              boolean isFailure) throws Throwable {

                        // An empty body gives null instead of being passed to Gson.
                        return TextUtils.isEmpty(rawJsonData) ? null : new Gson().fromJson(rawJsonData,
                                new TypeToken<MessageReceive<InsuranceBackBean>>() {
                                }.getType());
                    }

                    @Override
                    public void onSuccess(InsuranceBackBean response) {
                        // The cashier is opened only when the parsed reply holds a bean.
                        if (response != null) {
                            intent = new Intent(ConfirmInsuranOrderPaymentActivity.this, CashierActivity.class);
                            intent.putExtra("price", shoufu + "");
                            intent.putExtra("count", send.getAmount() + "");
                            intent.putExtra("type", goodBean.getType());
                            intent.putExtra("title", goodBean.getTitle());

                            intent.putExtra("bill_sn", response.getBill_sn());
                            intent.putExtra("order_sn", response.getOrder_sn());
                            // Order time is taken as the device clock in milliseconds at the
                            // moment the reply arrives.
                            intent.putExtra("order_time", System.currentTimeMillis() + "");
                            // The cast needs getSummary to return an ArrayList, otherwise it
                            // throws ClassCastException.
                            intent.putStringArrayListExtra("summary", (ArrayList<String>) goodBean.getSummary());
                            startActivityForResult(intent, 1110);

                        }
                    }
                });
    }
}
