/*
 * Plain LinearLayout subclass: the one- and two-argument constructors chain to the three-argument
 * one with a null AttributeSet and a zero default style, and it adds no behaviour of its own.
 */
package org.zalrotor.yjgj.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class YSPlayView extends LinearLayout{

	public YSPlayView(Context context) {
		this(context, null);
	}
	
	public YSPlayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public YSPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
