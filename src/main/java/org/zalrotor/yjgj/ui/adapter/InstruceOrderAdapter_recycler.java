/*
 * Lists orders in a RecyclerView built on the refresh library's BaseRecyclerAdapter, showing
 * product image, title, price, count, status label, badge, insurer icon and order number. update
 * swaps the order list. onBindViewHolder records each bound order in orderMap under its position,
 * fills the row through setData and tags the row layout with that position. onClick reads orderMap
 * with the tag and chooses PolicyOverActivity or PolicyDetailNewActivity from status and goods
 * type. Orders not in status "1" start the detail screen for a result with request code 1110.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.OrderBean;
import org.zalrotor.yjgj.ui.activity.PolicyDetailNewActivity;
import org.zalrotor.yjgj.ui.activity.PolicyOverActivity;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.BitmapHelp;
import org.zalrotor.yjgj.utils.util.ViewInjects;
import org.zalrotor.yjgj.utils.util.ViewStyle;
import org.zalrotor.yjgj.utils.util.my.CustomBitmapLoadCallBack;

public class InstruceOrderAdapter_recycler extends BaseRecyclerAdapter<InstruceOrderAdapter_recycler.MyViewHolder> implements View.OnClickListener {
    private Activity mContext;
    private static final int ORDER = 1;
    /**
     * Company slugs compared with getCompany_slug in setData to pick an insurer icon.
     */
    private final String AN_HUA_NONG_YE = "anhuanongyebaoxian";
    private final String TAI_PING_YANG = "taipingyangbaoxian";
    private final String YANG_GUANG = "yangguangbaoxianjituan";
    private final String ZHONG_GUO_REN_SHOU = "zhonguorenshou";
    private final String ZHONG_HUA_LIAN_HE = "zhonghualianhebaoxian";
    private final String TAI_KANG_REN_SHOU = "taikangrenshou";
    /**
     * Starts as an empty list so the count is zero before update. If update passes null,
     * getAdapterItemCount also reports zero.
     */
    private List<OrderBean.DataBean> orders;
    /**
     * Shared across binds; setData resets it to "" first so one row's label never carries into the
     * next.
     */
    private String statue = "";
    /**
     * Maps each position to the order last bound there. update does not clear it, so an entry
     * changes only when its position is bound again.
     */
    private Map<Integer, OrderBean.DataBean> orderMap;

    public InstruceOrderAdapter_recycler(Activity mContext) {
        orders = new ArrayList<>();
        orderMap = new HashMap<>();
        this.mContext = mContext;
    }

    public void update(List<OrderBean.DataBean> ord) {
        this.orders = ord;
        notifyDataSetChanged();
    }

    /**
     * return the data object
     */
    public List<OrderBean.DataBean> getData() {
        return orders;
    }

    /**
     * The holder built here has isItem false, so none of its view fields are looked up and all
     * stay null.
     */
    @Override
    public MyViewHolder getViewHolder(View view) {
        return new MyViewHolder(view, false);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.instruce_goods_item, parent, false), true);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, boolean isItem) {
        final OrderBean.DataBean order = orders.get(position);
        // Recorded so onClick can find the order from the position tag alone.
        orderMap.put(position, order);
        setData(order, holder);
        holder.allrl.setTag(position);
        holder.allrl.setOnClickListener(this);
    }

    @Override
    public int getAdapterItemCount() {
        return orders == null ? 0 : orders.size();
    }

    private void setData(OrderBean.DataBean orderBean, MyViewHolder hodler) {


        // Goods type "1" shows the days field and later adds the "羽" suffix to the count; any
        // other type hides the days field.
        if (orderBean.getGoods_type().equals("1")) {
            hodler.orderDays.setVisibility(View.VISIBLE);
        } else {
            hodler.orderDays.setVisibility(View.GONE);
        }
        // Status "0" hides the success badge and "1" shows it. Any other status leaves the badge
        // as the recycled holder had it. A status pair not listed below shows no label.
        statue = "";
        if (orderBean.getStatus().equals("0")) {
            hodler.success.setVisibility(View.GONE);

            if (orderBean.getSource_status() == 0) {//待支付
                statue = "待支付";
            }
            if (orderBean.getSource_status() == 2) {//待验标
                statue = "待验标";
            }
            if (orderBean.getSource_status() == 3) {//审核中
                statue = "审核中";
            }
            if (orderBean.getSource_status() == 4) {//待付款
                statue = "待付款";
            }
            if (orderBean.getSource_status() == 7) {//已关闭
                statue = "已关闭";
            }
        } else if (orderBean.getStatus().equals("1")) {
            hodler.success.setVisibility(View.VISIBLE);
            hodler.success.setBackgroundResource(R.mipmap.ic_state_success2);
            if (orderBean.getSource_status() == 0) {//已支付
                statue = "已支付";
            }

            if (orderBean.getSource_status() == 5) {//待发货
                statue = "待发货";
            }
            if (orderBean.getSource_status() == 6) {//已发货
                statue = "已发货";
            }
            
            // For status "1" with source status 8, goods type "2" switches the badge to
            // ic_state_over. Type "1" keeps the ic_state_success2 badge already set above.
            if (orderBean.getSource_status() == 8) {//已完成
                statue = "已完成";
                if (orderBean.getGoods_type().equals("1")) {
                    hodler.success.setBackgroundResource(R.mipmap.ic_state_success2);
                } else if (orderBean.getGoods_type().equals("2")) {
                    hodler.success.setBackgroundResource(R.mipmap.ic_state_over);

                }
            }


        }
        // A new callback per bind, so a failed image load shows ic_image_stub2.
        CustomBitmapLoadCallBack headCallBack = new CustomBitmapLoadCallBack();
        headCallBack.setFailedDrawle(mContext.getResources().getDrawable(R.mipmap.ic_image_stub2));
        BitmapHelp.getBitmapUtils().display(hodler.pic, orderBean.getLogo(), headCallBack);
        hodler.name.setText(orderBean.getTitle());
        // The price string resource is formatted with the order's current price.
        hodler.price.setText(mContext.getString(R.string.price, orderBean.getCurrent_price()));

        if (orderBean.getGoods_type().equals("1")) {
            hodler.count.setText("x" + orderBean.getAmount() + "羽");
        } else {
            hodler.count.setText("x" + orderBean.getAmount());
        }

        hodler.statue.setText(statue);
        // order_time is in seconds; appending "000" gives milliseconds, e.g. 1600000000 becomes
        // 1600000000000.
        hodler.date.setText(ViewInjects.getTime(Long.parseLong(orderBean.getOrder_time() + "000")));
        MyLog.d("getGoods_type--------------------------" + orderBean.getGoods_type());
        String total = mContext.getString(R.string.payable, orderBean.getPayable());
        // The bounds 3 and total.length()-5 are offsets into the formatted payable text, so they
        // depend on the fixed text around the amount in that string resource.
        ViewStyle.setSubscriptColor(mContext, total, hodler.totalcount, 3, total.length() - 5, mContext.getResources().getColor(R.color.yjgj_txt_red));
        String comSlug = orderBean.getCompany_slug();
        // A comId still 0 means no slug matched. The background is then left as the recycled
        // holder had it.
        int comId = 0;
        if (AN_HUA_NONG_YE.equals(comSlug)) {
            comId = R.mipmap.icon_ahny;
        }
        if (TAI_PING_YANG.equals(comSlug)) {
            comId = R.mipmap.icon_tpy;
        }
        if (YANG_GUANG.equals(comSlug)) {
            comId = R.mipmap.icon_yg;
        }
        if (ZHONG_GUO_REN_SHOU.equals(comSlug)) {
            comId = R.mipmap.icon_zgrs;
        }
        if (ZHONG_HUA_LIAN_HE.equals(comSlug)) {
            comId = R.mipmap.icon_zhlh;
        }
        if (TAI_KANG_REN_SHOU.equals(comSlug)) {
            comId = R.mipmap.icon_tkrs;
        }
        if(comId!=0)
        {
            hodler.companyName.setBackgroundResource(comId);
        }

        // The order number is appended after the label from instruce_order_num.
        hodler.orderNum.setText(mContext.getString(R.string.instruce_order_num) + orderBean.getOrder_sn());


    }

    /**
     * Returns the live map used by onClick, not a copy.
     */
    public Map<Integer, OrderBean.DataBean> getMap() {
        return orderMap;
    }

    @Override
    public void onClick(View v) {
        int po = (int) v.getTag();//当前position
        switch (v.getId()) {
            case R.id.allrl:
                // Looked up in orderMap rather than orders, so this is the order last bound at
                // this position.
                OrderBean.DataBean orderBean = orderMap.get(po);

                // One bundle is shared by both intents; at most one of them is started.
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", orderBean);
                Intent policyOverIntent = new Intent(mContext, PolicyOverActivity.class);
                policyOverIntent.putExtra("bundle", bundle);

                Intent policyDetailIntent = new Intent(mContext, PolicyDetailNewActivity.class);
                policyDetailIntent.putExtra("bundle", bundle);

                // Status "1" opens PolicyOverActivity for goods type "1", PolicyDetailNewActivity
                // for "2", and nothing for any other type. Every other status starts the detail
                // screen for result code 1110, returned to the hosting Activity.
                if (orderBean.getStatus().equals("1")) {
                    if (orderBean.getGoods_type().equals("1")) {
                        mContext.startActivity(policyOverIntent);
                    } else if (orderBean.getGoods_type().equals("2")) {
                        mContext.startActivity(policyDetailIntent);
                    }

                } else {

                    mContext.startActivityForResult(policyDetailIntent, 1110);

                }
                break;

            default:
                break;
        }

    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout allrl;
        public ImageView pic;
        public TextView name;
        public TextView date, orderDays, totalcount;
        public TextView price;
        public ImageView companyName,success;
        public TextView count, statue, orderNum, goodCount;

        /**
         * When isItem is false the lookups are skipped and every field stays null.
         */
        public MyViewHolder(View convertView, boolean isItem) {
            super(convertView);
            if (isItem) {
                pic = (ImageView) convertView.findViewById(R.id.iv_order_pic);
                name = (TextView) convertView.findViewById(R.id.tv_order_name);
                count = (TextView) convertView.findViewById(R.id.tv_good_item_count);
                statue = (TextView) convertView.findViewById(R.id.tv_order_statue);
                price = (TextView) convertView.findViewById(R.id.tv_price);
                success = (ImageView) convertView.findViewById(R.id.iv_order_success);
                // companyName is found with the same id as pic, so the insurer icon is set as the
                // background of the product image view.
                companyName = (ImageView) convertView.findViewById(R.id.iv_order_pic);
                orderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
                orderDays = (TextView) convertView.findViewById(R.id.tv_order_days);
                date = (TextView) convertView.findViewById(R.id.tv_order_time);
                totalcount = (TextView) convertView.findViewById(R.id.tv_totalcount);

                // goodCount uses the same id as count, so both fields refer to one TextView.
                goodCount = (TextView) convertView.findViewById(R.id.tv_good_item_count);
                allrl = (LinearLayout) convertView.findViewById(R.id.allrl);
            }

        }
    }
}
