/*
 * Shows an order confirmation screen built from a bundle the caller passes in, and lets the user
 * pick an address and a coupon before submitting the order. initView binds the views and then
 * calls initData, which works out the discount and the payable total and fills every price text;
 * initData runs again whenever a coupon comes back. The address comes either from shared
 * preferences or from the address screens through onActivityResult, and isAddressEmpty decides
 * which of those screens the address row opens. Pay posts the filled CreatOrderSend to the
 * order-create endpoint, and a non-null response opens the cashier with request code 1110, whose
 * OK result finishes this screen.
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
 * 确认保险订单<br/>
 */
public class ConfirmInsuranOrderActivity extends BaseActivity implements
        View.OnClickListener, OnMenuClickListener {

    /**
     * Its visibility is the only check nowInsure makes before paying, so the address row must be
     * shown before an order can be submitted.
     */
    private RelativeLayout rlAddress;
    /** 收获人名称 **/
    private TextView addressName;
    /** 收获人电话 **/
    private TextView addressPhone;
    /** 详细地址 **/
    private TextView addressDetail;
    /** 收货地址 **/
    private AddressBean Address;
    /** 收货地址布局 **/
    private RelativeLayout address;
    /** 商品类型 **/
    private TextView insuranType;
    /** 保险名称 **/
    private TextView insuranName;
    /** 保险数量 **/
    private TextView insuranCount;
    /** 保险总价 **/
    private TextView insuranTotal;
    /** 运费总价 **/
    private TextView transPrice;
    /**
     * Shows the freight again as a deduction, next to the coupon deduction in useConpous.
     */
    private TextView useTrans;
    private TextView useConpous;
    private TextView total;

    /**
     * These four lines show the price breakdown; the first three get styled spans in initData.
     */
    private TextView yuanjia;
    private TextView youhui;
    private TextView yiyouhui;
    private TextView needPay;

    /** 去支付 **/
    private Button sureInsure;

    /**
     * Reused for every screen this activity starts, including inside the success callback, so each
     * use overwrites the last.
     */
    private Intent intent;
    /** 提交订单bean **/
    private CreatOrderSend send;
    /** 商品详情bean **/
    private GoodsBean goodBean;
    private AddressBean addressBean;
    /**
     * Comes from the "add_id" preference or from the id of the chosen Address; nowInsure parses it
     * with Integer.valueOf, so it must hold digits.
     */
    private String addressID;
    /**
     * Indexed by goods type minus one, so type "1" gives the first entry; any type outside 1 to 9
     * throws ArrayIndexOutOfBoundsException in initData.
     */
    private String[] types;
    private TextView addressTv;
    public static ConfirmInsuranOrderActivity instance;
    /**
     * Request codes matched in onActivityResult; the cashier uses the literal 1110 instead.
     */
    public final int GOTOADDRESSLIST = 1201;
    public final int GOTOADDADDRESS = 1202;
    public final int GOTOCOUONS = 1203;
    /**
     * Stays true until an address is shown; while true, tapping the address row opens the
     * add-address screen instead of the list.
     */
    private boolean isAddressEmpty = true;

    // 优惠券
    private RelativeLayout rlCoupons;
    private TextView coupons;// 优惠券金额
    /**
     * Payable amount. With goods total 100, charge 10 and coupon 5, the discount is 10 + 5 = 15
     * and heji is 110 - 15 = 95, so the freight always cancels out.
     */
    private double heji;// 合计
    private String payPrice = "";
    private String count = "";
    /**
     * The exact text "0.0" means no coupon; initData compares strings, so a returned "0" would
     * count as a chosen coupon worth zero.
     */
    private String couponsPrice = "0.0";// 优惠券金额
    /**
     * Left empty when no coupon is chosen, and then no coupon id is sent.
     */
    private String coupons_id = "";// 优惠券 id
    private List<AddressBean> adds;
    private AddressBean defaultAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there needs it.
        setContentView(R.layout.activity_confirm_insurance);
        // Each onCreate overwrites this static reference with the newest instance; onDestroy clears it.
        instance = this;
        initView();
    }

    /**
     * Reads the caller's bundle, binds the views, attaches listeners and then fills the data, in
     * that order.
     */
    public void initView() {
        setTitle("提交订单");
        setLeftMenu(R.mipmap.ic_back_white, "", this);

        types = new String[] { "保险", "预混料", "浓缩料", "全价料", "设备", "添加剂", "兽药",
                "疫苗", "原料" };

        // The caller must put a Bundle under "bundle" holding "send" and "goodBean"; if either is
        // missing, initData fails with a NullPointerException.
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
        useConpous = (TextView) findViewById(R.id.tv_coupon_youhui);
        useTrans = (TextView) findViewById(R.id.tv_trans_youhui);

        total = (TextView) findViewById(R.id.tv_total);

        yuanjia = (TextView) findViewById(R.id.tv_yuanjia);
        youhui = (TextView) findViewById(R.id.tv_gongyouhui);
        yiyouhui = (TextView) findViewById(R.id.tv_yiyouhui);
        needPay = (TextView) findViewById(R.id.tv_haixufu);

        sureInsure = (Button) findViewById(R.id.btn_pay);

        // Only these three views use this activity as their click listener; the back button goes
        // through clickLeftMenu.
        address.setOnClickListener(this);
        sureInsure.setOnClickListener(this);
        rlCoupons.setOnClickListener(this);
        initData();
    }

    /**
     * Rebuilds every price text from couponsPrice, goodBean and send, so running it again after a
     * coupon change replaces the old values.
     */
    public void initData() {
        double co;
        // 选择优惠券与否
        if (!couponsPrice.equals("0.0")) {
            coupons.setText(couponsPrice + "元券");
            co = Double.parseDouble(couponsPrice);
        } else {
            coupons.setText("未选用");
            co = 0.0;
        }
        // 共优惠
        double gongyouhui = Utils.add(goodBean.getCharge(), co);
        // 合计
        heji = Utils.sub(
                Utils.add(send.getGoods_total_price(), goodBean.getCharge()),
                gongyouhui);
        // 判断是否有默认地址（选过或新加了地址就不再换回默认地址）
        if (Address == null) {
            // Preferences are read only while no address has been picked on this screen, so a
            // rerun keeps a chosen address.
            addressID = MySharedPreferences.getString(
                    ConfirmInsuranOrderActivity.this, "add_id", "user_data");
        }
        // If no saved id exists, the row stays as the layout sets it and isAddressEmpty stays
        // true.
        if (Address == null && !TextUtils.isEmpty(addressID)) {
            addressTv.setVisibility(View.GONE);
            rlAddress.setVisibility(View.VISIBLE);
            addressName.setText(MySharedPreferences.getString(
                    ConfirmInsuranOrderActivity.this, "add_name", "user_data"));
            addressPhone.setText(MySharedPreferences
                    .getString(ConfirmInsuranOrderActivity.this, "add_phone",
                            "user_data"));
            addressDetail.setText("地址:"
                    + MySharedPreferences.getString(
                            ConfirmInsuranOrderActivity.this, "add_text",
                            "user_data"));
            isAddressEmpty = false;
        }
        // Integer.valueOf throws NumberFormatException if the type is not numeric.
        insuranType.setText(types[Integer.valueOf(goodBean.getType()) - 1]);
        insuranName.setText(goodBean.getTitle());
        insuranCount.setText("x" + send.getAmount());
        insuranTotal.setText("￥" + send.getGoods_total_price());

        transPrice.setText("￥" + goodBean.getCharge());// 运费
        useConpous.setText("-￥" + couponsPrice);// 优惠券金额

        // The freight is shown both as a charge and as fully deducted.
        useTrans.setText("-￥" + goodBean.getCharge());// 运费已优惠

        // 设置字体大小及颜色
        ViewStyle.setStyleBigBoldNew("原价 ￥"
                + Utils.add(send.getGoods_total_price(), goodBean.getCharge()),
                yuanjia, 3, ("原价￥"
                        + Utils.add(send.getGoods_total_price(),
                                goodBean.getCharge())).length() + 1);
        // Start 4 is the ￥ in "共优惠 ￥", and the end is again the full text length.
        ViewStyle.setStyleBigBoldNew("共优惠 ￥" + gongyouhui, youhui, 4,
                ("共优惠￥" + gongyouhui).length() + 1);

        // Here the start index 2 is the space before ￥, and the end is the exact text length.
        ViewStyle.setSubscriptColor1(ConfirmInsuranOrderActivity.this, "合计 ￥"
                + heji, total, 2, ("合计 ￥" + heji).length(),
                Color.parseColor("#fe3057"), 14);
        // Shows the same heji as the total; start 3 is the space after "还需付".
        ViewStyle.setSubscriptColor1(ConfirmInsuranOrderActivity.this, "还需付 ￥"
                + heji, needPay, 3, ("还需付 ￥" + heji).length(),
                Color.parseColor("#fe3057"), 15);
        yiyouhui.setText("已优惠 ￥" + gongyouhui);

    }

    /**
     * Fills the address row from the bean and clears isAddressEmpty, so the next tap opens the
     * address list.
     */
    public void showAddress(AddressBean addressBean) {
        addressTv.setVisibility(View.GONE);
        rlAddress.setVisibility(View.VISIBLE);
        addressName.setText(addressBean.getName());
        addressPhone.setText(addressBean.getMobile());
        addressDetail.setText("地址:" + addressBean.getAddress());
        isAddressEmpty = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK are ignored, so the screen keeps its current address and coupon.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // 收银台返回
            case 1110:
                // The cashier returned OK, so this confirmation screen closes.
                finish();
                break;
            // 点击了有地址跳转
            case GOTOADDRESSLIST:
                if (data != null) {
                    Address = (AddressBean) data
                            .getSerializableExtra("Address");
                    // Once Address is set, initData stops reading the saved default.
                    addressID = Address.getId();
                    showAddress(Address);
                } else {
                    // Without data the address row is hidden, which makes nowInsure refuse to pay.
                    addressTv.setVisibility(View.VISIBLE);
                    rlAddress.setVisibility(View.GONE);
                }
                break;
            case GOTOADDADDRESS:
                // No else branch here: without data the display stays unchanged.
                if (data != null) {
                    Address = (AddressBean) data
                            .getSerializableExtra("success");
                    addressID = Address.getId();
                    showAddress(Address);

                }
                break;
            case GOTOCOUONS:
                if (data != null) {
                    couponsPrice = data.getStringExtra("coupons");
                    coupons_id = data.getStringExtra("coupons_id");
                    // Recomputes the discount and the totals with the new coupon.
                    initData();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first.
        super.onClick(v);
        switch (v.getId()) {
        // 地址
        case R.id.rl_insuran_address:
            if (isAddressEmpty) {
                Intent inte = new Intent(this, AddressAddActivity.class);
                inte.putExtra("from", "1");// 订单过来
                startActivityForResult(inte, GOTOADDADDRESS);
            } else {
                intent = new Intent(ConfirmInsuranOrderActivity.this,
                        AddresListActivity.class);
                intent.putExtra("from", 1);// 订单过来
                startActivityForResult(intent, GOTOADDRESSLIST);
            }

            break;
        // 优惠券
        case R.id.rl_coupons_info:
            intent = new Intent(ConfirmInsuranOrderActivity.this,
                    CouponsActivity.class);
            // Passes the goods type, which the coupon screen receives under "type".
            intent.putExtra("type", goodBean.getType());
            startActivityForResult(intent, GOTOCOUONS);
            break;
        // 付款
        case R.id.btn_pay:
            nowInsure();
            break;
        }
    }

    @Override
    public void clickRightMenu(int type, View v) {

    }

    /**
     * 立即购买网络请求. <br/>
     */
    private void nowInsure() {
        // Checks the row's visibility rather than isAddressEmpty, so a list result with no data
        // also blocks payment.
        if (rlAddress.getVisibility() != View.VISIBLE) {
            MyToast.showToast("地址不能为空");
            return;
        }
        // Throws NumberFormatException if addressID is empty or not numeric.
        send.setAddress_id(Integer.valueOf(addressID));
        // String concatenation turns 95.0 into "95.0".
        send.setPayable(heji + "");
        send.setUser_id(Config.getUserId());
        // The coupon id is set only when one was chosen, and it must be numeric.
        if (!TextUtils.isEmpty(coupons_id)) {
            send.setCoupon_id(Integer.valueOf(coupons_id));
        }
        HttpUtil.post("https://api1.shop.example:18002/Order/create", send,
                new BinaryHttpResponseHandlerReceive<InsuranceBackBean>(this, this, this) {
                    @Override
                    public void onSuccess(InsuranceBackBean response) {
                        // A null response, such as the one from an empty body, does nothing.
                        if (response != null) {
                            // 去付款
                            intent = new Intent(
                                    ConfirmInsuranOrderActivity.this,
                                    CashierActivity.class);
                            intent.putExtra("price", heji + "");
                            intent.putExtra("count",
                                    send.getAmount() + "");
                            intent.putExtra("type", goodBean.getType());
                            intent.putExtra("title", goodBean.getTitle());
                            intent.putExtra("bill_sn", response.getBill_sn());
                            intent.putExtra("order_sn",
                                    response.getOrder_sn());
                            // Local time in milliseconds when the response arrived.
                            intent.putExtra("order_time",
                                    System.currentTimeMillis() + "");
                            // The cast works only if getSummary returns an ArrayList; any other
                            // List throws ClassCastException.
                            intent.putStringArrayListExtra("summary",
                                    (ArrayList<String>) goodBean
                                            .getSummary());
                            // Uses code 1110, so an OK result from the cashier finishes this
                            // screen.
                            startActivityForResult(intent, 1110);
                        }
                    }

                    // The anonymous TypeToken keeps the generic type
                    // MessageReceive<InsuranceBackBean> for Gson.
                    @Override
                    protected MessageReceive<InsuranceBackBean> parseResponse(
                            String rawJsonData, boolean isFailure)
                            throws Throwable {
                        // An empty body yields null instead of a parse.
                        return TextUtils
                                .isEmpty(rawJsonData) ? null
                                : new Gson().fromJson(
                                        rawJsonData,
                                        new TypeToken<MessageReceive<InsuranceBackBean>>() {
                                        }.getType());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the field only if it still points here, so it is not cleared while a newer
        // instance holds it.
        if (instance == this) instance = null;
    }

    @Override
    public void clickLeftMenu() {
        // The back button in the title bar closes the screen without submitting anything.
        finish();
    }

}
