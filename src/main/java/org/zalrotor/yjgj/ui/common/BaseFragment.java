/*
 * Base for the app's fragments: it logs every lifecycle step, inflates the layout that a subclass
 * returns from getLayoutId into rootView, and tracks through isRenderable whether that view
 * currently exists. It forwards startHttp and endHttp to the hosting BaseFragmentActivity so the
 * activity shows the loading dialog, and switches between normal, no-data and network-error views
 * found under the parent view passed to setErrorView. Subclasses override netErrorRefresh and
 * noDataErrorRefresh to reload after a tap on those views.
 */
package org.zalrotor.yjgj.ui.common;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.ui.view.StatusBarUtil;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.UmengWrapper;

/**
 * Fragment的基类
 * 
 */
public abstract class BaseFragment extends Fragment implements BinaryHttpResponseHandlerReceive.HttpHandlerListener,
		BinaryHttpResponseHandlerReceive.NetListener,
		BinaryHttpResponseHandlerReceive.DataListener{
	
	protected final String Tag = this.getClass().toString() + ":::";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		MyLog.d("life", Tag + "onAttach");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLog.d("life", Tag + "onCreate");
	}
	
	
	/**当前的View根节点*/
	protected View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MyLog.d("life", Tag + "onCreateView");
		// A layout id of 0 means no layout: the default Fragment view is returned and rootView
		// stays unset, so setTitle cannot be used.
		if (getLayoutId() != 0) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			rootView=inflater.inflate(getLayoutId(), container,false);
			return rootView;
		}else{
			return super.onCreateView(inflater, container, savedInstanceState);
		}
	}
	
	protected void setStatusBar() {
		StatusBarUtil.setColorNoTranslucent(getActivity(),getResources().getColor(R.color.yjgj_title_color_blue2));
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MyLog.d("life", Tag + "onViewCreated");
		// True from here until onDestroyView, so late callbacks can check isRenderable before
		// touching views.
		isRenderable = true;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MyLog.d("life", Tag + "onActivityCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
		MyLog.d("life", Tag + "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		MyLog.d("life", Tag + "onResume");
		UmengWrapper.onResume(getActivity());
		Resources res = getResources();
		// On each resume the app's Resources are reset to a default Configuration, for example a
		// font scale of 1.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics()) ;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MyLog.d("life", Tag + "onPause");
		UmengWrapper.onPause(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		MyLog.d("life", Tag + "onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MyLog.d("life", Tag + "onDestroyView");
		isRenderable = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyLog.d("life", Tag + "onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		MyLog.d("life", Tag + "onDetach");
	}
	
	private boolean isRenderable;

	/** 是否可以渲染View，判断依据是 view存在并且没有被释放 */
	public boolean isRenderable() {
		return isRenderable;
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title) {
		// Needs rootView, so it works only after onCreateView has inflated a layout.
		TextView mTitle = (TextView) rootView.findViewById(R.id.tvTtileActionBar);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(title);
	}

	private View noDataView;
	private View netErrView;
	private View normView;
	private String no_data_str;
	private TextView no_data_text;
	@Override
	public void netError() {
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
	public void startHttp() {
		// The host must be a BaseFragmentActivity or the cast throws; when the fragment is
		// detached, getActivity() is null and the call is skipped.
		if(getActivity()!=null){
			((BaseFragmentActivity)getActivity()).startHttp();
		}
	}

	@Override
	public void endHttp() {
		if(getActivity()!=null){
			((BaseFragmentActivity)getActivity()).endHttp();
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
				// Same text priority as the activity version, but with no isClickable flag, so a
				// tap on the no-data view always retries.
				if (TextUtils.isEmpty(no_data_str)) {
					no_data_text.setText(errMessage == null ? getResources().getString(R.string.no_data):errMessage);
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
	
	/**
	 * 定义当前布局文件ID
	 * @return
	 */
	protected abstract int getLayoutId();

	/**
	 * 传入页面上的正常显示内容部分，没有数据和网络错误的显示内容从parentView中查找，本函数可以简化页面的重复开发
	 * @param normView
	 * @param parentView
	 */
	protected void setErrorView(View normView, View parentView) {
		try {
			this.normView = normView;
			noDataView = parentView.findViewById(R.id.no_data_error);
			netErrView = parentView.findViewById(R.id.net_error);
			no_data_text =  (TextView) parentView.findViewById(R.id.no_data_text);
			// Unlike the activity version, this retries on every tap without checking whether a
			// network is available.
			netErrView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					normalNet();
					netErrorRefresh();
				}
			});
			noDataView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					normalData();
					noDataErrorRefresh();
				}
			});
		} catch (Exception e) {
			MyLog.w(e);
		}
	}

	protected void setNodaString(String str) {
		no_data_str = str;
	}

	protected void netErrorRefresh() {
		
	}

	protected void noDataErrorRefresh() {
		
	}

}
