/*
 * A TextView whose isFocused always returns true, so focus-dependent behaviour such as marquee
 * scrolling runs without real focus.
 */
package org.zalrotor.yjgj.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Focusedtrue extends TextView {
	public Focusedtrue(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
