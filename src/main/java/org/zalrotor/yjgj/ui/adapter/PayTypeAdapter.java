/*
 * Lists payment options, each row showing the option's name with its drawable on the left and a
 * RadioButton. On the very first getView call, the button is checked only if that call is for
 * position 0, and the flag is cleared either way. If another row is bound first, no default
 * selection is made. Every bound row's button is recorded in a map by position, which callers read
 * through getMap to find the chosen option.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.PayTypeBean;

/**
 * 付款方式
 */
public class PayTypeAdapter extends BaseAdapter {




    private List<PayTypeBean> typeBean;
    private Context context ;
    private LayoutInflater inflater;
    /**
     * Keys are positions; a recycled row's button is stored again under its new position, so one
     * RadioButton can appear under several keys.
     */
    private Map<Integer,RadioButton> payTypeMap=new HashMap<>();
    private boolean isFirstCome=true;
    public PayTypeAdapter(Context context,List<PayTypeBean>typeBean){
        this.typeBean=typeBean;
        this.context=context;

    }
    @Override
    public int getCount() {
        return typeBean.size();
    }

    @Override
    public Object getItem(int position) {
        return typeBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HodlerView hodler;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.pay_type_item,null);
            hodler=new HodlerView();
            hodler.pay= (TextView) convertView.findViewById(R.id.tv_pay);
            hodler.button= (RadioButton)convertView.findViewById(R.id.rb_pay);
            convertView.setTag(hodler);
        }else{
            hodler = (HodlerView) convertView.getTag();
        }


        PayTypeBean bean=typeBean.get(position);

        if(isFirstCome){
            if (position==0){
              hodler.button.setChecked(true);
            }
            isFirstCome=false;
        }
        hodler.pay.setText(bean.getType());
        hodler.pay.setCompoundDrawablesWithIntrinsicBounds(bean.getDrawable(),0,0,0);
        payTypeMap.put(position,hodler.button);
        return convertView;
    }
    class HodlerView{
        RadioButton button;
        TextView pay;
    }

    /**
     * Returns the live map itself, and it holds only positions that have been bound so far.
     */
    public Map<Integer,RadioButton> getMap(){
        return payTypeMap;
    }


}
