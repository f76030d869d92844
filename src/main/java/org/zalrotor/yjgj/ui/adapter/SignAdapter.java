/*
 * Lists score records; each row shows the action name, its creation time formatted by
 * TimeCalculate.getFormat4, and the credit gained with a plus sign. The first two rows use a
 * different color set from the rest.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.SoreBean;
import org.zalrotor.yjgj.utils.util.TimeCalculate;

public class SignAdapter extends BaseAdapter {
    private List<SoreBean> scoreList;
    private Context mContext;

    /**
     * The list is held by reference and must be non-null, since getCount reads its size.
     */
    public SignAdapter(Context mContext, List<SoreBean> scoreList) {
        this.mContext = mContext;
        this.scoreList = scoreList;
    }

    @Override
    public int getCount() {
        return scoreList.size();
    }

    @Override
    public Object getItem(int position) {
        return scoreList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_record, null);
            mHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tvTitle);
            mHolder.mTimeTv = (TextView) convertView.findViewById(R.id.tvtime);
            mHolder.mScoreTv = (TextView) convertView.findViewById(R.id.tvScore);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Colors are set in both branches because rows are recycled. A view first used for
        // position 0 and later reused for position 5 would otherwise keep the highlight colors.
        if (position < 2) {
            mHolder.mTitleTv.setTextColor(mContext.getResources().getColor(R.color.price_red));
            mHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.line_y_txt));
            mHolder.mScoreTv.setTextColor(mContext.getResources().getColor(R.color.line_y_txt));
        } else {
            mHolder.mTitleTv.setTextColor(mContext.getResources().getColor(R.color.address_add_color));
            mHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.address_add_color));
            mHolder.mScoreTv.setTextColor(mContext.getResources().getColor(R.color.address_add_color));
        }
        SoreBean bean = scoreList.get(position);
        mHolder.mTitleTv.setText(bean.getAction());
        // created_at is narrowed to int before formatting, so its value must fit in an int.
        mHolder.mTimeTv.setText(TimeCalculate.getFormat4(bean.getCreated_at().intValue()));
        // Example: a credit of 10 shows as "+10"; the sign is always added, so zero shows as "+0".
        mHolder.mScoreTv.setText("+" + bean.getCredit());
        return convertView;
    }

    class ViewHolder {
        private TextView mTitleTv;
        private TextView mTimeTv;
        private TextView mScoreTv;
    }
}
