/*
 * Shows one Glide-loaded thumbnail per EZCameraInfo camera and opens YsPlayActivity for the camera
 * whose thumbnail is tapped. The adapter is itself the click listener for every thumbnail: getView
 * stores the row position in the image's tag, and onClick reads it back to find the camera. The
 * list starts as null and is supplied through updata, which also triggers a redraw.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.videogo.openapi.bean.EZCameraInfo;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.ui.activity.YsPlayActivity;

public class YSListAdapter extends BaseAdapter implements View.OnClickListener {
	private Activity mContext;
	/**
	 * Null until updata is first called.
	 */
	private List<EZCameraInfo> cameraList;
	public YSListAdapter(Activity mContext) {
		super();
		this.mContext = mContext;
	}
	@Override
	public int getCount() {
		// With no list yet the count is 0, so the list view never calls getView and the unguarded
		// cameraList.get there is not reached.
		return cameraList==null?0:cameraList.size();
	}

	@Override
	public Object getItem(int position) {
		return cameraList==null?null:cameraList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView==null) {
			mHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.yslist_item, null);
			mHolder.item_icon=(ImageView) convertView.findViewById(R.id.item_icon);
			mHolder.item_icon.setDrawingCacheEnabled(false);
			mHolder.item_icon.setWillNotCacheDrawing(true);
			convertView.setTag(mHolder);
		}else {
			mHolder=(ViewHolder) convertView.getTag();
		}
		EZCameraInfo cameraInfo=cameraList.get(position);
		String imageUrl=cameraInfo.getPicUrl();
		   //Glide加载网络图片
		Glide.with(mContext).load(imageUrl).centerCrop().placeholder(R.mipmap.ic_detail_banner).crossFade().
			diskCacheStrategy(DiskCacheStrategy.ALL).into(mHolder.item_icon); 
		                 //设置监听
		mHolder.item_icon.setTag(position);
		// The position tag is rewritten on every bind because a recycled image view can move to a
		// different row, and onClick depends on it being the current Integer position.
		mHolder.item_icon.setOnClickListener(this);		
		return convertView;
	}

	class ViewHolder {
		private ImageView item_icon;
	}
	
	@Override
	public void onClick(View v) {
		// Looks up the camera in the current list using the position that was stored when the row
		// was bound.
		int po=(Integer) v.getTag();
		EZCameraInfo cameraInfo=cameraList.get(po);
		switch (v.getId()) {
			case R.id.item_icon:
				Intent intent=new Intent(mContext, YsPlayActivity.class);
				// The whole camera object is handed to the player screen as an extra under this
				// key.
				intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
				mContext.startActivity(intent);
				break;

		default:
			break;
		}
		
	}
	public void updata(List<EZCameraInfo> cameraList){
		this.cameraList = cameraList;
		notifyDataSetChanged();
	}
	
}
