/*
 * Shows a coop's immunity entries in a ListView and lets the user mark a pending entry as done.
 * updata stores the list and coop id and redraws. getView binds each row: pending ("0") entries
 * are white with a blue dot, and the rest are greyed with the marker shown. Each row layout is
 * tagged with its position. Clicking a pending row opens a confirm dialog whose positive action
 * calls setSetmm, which sends the coop id and immunity id in a GET request. On plain success the
 * bean becomes "1", an "immunization_ok" broadcast is sent and the list redraws.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.ImmunityListBean;
import org.zalrotor.yjgj.control.bean.messageReceive.SetSetmmReceive;
import org.zalrotor.yjgj.control.bean.messageSend.UserSetImmSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.net.NetErrowCode;
import org.zalrotor.yjgj.utils.util.MyToast;
import org.zalrotor.yjgj.utils.util.ViewInjects;

public class ImmunizationRecordAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity mContext;
    private List<ImmunityListBean> immunities;
    /**
     * Coop id sent by setSetmm; it comes from updata, not from the beans.
     */
    private int coop_id;

    public ImmunizationRecordAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * The list and the coop id are replaced together, so the rows shown and the id sent by
     * setSetmm always belong to the same call.
     */
    public void updata(List<ImmunityListBean> immunities, int coop_id) {
        this.immunities = immunities;
        this.coop_id = coop_id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first updata the list is null, which counts as zero rows.
        return immunities == null ? 0 : immunities.size();
    }

    @Override
    public Object getItem(int position) {
        return immunities == null ? null : immunities.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.immunizationrecord_item, null);
            mHolder.time = (TextView) convertView.findViewById(R.id.time);
            mHolder.allrl = (RelativeLayout) convertView.findViewById(R.id.allrl);
            mHolder.yimianyi = (ImageView) convertView.findViewById(R.id.yimianyi);
            mHolder.dot = (ImageView) convertView.findViewById(R.id.img_1);
            mHolder.data = (TextView) convertView.findViewById(R.id.data);
            // The holder is kept in the view's tag so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final ImmunityListBean immunity = immunities.get(position);
        // getDate is in seconds, and appending "000" to its text turns it into milliseconds, e.g.
        // 1500000000 becomes 1500000000000. Text that is not a number makes parseLong throw
        // NumberFormatException.
        mHolder.time.setText(ViewInjects.getTime(Long.parseLong(immunity.getDate() + "000")));
        mHolder.data.setText(immunity.getImmunity_name());
        // Both branches set every styled property, so a recycled row never keeps the previous
        // row's look. Any is_done other than "0" is drawn as done.
        if ("0".equals(immunity.getIs_done())) {
            mHolder.allrl.setBackgroundResource(R.color.white);
            mHolder.dot.setImageResource(R.mipmap.dot_blue);
            mHolder.yimianyi.setVisibility(View.INVISIBLE);
            mHolder.data.setTextColor(mContext.getResources().getColor(R.color.body));
            mHolder.time.setTextColor(mContext.getResources().getColor(R.color.body));
        } else{
            mHolder.time.setTextColor(mContext.getResources().getColor(R.color.txt_gray_99));
            mHolder.data.setTextColor(mContext.getResources().getColor(R.color.txt_gray_99));
            mHolder.allrl.setBackgroundResource(R.color.dotgary);
            mHolder.yimianyi.setVisibility(View.VISIBLE);
            mHolder.dot.setImageResource(R.mipmap.dot_gary);
        }

        // The position tag is read back in onClick to find the bean; this adapter is the one
        // listener for every row.
        mHolder.allrl.setTag(position);
        mHolder.allrl.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The Integer set as the tag in getView is unboxed here.
        final int position = (int) v.getTag();
        final ImmunityListBean immunity = immunities.get(position);
        switch (v.getId()) {
            case R.id.allrl:
                if (immunity.getIs_done().equals("0")) {//未免疫可点击免疫
                    ViewInjects.getCommonDialog(mContext, "确定要免疫？",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The bean captured at click time is the one updated, even if
                                    // updata swaps the list before the request returns.
                                    setSetmm(immunity);
                                }
                            });
                }
                break;

            default:
                break;
        }

    }

    private void setSetmm(final ImmunityListBean immunity) {
        UserSetImmSend send = new UserSetImmSend();
        send.setCoop_id(coop_id);
        // An immunity id of -1 sends no request and only shows the failure toast.
        if (immunity.getImmunity_id() != -1) {
            send.setImmunity_id(immunity.getImmunity_id());

            HttpUtil.get("https://api1.farm-service.example:18002/User/setImm", send, new BinaryHttpResponseHandlerReceive<SetSetmmReceive>() {
                @Override
                public void onSuccess(SetSetmmReceive response) {
                    // Marking the in-memory bean done makes the redraw grey the row. The broadcast
                    // carries the bean's own coop id, not the adapter's field.
                    immunity.setIs_done("1");
                    Intent intentSendInfo = new Intent("immunization_ok");
                    intentSendInfo.putExtra("coop_id", immunity.getCoop_id());
                    mContext.sendBroadcast(intentSendInfo);
                    notifyDataSetChanged();
                }

                @Override
                public void onSuccess(SetSetmmReceive response, String message, String errow) {
                    // Only EDIT_SETIMM gives feedback; other codes pass silently.
                    if(errow.equals(NetErrowCode.EDIT_SETIMM)){

                        MyToast.showToast("免疫失败");
                    }
                }

                // An empty body yields null. Otherwise Gson parses it into MessageReceive wrapping
                // SetSetmmReceive, and the TypeToken keeps that generic type at runtime.
                @Override
                protected MessageReceive<SetSetmmReceive> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    return TextUtils.isEmpty(rawJsonData) ? null : new Gson().fromJson(rawJsonData,
                            new TypeToken<MessageReceive<SetSetmmReceive>>() {
                            }.getType());
                }
            });
        } else {
            MyToast.showToast("免疫失败.");
        }
    }


    /**
     * Row views cached once per inflated item.
     */
    class ViewHolder {
        TextView time;
        ImageView yimianyi;
        TextView data;
        RelativeLayout allrl;
        ImageView dot;
    }
}
