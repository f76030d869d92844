/*
 * Base for the app's screens: it logs lifecycle steps, adds itself to Config.activityManager on
 * create and removes itself on destroy, and reports resume and pause to UmengWrapper. Its
 * action-bar helpers show the title and the left and right menu views, and route their clicks
 * through onClick to one shared OnMenuClickListener. As the HTTP listener it shows a single
 * loading dialog through a Handler, counting overlapping requests so the dialog closes only once
 * every started request has ended. It also switches between the normal content and the no-data or
 * network-error views registered by setErrorView, calling empty refresh hooks that subclasses
 * override.
 */
package org.zalrotor.yjgj.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.ui.view.StatusBarUtil;
import org.zalrotor.yjgj.utils.dialog.CustomProgressDialog;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.UmengWrapper;

/**
 * Activity的基类
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener,
		BinaryHttpResponseHandlerReceive.HttpHandlerListener,
		BinaryHttpResponseHandlerReceive.NetListener,
		BinaryHttpResponseHandlerReceive.DataListener{
	/**
	 * The runtime class name makes the lifecycle logs tell subclasses apart.
	 */
	final String Tag = this.getClass().toString() + ":::";

	protected View base_main;
	
	CustomProgressDialog mDialog;
	/**
	 * Message codes the handler switches on; startHttp sends SHOW and endHttp sends DISS.
	 */
	final int SHOW = 0;
	final int DISS = 1;
	/** 防止在同时调用多个服务时，Dialog在一个响应之后就立刻消失的问题  */
	int isShowNum = 0;
	
	private boolean isClickable;
	
	/**
	 * Created while the activity is being constructed, so it runs on that thread's looper, and
	 * dialog work requested from network callbacks is done there.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW:
				// If creating or showing the dialog throws, the exception is swallowed and the
				// count is not incremented.
				try {
					// Only the first of overlapping requests creates the dialog: two startHttp
					// calls leave the count at 2, the first endHttp drops it to 1 with the dialog
					// still up, and the second drops it to 0 and dismisses it.
					if (isShowNum < 1) {
						mDialog = new CustomProgressDialog(
								BaseActivity.this, "加载中...");
						mDialog.show();
					}
					isShowNum++;
				} catch (Exception e) {
				}
				break;
			case DISS:
				isShowNum--;
				if (isShowNum <= 0) {
					// Clamping keeps an extra endHttp from leaving the count below zero.
					isShowNum = 0;
					if (mDialog != null && mDialog.isShowing())
						mDialog.dismiss();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	protected void setStatusBar() {
		StatusBarUtil.setColor(this,getResources().getColor(R.color.yjgj_title_color_blue2),50);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLog.d("life", Tag + "onCreate()");
		// Pairs with popActivity in onDestroy.
		Config.activityManager.pushActivity(this);
		// Found only if a layout containing base_main is already set when this runs; otherwise the
		// field stays null.
		base_main = findViewById(R.id.base_main);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyLog.d("life", Tag + "onResume()");
		UmengWrapper.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyLog.d("life", Tag + "onPause()");
		UmengWrapper.onPause(this);
	}
	
	/**	跟控件相关的监听	 */
	protected  OnMenuClickListener onMenuListener;
	
	@Override
	public void onClick(View v) {
		// All menu views share one listener field, so the last setLeftMenu or setRightMenu call
		// decides who receives every click, and it must have been set before a click arrives; the
		// number tells the right-side source apart: 1 for the text menu, 2 and 3 for the two
		// icons.
		switch (v.getId()) {
		case R.id.tvLeftMenu://点击左边的Menu
			onMenuListener.clickLeftMenu();
			break;
		case R.id.tvRightMenu:
			onMenuListener.clickRightMenu(1,v);
			break;
		case R.id.ivRightIcon1:
			onMenuListener.clickRightMenu(2,v);
			break;
		case R.id.ivRightIcon2:
			onMenuListener.clickRightMenu(3,v);
			break;
		default:
			break;
		}
	}
	
	/**
	 * @Description:左上角的菜单，类似于“返回”
	 * @param resource
	 * @param text
	 * @param onMenuListener
	 */
	public void setLeftMenu(int resource,String text,OnMenuClickListener onMenuListener) {
		this.onMenuListener=onMenuListener;
		TextView tvBack=(TextView) findViewById(R.id.tvLeftMenu);
		tvBack.setVisibility(View.VISIBLE);
		tvBack.setOnClickListener(this);
		Drawable drawable=getResources().getDrawable(resource);
		// An empty or null text keeps whatever text the layout already has.
		if (!TextUtils.isEmpty(text)) {
			tvBack.setText(text);
		}
		/// 这一步必须要做,否则不会显示.  
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
		tvBack.setCompoundDrawables(drawable, null, null, null); //只放左边
	}
	
	/**
	 * @Description:点击左上角的image，默认执行的是finish()方法用于关闭当前界面
	 */
	public void addBack() {
		TextView tvBack=(TextView) findViewById(R.id.tvLeftMenu);
		tvBack.setVisibility(View.VISIBLE);
		// This listener replaces any routed click set by setLeftMenu, so the left view then only
		// finishes the activity and onMenuListener is not called.
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
			}
		});
	}
	
	/**
	 * @Description:顶部右边的菜单，类似于“完成”信息
	 * @param text
	 * @param onMenuListener
	 */
	public void setRightMenu(String text, OnMenuClickListener onMenuListener) {
		this.onMenuListener=onMenuListener;
		TextView tvAdd=(TextView) findViewById(R.id.tvRightMenu);
		tvAdd.setVisibility(View.VISIBLE);
		tvAdd.setOnClickListener(this);
		if (!TextUtils.isEmpty(text)) {
			tvAdd.setText(text);
		}
	}

	/**
	 * @Description:添加图片
	 * @param resource
	 * @param onMenuListener
	 */
	public void setRightMenu(int resource, OnMenuClickListener onMenuListener) {
		this.onMenuListener = onMenuListener;
		TextView tvAdd = (TextView) findViewById(R.id.tvRightMenu);
		tvAdd.setVisibility(View.VISIBLE);
		tvAdd.setOnClickListener(this);
		Drawable drawable = getResources().getDrawable(resource);
		// Text is cleared so only the drawable on the right shows.
		tvAdd.setText("");
		// / 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tvAdd.setCompoundDrawables(null, null, drawable, null); // 只放右边
	}
	
	/**
	 * @Description:右边第一个，右边第二个，放置搜索，添加按扭
	 * @param resource  
	 * @param resource2
	 * @param onMenuListener
	 */
	public void setRightMenu(int resource,int resource2, OnMenuClickListener onMenuListener) {
		this.onMenuListener=onMenuListener;
		// Both icons are shown and routed to onClick, which reports them as 2 and 3.
		ImageView ivAdd=(ImageView) findViewById(R.id.ivRightIcon1);
		ImageView ivAdd2=(ImageView) findViewById(R.id.ivRightIcon2);
		ivAdd.setVisibility(View.VISIBLE);
		ivAdd.setOnClickListener(this);
		ivAdd.setImageResource(resource);
		ivAdd2.setVisibility(View.VISIBLE);
		ivAdd2.setOnClickListener(this);
		ivAdd2.setImageResource(resource2);
	}
	/**
	 * @Description:设置标题
	 * @param title
	 */
	public void setTitle(String title) {
		TextView mTitle = (TextView) findViewById(R.id.tvTtileActionBar);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(title);
	}
	
	/**
	 * 设置标题的背景色
	 * @param title
	 * @param resource1
	 * @param resource2
	 */
	public void setTitle(String title,int resource1,int resource2) {
		View rel_actionbar=findViewById(R.id.rel_actionbar);
		rel_actionbar.setBackgroundResource(resource1);
		TextView mTitle = (TextView) findViewById(R.id.tvTtileActionBar);
		mTitle.setVisibility(View.VISIBLE);
		// setTextColor expects a color value rather than a resource id, so resource2 must already
		// be a resolved color.
		mTitle.setTextColor(resource2);
		mTitle.setText(title);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyLog.d("life", Tag + "onDestroy()");
		// Queued SHOW or DISS messages are removed right after this so they never touch a
		// destroyed activity.
		Config.activityManager.popActivity(this);
		// 请求还没回来就关了页面：收起加载框，丢掉还没处理的消息
		handler.removeCallbacksAndMessages(null);
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
	}

	/**
	 * 按下返回键时关闭正在显示的加载对话框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Only the dialog is closed; isShowNum keeps its value, so pending endHttp calls still
			// decrement it, and the key still reaches super for the usual back handling.
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			
		}
		return super.onKeyDown(keyCode, event);
	}

	/** DATA TIME */
	long currLoadingTime = 0;

	@Override
	public void startHttp() {
		/**用来记录网络加载的时间*/
		currLoadingTime = System.currentTimeMillis(); 
		// Posting a message instead of showing directly keeps every dialog change on the handler's
		// thread and in call order.
		handler.sendMessage(Message.obtain(handler, SHOW));
	}

	@Override
	public void endHttp() {
		handler.sendMessage(Message.obtain(handler, DISS));
	}

	@Override
	public void netError() {
		// Every view is null-checked, so these state switches do nothing until setErrorView has
		// registered the views.
		if (normView != null) {
			normView.setVisibility(View.GONE);
		}
		if (netErrView != null) {
			netErrView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void normalNet() {
		if (normView != null) {
			normView.setVisibility(View.VISIBLE);
		}
		if (netErrView != null) {
			netErrView.setVisibility(View.GONE);
		}
	}

	@Override
	public void noData(String errMessage) {
		if (normView != null) {
			normView.setVisibility(View.GONE);
		}
		if (noDataView != null) {
			noDataView.setVisibility(View.VISIBLE);
			if (no_data_text != null) {
				// A fixed string set through setNodaString wins; otherwise errMessage is shown, or
				// the no_data string resource when it is null, and only in this branch is
				// isClickable updated: it becomes true for the exact text "商品已下架", which makes
				// taps on the no-data view ignored.
				if (TextUtils.isEmpty(no_data_str)) {
					no_data_text.setText(errMessage == null ? getResources().getString(R.string.no_data):errMessage);
					if ("商品已下架".equals(errMessage)) {
						isClickable=true;
					}else{
						isClickable=false;
					}
				} else {
					no_data_text.setText(no_data_str);
				}
			}
		}
	}

	@Override
	public void normalData() {
		if (normView != null) {
			normView.setVisibility(View.VISIBLE);
		}
		if (noDataView != null) {
			noDataView.setVisibility(View.GONE);
		}
	}

	private View noDataView;
	private View netErrView;
	private View normView;
	private String no_data_str;
	private TextView no_data_text;

	/**
	 * 传入页面上的正常显示内容部分，没有数据和网络错误的显示内容从当前布局中查找，本函数可以简化页面的重复开发
	 * @param normView
	 */
	protected void setErrorView(View normView) {
		// Looks the error views up in the current layout, so it must run after setContentView; if
		// one is missing, the NullPointerException from setting its listener is caught and logged,
		// and the fields assigned before it keep their values.
		try {
			this.normView = normView;
			noDataView = findViewById(R.id.no_data_error);
			netErrView = findViewById(R.id.net_error);
			no_data_text =  (TextView) findViewById(R.id.no_data_text);
			netErrView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo info = connManager.getActiveNetworkInfo();
					// A retry happens only when a network is active; otherwise the tap does
					// nothing and the error view stays.
					if(info != null && info.isAvailable()){
						normalNet();
						netErrorRefresh();
					}
				}
			});
			noDataView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!isClickable) {
						normalData();
						noDataErrorRefresh();
					}
				}
			});
		} catch (Exception e) {
			MyLog.w(e);
		}
	}

	protected void setNodaString(String str) {
		no_data_str = str;
	}

	/**
	 * Empty hooks; subclasses override these to reload after a tap on the error or no-data view.
	 */
	protected void netErrorRefresh() {
		
	}

	protected void noDataErrorRefresh() {
		
	}
	
}
