/*
 * Binds a list of EggBean price rows to list items that show an address, a price and a change
 * ratio, and makes each row open a detail screen chosen by the bean's category. getView reuses
 * recycled row views through a ViewHolder kept in the view's tag, fills the three text views, then
 * calls click() to attach a listener that captures that row's bean. upDatas swaps in a whole new
 * list and asks the list view to redraw.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.EggBean;
import org.zalrotor.yjgj.ui.activity.BabyChickenLineActivity;
import org.zalrotor.yjgj.ui.activity.CullingChickenLineActivity;
import org.zalrotor.yjgj.ui.activity.EggLineActivity;
import org.zalrotor.yjgj.ui.activity.MealLineActivity;

public class TableRowAdapter extends BaseAdapter {
	/**
	 * Held by reference and read directly by getCount, getItem and getView, so the constructor and
	 * upDatas must be given a non-null list.
	 */
	private List<EggBean> eatList;
	private Context mContext;

	public TableRowAdapter(Context mContext, List<EggBean> eatList) {
		super();
		this.mContext = mContext;
		this.eatList = eatList;
	}

	@Override
	public int getCount() {
		return eatList.size();
	}

	@Override
	public Object getItem(int position) {
		return eatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so a row's id changes whenever upDatas reorders or resizes
		// the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Inflation and the three lookups happen only when there is no recycled view; the holder
		// is stored in the tag so later binds of the same view skip findViewById.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_listview_price, null);
			mHolder.areaValueTv = (TextView) convertView
					.findViewById(R.id.tvArea_value);
			mHolder.newPriceValueTv = (TextView) convertView
					.findViewById(R.id.tvNewPrice_value);
			mHolder.percentValueTv = (TextView) convertView
					.findViewById(R.id.tvPercent_value);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final EggBean eggBean=eatList.get(position);
		mHolder.areaValueTv.setText(eggBean.getAddress());
		// Concatenating with an empty string turns the price into text before it is displayed.
		mHolder.newPriceValueTv.setText(eggBean.getPrice()+"");
		// A negative ratio gets the green background and is shown as is, since the number carries
		// its own minus sign; zero or positive gets the red background and an explicit plus, so
		// 1.5 shows as "+1.5%" and 0.0 as "+0.0%".
		if(eggBean.getPrice_change_ratio()<0.00){
			mHolder.percentValueTv.setTextColor(mContext.getResources()
					.getColor(R.color.white));
			mHolder.percentValueTv.setBackgroundResource(R.mipmap.bg_price_green);
			mHolder.percentValueTv.setText(eggBean.getPrice_change_ratio()+"%");
		}else{
			mHolder.percentValueTv.setTextColor(mContext.getResources()
					.getColor(R.color.white));
			mHolder.percentValueTv.setText("+"+eggBean.getPrice_change_ratio()+"%");
			mHolder.percentValueTv.setBackgroundResource(R.mipmap.bg_price_red);
		}
		// The listener is set again on every bind because a recycled view still holds a listener
		// for the bean it showed before.
		click(eggBean, convertView);
		
		return convertView;
	}

	class ViewHolder {
		TextView areaValueTv;
		TextView newPriceValueTv;
		TextView percentValueTv;
	}

	public void upDatas(List<EggBean> eggsList) {
		this.eatList = eggsList;
		notifyDataSetChanged();
	}
	
	
	/**
	 * 每个item都增加点击事件  
	 * @param eggBean
	 * @param view
	 */
	private void click(final EggBean eggBean,View view) {
		// Each category maps to one screen: "egg" and "egg_producer" open EggLineActivity,
		// "baby_chick" opens BabyChickenLineActivity, "culling_chicken" opens
		// CullingChickenLineActivity, and any other value opens MealLineActivity; every intent
		// carries the same category and address extras.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String category= eggBean.getCategory();
				// Calling equals on the literal means a null category does not throw; it fails
				// every test and ends up in the MealLineActivity branch.
				if ("egg".equals(category) || "egg_producer".equals(category)) {
					//点击了当地商品价格的地址 跳转到蛋的详情页面
					Intent in=new Intent(mContext, EggLineActivity.class);
					in.putExtra("category", category);
					in.putExtra("address", eggBean.getAddress());
					mContext.startActivity(in);
				} else {
					//点击了当地商品 非蛋的商品
					if("baby_chick".equals(category)){
						Intent in=new Intent(mContext, BabyChickenLineActivity.class);
						in.putExtra("category", category);
						in.putExtra("address", eggBean.getAddress());
						mContext.startActivity(in);
					}else if("culling_chicken".equals(category)){
						Intent in=new Intent(mContext, CullingChickenLineActivity.class);
						in.putExtra("category", category);
						in.putExtra("address", eggBean.getAddress());
						mContext.startActivity(in);
					}else{
						Intent in=new Intent(mContext, MealLineActivity.class);
						in.putExtra("category", category);
						in.putExtra("address", eggBean.getAddress());
						mContext.startActivity(in);
					}
					
				}
				
			}
		});
	}
}
