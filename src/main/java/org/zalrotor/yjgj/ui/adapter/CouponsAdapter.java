/*
 * Binds coupon records to list rows. Each row shows the coupon's name, validity range, discount
 * amount, minimum-spend condition and a picture chosen by coupon type, and is styled normally or
 * greyed out by status. The list stays null until updata supplies one, and each supply redraws the
 * list through notifyDataSetChanged. Rows are recycled through a ViewHolder kept in the view tag,
 * so getView rewrites every text, image and colour on each bind.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.CouponsBean;
import org.zalrotor.yjgj.utils.util.Utils;
import org.zalrotor.yjgj.utils.util.ViewStyle;

/**
 * 优惠券界面 适配器
 */
public class CouponsAdapter extends BaseAdapter {
    private Activity mContext;
    List<CouponsBean> couponsBeens;
    /**
     * Scratch fields that each getView call overwrites with the formatted start and end of the row
     * being bound. They hold no per-row state afterwards.
     */
    private String start_at,end_at;//优惠券开始时间   结束时间
    private boolean isUsed=false;//优惠券是否被使用
    //根据type_id 来获取对应的图片
    private int[] types=new int[]{R.mipmap.order_coupons
            ,R.mipmap.yuhun_coupons
            ,R.mipmap.nongsuo_coupons
            ,R.mipmap.quanjia_coupons
            ,R.mipmap.equipment_coupons
            ,R.mipmap.tianjia_coupons
            ,R.mipmap.yaowu_coupons
            ,R.mipmap.yimiao_coupons
            ,R.mipmap.yuanliao_coupons
    };

    public CouponsAdapter(Activity mContext) {
        this.mContext=mContext;
    }


    /**
     * Reports 0 rows until updata has provided a list, so the list view can be attached before any
     * data arrives.
     */
    @Override
    public int getCount() {

       return  couponsBeens==null?0:couponsBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return couponsBeens==null?0:couponsBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row layout is inflated only when no recycled view is offered, and its child views are
        // cached in a ViewHolder stored as the view's tag. A recycled view reuses that holder and
        // skips the lookups.
        ViewHolder mHolder;
        if (convertView==null){
            mHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_listview_coupons, null);

            mHolder.img_bottom=(ImageView) convertView.findViewById(R.id.img_bottom);
            mHolder.iv_coupons=(ImageView) convertView.findViewById(R.id.iv_coupons);
            mHolder.iv_used=(ImageView) convertView.findViewById(R.id.iv_used);
            mHolder.tv_coupons=(TextView) convertView.findViewById(R.id.tv_coupons);
            mHolder.tv_time_coupons=(TextView) convertView.findViewById(R.id.tv_time_coupons);
            mHolder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
            mHolder.tv_tiaojian_coupons=(TextView) convertView.findViewById(R.id.tv_tiaojian_coupons);

            convertView.setTag(mHolder);
        }else {
            mHolder=(ViewHolder) convertView.getTag();
        }

        CouponsBean bean = couponsBeens.get(position);

           // Start and end arrive as numeric strings; each is parsed to a long and formatted by
           // Utils.getTimeFromInt1. A value that is not a number makes Long.parseLong throw.
           start_at = Utils.getTimeFromInt1(Long.parseLong(bean.getStart_at()));
           end_at=Utils.getTimeFromInt1(Long.parseLong(bean.getEnd_at()));

        mHolder.tv_coupons.setText(bean.getName());
        mHolder.tv_time_coupons.setText("有效期："+start_at+"-"+end_at);
        // The amount is prefixed with the yuan sign and drawn in the big bold style through
        // ViewStyle.
        ViewStyle.setStyleBigBold1(mContext,"￥"+bean.getRule().getFavorable(),mHolder.tv_price);
        mHolder.tv_tiaojian_coupons.setText("满"+bean.getRule().getMorethan()+"元可用");

        // type_id counts from 1 while the array counts from 0. For example, type_id "1" picks
        // index 0, the order coupon image, and "9" picks index 8, the last entry. A type_id
        // outside 1 to 9 falls outside the array.
        mHolder.iv_coupons.setImageResource(types[Integer.parseInt(bean.getType_id())-1]);//按type_id显示对应的大圆形图片
        //status  0 未使用  其他 已使用
        if (bean.getStatus().equals("0")){
            // Both branches set the background and all four text colours, because a recycled row
            // would otherwise keep the styling of the coupon it showed last.
            mHolder.img_bottom.setBackgroundResource(R.mipmap.coupons_normal);
            // 复用了已使用券的行时，把灰色换回正常颜色
            mHolder.tv_coupons.setTextColor(mContext.getResources().getColor(R.color.txt_black));
            mHolder.tv_time_coupons.setTextColor(mContext.getResources().getColor(R.color.txt_gary));
            mHolder.tv_price.setTextColor(mContext.getResources().getColor(R.color.yjgj_txt_red));
            mHolder.tv_tiaojian_coupons.setTextColor(mContext.getResources().getColor(R.color.txt_gary));
        }else{
            //已使用显示灰色
            mHolder.img_bottom.setBackgroundResource(R.mipmap.coupons_use);
            mHolder.tv_coupons.setTextColor(mContext.getResources().getColor(R.color.gary3));
            mHolder.tv_time_coupons.setTextColor(mContext.getResources().getColor(R.color.gary3));
            mHolder.tv_price.setTextColor(mContext.getResources().getColor(R.color.gary3));
            mHolder.tv_tiaojian_coupons.setTextColor(mContext.getResources().getColor(R.color.gary3));
        }

        return convertView;
    }

    /**
     * 更新数据 刷新页面
     * @param couponsBeens
     */
    public void updata(List<CouponsBean> couponsBeens) {
        // Replaces the whole list reference and redraws. Passing null empties the view, since
        // getCount then returns 0.
        this.couponsBeens=couponsBeens;
        notifyDataSetChanged();
    }

    class ViewHolder{
       ImageView img_bottom;//背景图片
       ImageView iv_coupons;//优惠券样式图
       ImageView iv_used;//是否已使用状态
       TextView tv_coupons;//优惠券标题
       TextView tv_time_coupons;//时间
       TextView tv_price;//钱
       TextView tv_tiaojian_coupons;//条件


    }
}
