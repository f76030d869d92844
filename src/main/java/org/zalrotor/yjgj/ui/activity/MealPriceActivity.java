/*
 * Shows three price pages in a swipeable pager and keeps a radio group of tabs on the same page.
 * Checking a tab moves the pager to the matching index, and selecting a page checks the matching
 * tab. The fragment list order (corn, bean, gunk at 0, 1, 2) links the two, so the case values in
 * both switches must follow it. The left menu's back icon closes the screen.
 */
package org.zalrotor.yjgj.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.ui.adapter.MainPageAdapter;
import org.zalrotor.yjgj.ui.common.BaseFragmentActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.ui.fragment.BeanFragment;
import org.zalrotor.yjgj.ui.fragment.CornFragment;
import org.zalrotor.yjgj.ui.fragment.GunkFragment;

/**
 * Meal prices, with one page each for corn, bean and gunk, kept in step with the radio tabs.
 */
public class MealPriceActivity extends BaseFragmentActivity implements
		OnMenuClickListener,ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener{

	private MainPageAdapter adapter;
	private List<Fragment> fragments;
	private RadioButton rbCorn,rbBean,rbGunk;
	private RadioGroup group_meal;
	private ViewPager pager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_meal_price);
		setTitle(getString(R.string.title_activity_meal_price));
		setLeftMenu(R.mipmap.ic_back_white, "", this);

		// The order of these adds fixes the page indices 0, 1, 2 that onCheckedChanged and
		// getTabState rely on.
		fragments = new ArrayList<Fragment>();
		fragments.add(new CornFragment());
		fragments.add(new BeanFragment());
		fragments.add(new GunkFragment());
		
		pager=(ViewPager)findViewById(R.id.meal_pager);
		adapter=new MainPageAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);
		// With three fragments the limit is 2, so every page stays alive beside the current one
		// and none is rebuilt while swiping.
		pager.setOffscreenPageLimit(fragments.size()-1);
		// Each page change goes through onPageSelected, which updates the radio tabs.
		pager.setOnPageChangeListener(this);
		
		group_meal=(RadioGroup)findViewById(R.id.radioGroupMeal);
		rbCorn=(RadioButton)findViewById(R.id.radioCorn);
		rbBean=(RadioButton)findViewById(R.id.radioBean);
		rbGunk=(RadioButton)findViewById(R.id.radioGunk);
		group_meal.setOnCheckedChangeListener(this);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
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
		// Maps the checked tab to its page; an id not listed here leaves the pager where it is.
		switch (checkedId) {
		case R.id.radioCorn:
			pager.setCurrentItem(0);
			break;
		case R.id.radioBean:
			pager.setCurrentItem(1);
			break;
		case R.id.radioGunk:
			pager.setCurrentItem(2);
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
		getTabState(arg0);
	}
	/**
	 * Clears all three tabs, then checks the one for index; an index outside 0..2 leaves none
	 * checked. Each setChecked(true) also fires onCheckedChanged, which asks the pager for the
	 * page it already shows.
	 */
	private void getTabState(int index) {
		rbCorn.setChecked(false);
		rbBean.setChecked(false);
		rbGunk.setChecked(false);

		switch (index) {
		case 0:
			rbCorn.setChecked(true);
			break;
		case 1:
			rbBean.setChecked(true);
			break;
		case 2:
			rbGunk.setChecked(true);
			break;
		}
	}

}
