/*
 * Shows goods and insurance products as list rows, each with an image loaded through Glide, a
 * title, the current and original price and a slogan, and opens a detail screen when a row is
 * tapped. The list comes from the constructor and can be swapped by upDatas, which redraws. Each
 * bind reuses a ViewHolder from the view tag and then installs a fresh click listener capturing
 * that row's bean. As a result, a recycled row opens the item it currently shows, not the one it
 * showed before.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.GoodsBean;
import org.zalrotor.yjgj.ui.activity.GoodDetailNewActivity;
import org.zalrotor.yjgj.ui.activity.InsuranDetailNewActivity;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.ViewStyle;

/**
 * describe:商品适配器
 */
public class GoodsAdapter extends BaseAdapter {

    private Context mConText;

    /**
     * Must be non-null, because getCount, getView and upDatas's redraw use it without checks.
     */
    private List<GoodsBean> goodsList;

    public GoodsAdapter(Context mConText, List<GoodsBean> goodsList) {
        this.mConText = mConText;
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    /**
     * Returns the position itself rather than the bean, so a caller that needs the bean must read
     * it from goodsList.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if(convertView==null){
            mHolder=new ViewHolder();
            convertView= LayoutInflater.from(mConText).inflate(R.layout.item_listview_goods, null);

            mHolder.mGoodsPicIv=(ImageView) convertView.findViewById(R.id.iv_goods_pic);
            mHolder.mGoodsTitleTv=(TextView) convertView.findViewById(R.id.tv_goods_title);
            mHolder.mGoodsPriceTv=(TextView) convertView.findViewById(R.id.tv_goods_price);
            mHolder.mGoodsOriginalPriceTv=(TextView) convertView.findViewById(R.id.tv_original_price);
            mHolder.mGoodsDescriptionTv=(TextView) convertView.findViewById(R.id.tv_goods_decription);

            convertView.setTag(mHolder);
        }else{
            mHolder=(ViewHolder) convertView.getTag();
        }
        GoodsBean goodsBean=goodsList.get(position);

        // Glide loads the logo URL with a centre crop and shows the banner placeholder until the
        // image arrives, then fades it in. DiskCacheStrategy.ALL caches both the source and the
        // resized image on disk. The request targets the recycled ImageView, so Glide replaces any
        // earlier load still bound to that view.
        Glide.with(mConText).load(goodsBean.getLogo())
                           .centerCrop()
                           .placeholder(R.mipmap.ic_detail_banner)
                           .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                           .into(mHolder.mGoodsPicIv);

        mHolder.mGoodsTitleTv.setText(goodsBean.getTitle());

        //设置文字样式
        ViewStyle.setStyleBigBold(mConText, mConText.getString(R.string.current_price_String,goodsBean.getCurrent_price()),mHolder.mGoodsPriceTv);

        // The original price is formatted through a string resource and drawn by
        // ViewStyle.setLineCenter.
        ViewStyle.setLineCenter(mConText.getString(R.string.original_price_String,goodsBean.getOriginal_price()),mHolder.mGoodsOriginalPriceTv);

        mHolder.mGoodsDescriptionTv.setText(goodsBean.getSlogan());


        //设置点击事件
        click(goodsBean,convertView);


        return convertView;
    }

    /**
     * 对点击事件进行设置
     */
    private void click(final GoodsBean goodsBean,View view) {
//        2.商品  1.保险
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.d("getType---------------------"+goodsBean.getType());
                // Type "1" opens the insurance detail screen and "2" the goods detail screen; any
                // other type makes the tap do nothing beyond logging. Both screens receive the
                // whole bean as a Serializable under key "good", inside a Bundle stored as the
                // extra "bundle".
                if(goodsBean.getType().equals("1")){
                    Intent intent=new Intent(mConText, InsuranDetailNewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("good",goodsBean);
                    intent.putExtra("bundle",bundle);
                    mConText.startActivity(intent);
                }

                if(goodsBean.getType().equals("2")){
                    Intent intent=new Intent(mConText,GoodDetailNewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("good",goodsBean);
                    intent.putExtra("bundle",bundle);
                    mConText.startActivity(intent);
                }
            }
        });

    }

    /**
     * 更新数据
     * @param goodsList
     */
    public void upDatas(List<GoodsBean> goodsList) {
        // Swaps the list reference and redraws; a null list would make getCount throw.
        this.goodsList=goodsList;
        notifyDataSetChanged();
    }

    class ViewHolder{
        //商品图片
        ImageView mGoodsPicIv;
        //商品标题、现价、原价、描述
        TextView mGoodsTitleTv,mGoodsPriceTv,mGoodsOriginalPriceTv,mGoodsDescriptionTv;

    }
}
