/*
 * Shows a paid-order result built from intent extras, with an integer type choosing how the count
 * and description lines read. initView reads the extras and finds the views before initData fills
 * them, so that order must hold. Type 1 shows a count with one or two summary lines, and type 2
 * shows a count with the given price and a fixed note. Any other type leaves those fields as the
 * layout has them. The phone line opens the dialer, and both the right menu and the back key
 * finish with RESULT_OK.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.ViewUtil;

public class PayResultActivity extends BaseActivity implements
		View.OnClickListener, OnMenuClickListener {

	private TextView resultTv, resultName, resultCount, call, resultDes1, resultDes2;

	/**
	 * These defaults apply only when there is no intent; an extra missing from a present intent
	 * reads as null.
	 */
	private String id = "", title = "", amount = "", givePrice = "", orderId = "";
	private int type = 0;
	private boolean isPolicyDetail = false;
	private List<String> summary = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_reslut);
		initView();
	}

	public void initView() {
		setTitle("支付结果");
		setRightMenu("完成", this);
		Intent intent = getIntent();
		if (intent != null) {
			givePrice = intent.getStringExtra("givePrice");
			// A missing or empty type extra gives 0, which matches neither branch in initData; "2"
			// parses to 2. Non-numeric text makes parseInt throw NumberFormatException.
			type = TextUtils.isEmpty(intent.getStringExtra("type")) ? 0 : Integer.parseInt(intent
					.getStringExtra("type"));
			id = intent.getStringExtra("id");
			title = intent.getStringExtra("title");
			amount = intent.getStringExtra("amount");
			summary = intent.getStringArrayListExtra("summary");
			isPolicyDetail = intent.getBooleanExtra("isPolicyDetail", false);
			MyLog.d("我的天呐！！！！！" + givePrice + type + id + title + amount + summary
					+ isPolicyDetail);
		}
		this.call = (TextView) findViewById(R.id.tv_call);
		this.resultTv = (TextView) findViewById(R.id.tv_result);
		this.resultName = (TextView) findViewById(R.id.tv_result_name);
		this.resultCount = (TextView) findViewById(R.id.tv_result_count);
		this.resultDes1 = (TextView) findViewById(R.id.tv_result_des1);
		this.resultDes2 = (TextView) findViewById(R.id.tv_result_des2);
		call.setOnClickListener(this);
		initData();
	}

	protected void initData() {

		String pay1 = "已支付";

		call.setText("咨询电话：" + getResources().getString(R.string.call_num));
		resultTv.setText(pay1);
		resultName.setText(title);
		// Type 1: amount with the 只 unit and the first summary line; the second line is made
		// visible only when summary holds more than one entry.
		if(type==1){
			resultCount.setText(amount+"只");
			resultDes1.setText(summary.get(0));
			if(summary.size()>1) {
				resultDes2.setVisibility(View.VISIBLE);
				resultDes2.setText(summary.get(1));
			}

		}

		// Type 2: amount with the 件 unit, the give price formatted into a string resource, and a
		// fixed description in gray.
		if(type==2){
			resultCount.setText(amount+"件");
			resultDes1.setText(getString(R.string.give_price, givePrice));
			resultDes2.setText(getString(R.string.pay_result_desc));
			resultDes2.setTextColor(getResources().getColor(R.color.txt_gray_99));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_call:
			call();
			break;

		default:
			break;
		}
	}

	/**
	 * 打电话
	 */
	public void call() {

		// Opens the dialer with the same configured number that the call text shows.
		ViewUtil.callDialer2(this,
				getString(R.string.call_num));
	}
	/**
	 * initView sets no left menu, so this does nothing.
	 */
	@Override
	public void clickLeftMenu() {
	}

	/**
	 * Finishes with RESULT_OK and an empty intent, the same as onBackPressed, so the caller sees
	 * one outcome either way.
	 */
	@Override
	public void clickRightMenu(int type, View v) {
		Intent result = new Intent();
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour, which would report RESULT_CANCELED, so leaving by
		// back also reports success.
		Intent result = new Intent();
		setResult(RESULT_OK, result);
		finish();
	}

}
