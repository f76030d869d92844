/*
 * Displays a block of text passed in through the intent under the "description" extra. The static
 * getIntent factory writes that extra, and initView reads it back after the layout is set.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;

/**
 * 更多详情
 */
public class DescActivity extends BaseActivity implements OnMenuClickListener{
	private String description;
	private TextView desc;
	/**
	 * Builds the launching intent, putting the text under the same key that initView reads.
	 */
	public static Intent getIntent(Context context, String description) {
		Intent intent = new Intent(context, DescActivity.class);
		intent.putExtra("description", description);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_desc);
		initView();
	}

	public void initView() {
		setTitle(getString(R.string.desc_title));
		setLeftMenu(R.mipmap.ic_back_white, "", this);
		// getExtras() must be non-null here, which holds when the activity is started with the
		// intent from getIntent(Context, String).
		description = getIntent().getExtras().getString("description");
		desc=(TextView)findViewById(R.id.tv_desc);
		desc.setText(description);
	}
	@Override
	public void clickLeftMenu() {
		finish();
	}

	@Override
	public void clickRightMenu(int type, View v) {
	}
}
