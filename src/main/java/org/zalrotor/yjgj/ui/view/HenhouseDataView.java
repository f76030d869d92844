/*
 * A panel that inflates the henhouse_data layout into itself and fills six TextViews from strings
 * the caller provides. InputDatas stores nine strings and shows six of them. The other three (im4
 * to im6) are device ids. InputDatas also makes the first three views clickable, and onClick turns
 * the matching device id into a WebActivity page. InputDataLog shows the same six texts without
 * click handling, and setData re-applies the stored texts. Only the two-argument constructor
 * inflates the layout and injects the views.
 */
package org.zalrotor.yjgj.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.ui.activity.WebActivity;
import org.zalrotor.yjgj.utils.util.xutils.ViewUtils;
import org.zalrotor.yjgj.utils.util.xutils.view.annotation.ViewInject;

public class HenhouseDataView extends RelativeLayout implements View.OnClickListener {

	@ViewInject(R.id.henhouse_im1)
	private TextView henhouse_im1;
	@ViewInject(R.id.henhouse_im2)
	private TextView henhouse_im2;
	@ViewInject(R.id.henhouse_im3)
	private TextView henhouse_im3;
	@ViewInject(R.id.henhouse_im7)
	private TextView henhouse_im7;
	@ViewInject(R.id.henhouse_im8)
	private TextView henhouse_im8;
	@ViewInject(R.id.henhouse_im9)
	private TextView henhouse_im9;

	/**
	 * im1–im3 and im7–im9 are display texts; im4, im5 and im6 are appended as deviceId for clicks
	 * on the first, second and third view.
	 */
	private String im1, im2, im3, im4, im5, im6, im7, im8, im9;
	private Intent intent;

	/**
	 * This constructor neither inflates nor injects, so the TextView fields stay null and any
	 * Input or setData call would throw NullPointerException.
	 */
	public HenhouseDataView(Context context) {

		super(context);
	}

	public HenhouseDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public HenhouseDataView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs) {
		// Passing this as the root attaches the layout's children to this view; inject must come
		// after it so the ids can be found.
		inflate(context, R.layout.henhouse_data, this);
		ViewUtils.inject(this);

	}

	private String getData(TypedArray typedArray, int id) {
		return typedArray.getString(id);
	}

	public void InputData(TextView im, String title) {

		im.setText(title);

	}

	/**
	 * Requires the view to have been built by the two-argument constructor; im4–im6 are only
	 * stored here and are read later in onClick.
	 */
	public void InputDatas(String im1, String im2, String im3, String im4,
			String im5, String im6, String im7, String im8, String im9) {
		this.im1 = im1;
		this.im2 = im2;
		this.im3 = im3;
		this.im4 = im4;
		this.im5 = im5;
		this.im6 = im6;
		this.im7 = im7;
		this.im8 = im8;
		this.im9 = im9;

		henhouse_im1.setText(im1);
		henhouse_im2.setText(im2);
		henhouse_im3.setText(im3);
		henhouse_im7.setText(im7);
		henhouse_im8.setText(im8);
		henhouse_im9.setText(im9);
		// Only these three views get a listener, which matches the three cases handled in onClick.
		henhouse_im1.setOnClickListener(this);
		henhouse_im2.setOnClickListener(this);
		henhouse_im3.setOnClickListener(this);
	}

	/**
	 * Leaves im4–im6 and any listeners from an earlier InputDatas call as they are, so clicks
	 * still open pages with the old device ids.
	 */
	public void InputDataLog(String im1, String im2, String im3, String im7,
			String im8, String im9) {
		this.im1 = im1;
		this.im2 = im2;
		this.im3 = im3;
		this.im7 = im7;
		this.im8 = im8;
		this.im9 = im9;

		henhouse_im1.setText(im1);
		henhouse_im2.setText(im2);
		henhouse_im3.setText(im3);
		henhouse_im7.setText(im7);
		henhouse_im8.setText(im8);
		henhouse_im9.setText(im9);
	}

	public void setData() {

		InputData(henhouse_im1, im1);
		InputData(henhouse_im2, im2);
		InputData(henhouse_im3, im3);
		InputData(henhouse_im7, im7);
		InputData(henhouse_im8, im8);
		InputData(henhouse_im9, im9);

	}

	@Override
	public void onClick(View v) {
		// For example, a tap on henhouse_im2 opens WebActivity with the temperature page URL
		// ending in im5 and the title "温/湿度2". If im5 was never set, string concatenation appends
		// "null".
		switch (v.getId()) {
		case R.id.henhouse_im1:
			intent = new Intent();
			intent.setClass(getContext(), WebActivity.class);
			intent.putExtra("webUrl",
					"https://app-ui.aqara.cn/temperature/cn/index?deviceId="
							+ im4);
			intent.putExtra("title", "温/湿度1");
			intent.putExtra("description", ""); 
			getContext().startActivity(intent);
			break;
		case R.id.henhouse_im2:
			intent = new Intent();
			intent.setClass(getContext(), WebActivity.class);
			intent.putExtra("webUrl",
					"https://app-ui.aqara.cn/temperature/cn/index?deviceId="
							+ im5);
			intent.putExtra("title", "温/湿度2");
			intent.putExtra("description", "");
			getContext().startActivity(intent);
			break;
		case R.id.henhouse_im3:
			intent = new Intent();
			intent.setClass(getContext(), WebActivity.class);
			intent.putExtra("webUrl",
					"https://app-ui.aqara.cn/temperature/cn/index?deviceId="
							+ im6);
			intent.putExtra("title", "温/湿度3");
			intent.putExtra("description", "");
			getContext().startActivity(intent);
			break;
		}

	}

}
