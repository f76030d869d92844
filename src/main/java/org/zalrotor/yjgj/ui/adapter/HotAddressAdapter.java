/*
 * Lists popular addresses by name and lets the user pick one. Tapping a row puts that address into
 * a result Intent, sets result code 1118 on the host Activity and finishes it, so the choice goes
 * back to whatever started that Activity for a result. The list comes from the constructor and
 * must be non-null, as getCount reads its size directly. Rows are recycled through a holder in the
 * view tag.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.HotAddress;
import org.zalrotor.yjgj.ui.fragment.HomeFragment;

public class HotAddressAdapter extends BaseAdapter {
    private Activity mContext;
    private List<HotAddress.HotAddressBean> addressList;

    public HotAddressAdapter(Activity mContext, List<HotAddress.HotAddressBean> addressList) {
        this.mContext = mContext;
        this.addressList = addressList;
    }

    @Override
    public int getCount() { return addressList.size(); }

    @Override
    public Object getItem(int position) { return addressList.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotAddressHolder mHolder;
        if (convertView == null){
            mHolder = new HotAddressHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hot_address_item,null);
            mHolder.hotAddress = (TextView) convertView.findViewById(R.id.tv_hot_address);
            convertView.setTag(mHolder);
        }else{
            mHolder = (HotAddressHolder) convertView.getTag();
        }
        final HotAddress.HotAddressBean hotBean= addressList.get(position);

        mHolder.hotAddress.setText(hotBean.getName());

        //设置点击
        setOnClick(hotBean,convertView);
        return convertView;
    }

    /**
     * Called on every bind, so a recycled row's listener captures the address it now shows rather
     * than the one it showed before.
     */
    public void setOnClick(final HotAddress.HotAddressBean hotBean, View convertView){
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回选中的热门地址
                Intent intent = new Intent(mContext, HomeFragment.class);
                // The starting screen has to check result code 1118 to read the "hotBean" extra.
                // finish() closes the picker right after the result is set.
                intent.putExtra("hotBean",hotBean);
                mContext.setResult(1118,intent);
                mContext.finish();
            }
        });
    }

    class HotAddressHolder{
        public TextView hotAddress;
    }
}
