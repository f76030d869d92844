/*
 * Shows one order passed in by the caller: its picture, title, quantity, prices, order number,
 * time and a status text built from two status fields. Only unpaid orders get a pay-again button.
 * That button opens CashierActivity for the payable amount under request code 1110. When the
 * cashier returns RESULT_OK, this screen sets RESULT_OK and closes.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.OrderBean;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.utils.util.BitmapHelp;
import org.zalrotor.yjgj.utils.util.ViewInjects;
import org.zalrotor.yjgj.utils.util.my.CustomBitmapLoadCallBack;

/**
 * 订单详情：商品订单和未完成的保险订单。未支付的订单可以重新支付，付完给订单列表返回 RESULT_OK。
 */
public class PolicyDetailNewActivity extends BaseActivity implements OnMenuClickListener {

    private ImageView ivPic;
    private TextView tvName, tvCount, tvPrice, tvPayable, tvOrderNum, tvOrderTime, tvStatus;
    private View againPay;
    /**
     * Set once in onCreate and read by setData, getStatus and the pay-again click.
     */
    private OrderBean.DataBean orderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_detail_new);
        setTitle(getString(R.string.order_details));
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        // 订单放在 "bundle" 的 "order" 里
        orderBean = (OrderBean.DataBean) getIntent().getBundleExtra("bundle").getSerializable("order");
        // initView must run first, because setData writes into the views it looks up.
        initView();
        setData();
    }

    private void initView() {
        ivPic = (ImageView) findViewById(R.id.iv_good_detail_order_pic);
        tvName = (TextView) findViewById(R.id.tv_good_detail_order_name);
        tvCount = (TextView) findViewById(R.id.tv_good_detail_count);
        tvPrice = (TextView) findViewById(R.id.tv_good_detail_price);
        tvPayable = (TextView) findViewById(R.id.tv_good_detail_pable);
        tvOrderNum = (TextView) findViewById(R.id.tv_policy_orderunm);
        tvOrderTime = (TextView) findViewById(R.id.tv_policy_time1);
        tvStatus = (TextView) findViewById(R.id.tv_policy_type);
        againPay = findViewById(R.id.but_again_pay);
        againPay.setOnClickListener(this);
    }

    private void setData() {
        CustomBitmapLoadCallBack headCallBack = new CustomBitmapLoadCallBack();
        BitmapHelp.getBitmapUtils().display(ivPic, orderBean.getLogo(), headCallBack);
        tvName.setText(orderBean.getTitle());
        // 保险按羽计数
        if ("1".equals(orderBean.getGoods_type())) {
            tvCount.setText("x" + orderBean.getAmount() + "羽");
        } else {
            tvCount.setText("x" + orderBean.getAmount());
        }
        tvPrice.setText("￥" + orderBean.getCurrent_price());
        tvPayable.setText("￥" + orderBean.getPayable());
        tvOrderNum.setText(orderBean.getOrder_sn());
        // 下单时间是秒
        tvOrderTime.setText(ViewInjects.getTime(Long.parseLong(orderBean.getOrder_time() + "000")));
        tvStatus.setText(getStatus());
        // 只有未支付的订单能重新支付
        if ("0".equals(orderBean.getStatus())) {
            againPay.setVisibility(View.VISIBLE);
        } else {
            againPay.setVisibility(View.GONE);
        }
    }

    /**
     * 订单状态：status 是否已支付，source_status 是订单进度，和订单列表的显示一致。
     */
    private String getStatus() {
        int source = orderBean.getSource_status();
        if ("0".equals(orderBean.getStatus())) {
            // Each status value has its own set of known source values. A pair not listed, such as
            // status "0" with source 5, falls through to the empty string.
            switch (source) {
                case 0:
                    return "待支付";
                case 2:
                    return "待验标";
                case 3:
                    return "审核中";
                case 4:
                    return "待付款";
                case 7:
                    return "已关闭";
            }
        } else if ("1".equals(orderBean.getStatus())) {
            switch (source) {
                case 0:
                    return "已支付";
                case 5:
                    return "待发货";
                case 6:
                    return "已发货";
                case 8:
                    return "已完成";
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.but_again_pay:
                // 重新支付：按订单的应付金额去收银台
                ArrayList<String> summary = new ArrayList<String>();
                // The summary passed to the cashier holds a single line with the order number.
                summary.add("订单号：" + orderBean.getOrder_sn());
                Intent intent = new Intent(this, CashierActivity.class);
                intent.putExtra("price", orderBean.getPayable());
                intent.putExtra("count", orderBean.getAmount());
                intent.putExtra("type", orderBean.getGoods_type());
                intent.putExtra("title", orderBean.getTitle());
                // bill_sn stays empty here, while RePaymentActivity fills it with the
                // installment's bill number; isPolicyDetail marks this caller.
                intent.putExtra("bill_sn", "");
                intent.putExtra("order_sn", orderBean.getOrder_sn());
                // The same seconds-to-milliseconds conversion as in setData, passed as a string.
                intent.putExtra("order_time", orderBean.getOrder_time() + "000");
                intent.putStringArrayListExtra("summary", summary);
                intent.putExtra("isPolicyDetail", true);
                // 1110 must match the check in onActivityResult.
                startActivityForResult(intent, 1110);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 付款成功，关闭详情，订单列表收到 RESULT_OK
        if (requestCode == 1110 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void clickLeftMenu() {
        finish();
    }

    @Override
    public void clickRightMenu(int type, View v) {

    }
}
