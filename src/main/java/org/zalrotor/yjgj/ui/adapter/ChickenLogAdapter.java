/*
 * Lists daily flock log entries, one row per ChickLog, showing the date, age in days, head count
 * and production and feed figures, each with its unit appended. Each row also has a
 * HenhouseDataViewLog filled with five environment readings. The list starts as null and shows as
 * empty until updata supplies it and refreshes.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.messageReceive.ChickLog;
import org.zalrotor.yjgj.ui.view.HenhouseDataViewLog;
import org.zalrotor.yjgj.utils.util.Utils;

public class ChickenLogAdapter extends BaseAdapter {
    private Activity mContext;
    private List<ChickLog> chickLogList;

    public ChickenLogAdapter(Activity context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list, before the first updata, counts as zero rows.
        return chickLogList == null ? 0 : chickLogList.size();
    }

    @Override
    public Object getItem(int position) {
        return chickLogList == null ? null : chickLogList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is kept in the row's tag, so the fifteen view lookups run only when a row is
        // inflated.
        ViewHolder mHolder;
        if (null == convertView) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.chickenlog_item, null);

            mHolder.henhouseDataView = (HenhouseDataViewLog) convertView.findViewById(R.id.henhouseDataView);
            mHolder.date = (TextView) convertView.findViewById(R.id.date);
            mHolder.time = (TextView) convertView.findViewById(R.id.time);
            mHolder.num = (TextView) convertView.findViewById(R.id.num);
            mHolder.sitao = (TextView) convertView.findViewById(R.id.sitao);
            mHolder.chenghuolv = (TextView) convertView.findViewById(R.id.chenghuolv);
            mHolder.zongxhl = (TextView) convertView.findViewById(R.id.zongxhl);

            mHolder.zhicsl = (TextView) convertView.findViewById(R.id.zhicsl);
            mHolder.pingjdz = (TextView) convertView.findViewById(R.id.pingjdz);
            mHolder.junyundu = (TextView) convertView.findViewById(R.id.junyundu);
            mHolder.zongdz = (TextView) convertView.findViewById(R.id.zongdz);
            mHolder.chands = (TextView) convertView.findViewById(R.id.chands);
            mHolder.chandl = (TextView) convertView.findViewById(R.id.chandl);

            mHolder.jixd = (TextView) convertView.findViewById(R.id.jixd);
            mHolder.posl = (TextView) convertView.findViewById(R.id.posl);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // getView reads the list without a null check; it only runs for positions below getCount,
        // which is zero while the list is null.
        ChickLog bean = chickLogList.get(position);
        // The numeric date is turned into display text by Utils.getTimeFromInt.
        mHolder.date.setText(Utils.getTimeFromInt(bean.getDate()));
        // Each value is joined to its unit by string concatenation, e.g. current_days 120 shows
        // "120日龄" and current_count 5000 shows "存栏5000羽".
        mHolder.time.setText(bean.getCurrent_days() + "日龄");
        mHolder.num.setText("存栏" + bean.getCurrent_count() + "羽");
        mHolder.sitao.setText(bean.getOut_numbers() + "羽");
        mHolder.zongxhl.setText(bean.getTotal_feedweight() + "kg");
        mHolder.pingjdz.setText(bean.getAver_eggweight() + "g");
        mHolder.junyundu.setText(bean.getEvenness() + "%");
        mHolder.zongdz.setText(bean.getTotal_eggweight() + "kg");
        mHolder.jixd.setText(bean.getAbnormal_eggs() + "枚");
        mHolder.chenghuolv.setText(bean.getChenghuolv() + "%");

        mHolder.zhicsl.setText(bean.getZhicaishiliang() + "g");
        mHolder.chands.setText(bean.getChandanshu() + "枚");
        mHolder.chandl.setText(bean.getChandanlv() + "%");
        mHolder.posl.setText(bean.getPosunlv() + "%");

        //鸡舍环境数据
        mHolder.henhouseDataView.InputDatas(
                "温度" + "\n" + bean.getTemperature() + "℃",
                "湿度" + "\n" + bean.getHumidity() + "RH",
                "光照强度" + "\n" + bean.getLight_intensity() + "Lux",
                "光照时长" + "\n" + bean.getLight_duration() + "h",
                "风速" + "\n" + bean.getWind_velocity() + "m/s"
        );
        // Before the row is returned, each of the five environment cells gets label, newline,
        // value and unit, e.g. temperature 25 becomes "温度\n25℃".
        return convertView;
    }

    /**
     * Views of one log row, cached in the row's tag by getView.
     */
    class ViewHolder {
        HenhouseDataViewLog henhouseDataView;
        TextView date;
        TextView time;
        TextView num;
        TextView sitao;
        TextView chenghuolv;
        TextView zongxhl;

        TextView zhicsl;
        TextView pingjdz;
        TextView junyundu;
        TextView zongdz;
        TextView chands;
        TextView chandl;

        TextView jixd;
        TextView posl;
    }

    /**
     * Replaces the list reference and refreshes; passing null empties the list.
     */
    public void updata(List<ChickLog> chickLogList) {
        this.chickLogList = chickLogList;
        notifyDataSetChanged();
    }
}
