/*
 * Feeds banner images into a recycling pager, loading each image from its URL and routing taps by
 * the banner's type string to a web page, a price screen, the article list or daily sign-in. With
 * infinite looping on, getCount reports Integer.MAX_VALUE and getPosition folds each pager
 * position back into the list with a modulo over the cached size. upDatas swaps the list and
 * recomputes that size before refreshing.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.BannerBean;
import org.zalrotor.yjgj.salvage.RecyclingPagerAdapter;
import org.zalrotor.yjgj.salvage.util.ListUtils;
import org.zalrotor.yjgj.ui.activity.ArticleListActivity;
import org.zalrotor.yjgj.ui.activity.EggPriceActivity;
import org.zalrotor.yjgj.ui.activity.LoginOneActivity;
import org.zalrotor.yjgj.ui.activity.MealPriceActivity;
import org.zalrotor.yjgj.ui.activity.UserSignActivity;
import org.zalrotor.yjgj.ui.activity.WebActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.utils.util.BitmapHelp;
import org.zalrotor.yjgj.utils.util.my.CustomBitmapLoadCallBack;

/**
 * ViewPager适配器
 */
public class BannerPagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private List<BannerBean> bannerList;


    /**
     * Cached list size used as the modulo divisor; the constructor and upDatas both set it so it
     * stays equal to the list's size.
     */
    private int size;
    /**
     * Off after construction; turned on through setInfiniteLoop.
     */
    private boolean isInfiniteLoop;

    public BannerPagerAdapter(Context context, List<BannerBean> bannerList) {
        this.context = context;
        this.bannerList = bannerList;
        this.size = ListUtils.getSize(bannerList);
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(bannerList);
    }


    /**
     * get real position
     */
    private int getPosition(int position) {
        // E.g. with 3 banners, page 7 maps to 7 % 3 = 1; with looping on, size must be above zero
        // or the modulo throws ArithmeticException.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.wiget_banner_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_banner_pic);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The real index picks the banner, so every looped page shows one of the list's items.
        final BannerBean banner = bannerList.get(getPosition(position));

        // 所有的图片对应的ImageView都调用此方法，让其显示图片
        CustomBitmapLoadCallBack headCallBack = new CustomBitmapLoadCallBack();
        // Each bind hands a new callback and the banner's image URL to the shared bitmap loader.
        BitmapHelp.getBitmapUtils().display(holder.imageView, banner.getImage_url(), headCallBack);

        // Any type not matched below, null included, makes a tap do nothing; calling equals on
        // each literal means a null type throws no exception.
        final String type = banner.getType();
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("html".equals(type)) {//跳转到URL的Activity
                    Intent in = new Intent(context, WebActivity.class);
                    in.putExtra("webUrl", banner.getUrl());
                    in.putExtra("title", banner.getTitle());
                    in.putExtra("description", banner.getSummary());
                    context.startActivity(in);
                } else if ("eggPrice".equals(type)) {//鸡蛋价格
                    context.startActivity(new Intent(context, EggPriceActivity.class));
                } else if ("feedPrice".equals(type)) {//饲料价格
                    context.startActivity(new Intent(context, MealPriceActivity.class));
                } else if ("article".equals(type)) {//行业资讯
                    context.startActivity(new Intent(context, ArticleListActivity.class));
                } else if ("credit".equals(type)) {//每日签到
                    // Sign-in needs a stored token: an empty or null token opens the login screen
                    // instead.
                    if (TextUtils.isEmpty(Config.Token.getToken(context))) {
                        context.startActivity(new Intent(context, LoginOneActivity.class));
                    } else {
                        context.startActivity(new Intent(context, UserSignActivity.class));
                    }
                }
            }
        });

        return view;
    }


    private static class ViewHolder {
        ImageView imageView;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns the adapter so the call can be chained after the constructor.
     */
    public BannerPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    /**
     * The size is recomputed together with the list so getPosition divides by the new count.
     */
    public void upDatas(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
        this.size = ListUtils.getSize(bannerList);
        notifyDataSetChanged();
    }

}
