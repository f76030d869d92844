/*
 * Shows one installment's due date, amount and bill number, all taken from the intent, plus a pay
 * button that sends the amount to CashierActivity. When the cashier returns RESULT_OK under
 * request code 1110, the page reports RESULT_OK to its caller and closes.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.utils.util.Utils;

/**
 * 分期还款：显示本期的还款日期、金额和账单号，通过收银台付款，付完关闭本页。
 */
public class RePaymentActivity extends BaseActivity implements OnMenuClickListener {

    private TextView tvTime, tvAmount, tvBillSn;
    private long payTime;
    private String payCount;
    private String billSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment);
        setTitle("分期还款");
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        Intent intent = getIntent();
        // 还款日期是秒
        payTime = intent.getLongExtra("paytime", 0);
        payCount = intent.getStringExtra("paycount");
        billSn = intent.getStringExtra("billSn");

        tvTime = (TextView) findViewById(R.id.tv_repayment_time);
        tvAmount = (TextView) findViewById(R.id.tv_repayment_amount);
        tvBillSn = (TextView) findViewById(R.id.tv_order_num);
        tvTime.setText(Utils.getTimeFromInt(payTime));
        tvAmount.setText("￥" + payCount);
        tvBillSn.setText(billSn);
        findViewById(R.id.but_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.but_pay:
                // 账单号同时作为订单号去取支付串
                Intent intent = new Intent(this, CashierActivity.class);
                intent.putExtra("price", payCount);
                // The whole installment is sent as a single unit priced at payCount.
                intent.putExtra("count", "1");
                intent.putExtra("title", "分期还款");
                intent.putExtra("bill_sn", billSn);
                intent.putExtra("order_sn", billSn);
                // Unlike the order detail page, which sends the order's own time, this sends the
                // current time in milliseconds.
                intent.putExtra("order_time", System.currentTimeMillis() + "");
                startActivityForResult(intent, 1110);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful payment closes the page; a cancelled payment leaves it open for
        // another try.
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
