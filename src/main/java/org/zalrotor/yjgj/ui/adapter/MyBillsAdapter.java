/*
 * Lists loan bills in a ListView. Each row shows the loan total, the due date, an overdue or
 * due-now label and the per-period amount, plus a button that opens RePaymentActivity. updata sets
 * the list and redraws. getView binds each row and tags its button with the position. onClick
 * reads that position back to build the intent extras.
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
import org.zalrotor.yjgj.control.bean.messageReceive.MyBills;
import org.zalrotor.yjgj.ui.activity.RePaymentActivity;
import org.zalrotor.yjgj.utils.util.Utils;

public class MyBillsAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity mContext;
    private List<MyBills.BillsList> list;

    public MyBillsAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list before the first updata counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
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
            // Inflating with a null parent means the item root's layout_* attributes are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bills_item, null);
            mHolder.Loan = (TextView) convertView.findViewById(R.id.Loan);
            mHolder.date = (TextView) convertView.findViewById(R.id.date);
            mHolder.type = (TextView) convertView.findViewById(R.id.type);
            mHolder.money = (TextView) convertView.findViewById(R.id.money);
            mHolder.bt = (TextView) convertView.findViewById(R.id.bt);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        MyBills.BillsList billsList = list.get(position);
        mHolder.Loan.setText("借款 " + billsList.getTotal_loan());
        long time = billsList.getNeedpay_time();
        // needpay_time is in seconds. When it is 0 there is no date, and the text is cleared so a
        // recycled row does not keep another bill's date.
        if (time != 0)
            mHolder.date.setText("还款日期 " + Utils.getTimeFromInt(time));
        else
            mHolder.date.setText("");
        // Compares the due time in seconds with the current time in seconds. A due time of 0 is
        // always earlier, so a bill without a date shows 已逾期. A due time equal to now shows 本期应还.
        if (time < System.currentTimeMillis() / 1000) {
            mHolder.type.setText("已逾期");
            mHolder.type.setTextColor(mContext.getResources().getColor(R.color.yjgj_txt_red));
        } else {
            mHolder.type.setText("本期应还");
            mHolder.type.setTextColor(mContext.getResources().getColor(R.color.title));
        }
        mHolder.money.setText("￥" + billsList.getPercount_pay());
        // The tag carries the position so the shared click handler knows which bill was tapped.
        mHolder.bt.setTag(position);
        mHolder.bt.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int po = (int) v.getTag();
        MyBills.BillsList billsList = list.get(po);
        switch (v.getId()) {
            case R.id.bt:
                // The extras carry the due time in seconds, the per-period amount and the bill
                // number of the tapped row.
                if (v.getId() == R.id.bt) {
                    Intent intent = new Intent(mContext, RePaymentActivity.class);
                    intent.putExtra("paytime", billsList.getNeedpay_time());
                    intent.putExtra("paycount", billsList.getPercount_pay());
                    intent.putExtra("billSn", billsList.getBill_sn());
                    mContext.startActivity(intent);
                }
                break;

            default:
                break;
        }

    }

    class ViewHolder {
        TextView Loan;
        TextView date;
        TextView type;
        TextView money;
        TextView bt;
    }

    /**
     * Replaces the list and asks the ListView to rebind every row.
     */
    public void updata(List<MyBills.BillsList> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
