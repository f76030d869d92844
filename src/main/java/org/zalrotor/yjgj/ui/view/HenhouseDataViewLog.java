/*
 * A panel that inflates henhouse_data_log into itself and shows five caller-supplied strings in
 * the injected TextViews. InputDatas stores and displays them, and setData writes the stored
 * values back again. There is no click handling. Only the two-argument constructor inflates and
 * injects, so the other constructors leave the fields null.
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
import org.zalrotor.yjgj.utils.util.xutils.ViewUtils;
import org.zalrotor.yjgj.utils.util.xutils.view.annotation.ViewInject;

public class HenhouseDataViewLog extends RelativeLayout {

	@ViewInject(R.id.henhouse_im1)
	private TextView henhouse_im1;
	@ViewInject(R.id.henhouse_im2)
	private TextView henhouse_im2;
	@ViewInject(R.id.henhouse_im3)
	private TextView henhouse_im3;
	@ViewInject(R.id.henhouse_im4)
	private TextView henhouse_im4;
	@ViewInject(R.id.henhouse_im5)
	private TextView henhouse_im5;

	private String im1, im2, im3, im4, im5;
	private Intent intent;

	/**
	 * Skips inflation and injection, so InputDatas or setData would throw NullPointerException on
	 * the null TextViews.
	 */
	public HenhouseDataViewLog(Context context) {

		super(context);
	}

	public HenhouseDataViewLog(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public HenhouseDataViewLog(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs) {
		// Must run before inject so the five ids exist among this view's children.
		View.inflate(context, R.layout.henhouse_data_log, this);
		ViewUtils.inject(this);

	}

	private String getData(TypedArray typedArray, int id) {
		return typedArray.getString(id);
	}

	public void InputData(TextView im, String title) {

		im.setText(title);

	}

	/**
	 * Each string goes to the TextView with the same number, for example im4 to henhouse_im4.
	 */
	public void InputDatas(String im1, String im2, String im3, String im4,
			String im5) {
		this.im1 = im1;
		this.im2 = im2;
		this.im3 = im3;
		this.im4 = im4;
		this.im5 = im5;

		henhouse_im1.setText(im1);
		henhouse_im2.setText(im2);
		henhouse_im3.setText(im3);
		henhouse_im4.setText(im4);
		henhouse_im5.setText(im5);
	}

	public void setData() {

		InputData(henhouse_im1, im1);
		InputData(henhouse_im2, im2);
		InputData(henhouse_im3, im3);
		InputData(henhouse_im4, im4);
		InputData(henhouse_im5, im5);

	}

}
