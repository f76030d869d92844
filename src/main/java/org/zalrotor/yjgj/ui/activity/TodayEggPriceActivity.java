/*
 * Hosts two price fragments in a ViewPager: the producing-area price at page 0 and the local price
 * at page 1. A RadioGroup is kept in step both ways, so checking a tab moves the pager and swiping
 * checks the matching tab. As the PriceAddressListener, it receives region changes from either
 * page and reloads the other page for the same city, so the two pages end up on one region.
 */
package org.zalrotor.yjgj.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.PriceAddressListener;
import org.zalrotor.yjgj.ui.adapter.MainPageAdapter;
import org.zalrotor.yjgj.ui.common.BaseFragmentActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.ui.fragment.LocalFragment;
import org.zalrotor.yjgj.ui.fragment.TodayFragment;

/**
 * 蛋价行情：今日蛋价(产区)和当地蛋价两页，和单选标签保持一致。一页换了地区，另一页也换到同一地区。
 */
public class TodayEggPriceActivity extends BaseFragmentActivity implements PriceAddressListener,
		OnMenuClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	private MainPageAdapter adapter;
	private List<Fragment> fragments;
	private TodayFragment todayFragment;
	private LocalFragment localFragment;
	private RadioButton rbToday, rbLocal;
	private RadioGroup group_price;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today_price);
		setTitle("蛋价行情");
		setLeftMenu(R.mipmap.ic_back_white, "", this);

		// 页序：0 今日蛋价，1 当地蛋价
		todayFragment = new TodayFragment();
		localFragment = new LocalFragment();
		fragments = new ArrayList<Fragment>();
		fragments.add(todayFragment);
		fragments.add(localFragment);

		pager = (ViewPager) findViewById(R.id.price_pager);
		adapter = new MainPageAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);
		// 两页都保留，换地区时另一页的界面一直在
		pager.setOffscreenPageLimit(fragments.size() - 1);
		pager.setOnPageChangeListener(this);

		group_price = (RadioGroup) findViewById(R.id.radioGroupPrice);
		rbToday = (RadioButton) findViewById(R.id.radioToday);
		rbLocal = (RadioButton) findViewById(R.id.radioLocal);
		group_price.setOnCheckedChangeListener(this);
	}

	/**
	 * 今日蛋价换了地区，当地蛋价换到同一地区，从第一页重新加载。
	 */
	@Override
	public void firstChange(String cityId, String cityName) {
		// Skipped while the local page reports it cannot render; in that case it keeps its old
		// region.
		if (localFragment.isRenderable()) {
			// The steps run in order: clear the old rows, show the new city name and close the
			// page's region list. Only then is page 1 of "egg" data requested as a refresh.
			localFragment.cleanList();
			localFragment.setName(cityName);
			localFragment.closeAddList();
			localFragment.getData(1, "egg", true, cityId);
		}
	}

	/**
	 * 当地蛋价换了地区，今日蛋价换到同一地区，从第一页重新加载。
	 */
	@Override
	public void secondChange(String cityId, String cityName) {
		if (todayFragment.isRenderable()) {
			todayFragment.cleanList();
			todayFragment.setName(cityName);
			todayFragment.closeAddList();
			// The producing-area page asks for "egg_producer" rather than "egg".
			todayFragment.getData(1, "egg_producer", true, cityId);
		}
	}

	@Override
	public void clickLeftMenu() {
		finish();
	}

	@Override
	public void clickRightMenu(int type, View v) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radioToday:
			// Page indexes follow the order in which the fragments were added in onCreate.
			pager.setCurrentItem(0);
			break;
		case R.id.radioLocal:
			pager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// 滑动翻页时选中对应的标签
		if (arg0 == 0) {
			rbToday.setChecked(true);
		} else {
			rbLocal.setChecked(true);
		}
	}
}
