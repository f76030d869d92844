/*
 * Fills a grid of menu entries from a list of MenuBean, one cell per entry, with an image loaded
 * by URL and a title, and turns a tap on a cell into navigation. getView binds the cell and hands
 * the bean to setOnClick. setOnClick attaches a listener that switches on the bean's type string,
 * logs an analytics event through MobclickAgent and starts the matching activity. The credit entry
 * checks for a saved token first and sends the user to login when none is stored. The consult and
 * signUp entries forward the bean's url as an extra.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.MenuBean;
import org.zalrotor.yjgj.ui.activity.AgronomistsActivity;
import org.zalrotor.yjgj.ui.activity.ArticleListActivity;
import org.zalrotor.yjgj.ui.activity.BabyChickActivity;
import org.zalrotor.yjgj.ui.activity.ConsultActivity;
import org.zalrotor.yjgj.ui.activity.CullingChickenActivity;
import org.zalrotor.yjgj.ui.activity.LoginOneActivity;
import org.zalrotor.yjgj.ui.activity.MealPriceActivity;
import org.zalrotor.yjgj.ui.activity.TodayEggPriceActivity;
import org.zalrotor.yjgj.ui.activity.UserSignActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.utils.util.BitmapHelp;
import org.zalrotor.yjgj.utils.util.my.CustomBitmapLoadCallBack;

/**
 * GridView 适配器
 */
public class MyMenuAdapter extends BaseAdapter {
    /**
     * Held by reference and read on every getCount and getView call, so it must be non-null, and
     * the grid must be refreshed if its size changes.
     */
    private List<MenuBean> menuList;
    private Context mContext;
    /**
     * Shared by the consult and signUp branches of every cell's listener; each such tap builds a
     * new Intent into it before starting the activity.
     */
    private Intent intent;

    public MyMenuAdapter(Context mContext, List<MenuBean> menuList) {
        this.mContext = mContext;
        this.menuList = menuList;
    }

    @Override
    public int getCount() {

        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled cell is reused with its ViewHolder read back from the tag, so findViewById runs
     * only when a cell is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_menu, null);
            mHolder.mCirleIcon = (ImageView) convertView.findViewById(R.id.icon_menu_iv);
            mHolder.mTitileTv = (TextView) convertView.findViewById(R.id.title_menu_tv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final MenuBean menuBean  = menuList.get(position);
        // A new callback on each bind supplies the stub drawable that is shown when the image
        // download fails.
        CustomBitmapLoadCallBack headCallBack = new CustomBitmapLoadCallBack();
        headCallBack.setFailedDrawle(mContext.getResources().getDrawable(R.mipmap.ic_image_stub2));
        BitmapHelp.getBitmapUtils().display(mHolder.mCirleIcon, menuBean.getImage_url(),headCallBack);
        mHolder.mTitileTv.setText(menuBean.getTitle());
        // The listener is replaced on every bind, so a recycled cell always opens the entry now at
        // its position.
        setOnClick(menuBean,convertView);
        return convertView;
    }
    private void setOnClick(final   MenuBean menuBean,View view ){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each comparison puts the literal first, so a null type matches no branch; a null
                // or unknown type makes the tap do nothing.
                String type =  menuBean.getType();
                if ("eggPrice".equals(type)){
                    MobclickAgent.onEvent(mContext, "menu_egg");
                    mContext.startActivity(new Intent(mContext, TodayEggPriceActivity.class));
                }else if("feedPrice".equals(type)){//饲料价格
                    MobclickAgent.onEvent(mContext, "menu_feed");
                    mContext.startActivity(new Intent(mContext, MealPriceActivity.class));
                }else if("article".equals(type)){//新闻
                    MobclickAgent.onEvent(mContext, "menu_article");
                    mContext.startActivity(new Intent(mContext, ArticleListActivity.class));
                }else if("credit".equals(type)){//赏金规则
                    MobclickAgent.onEvent(mContext, "menu_rewards");
                    // An empty or missing token sends the user to LoginOneActivity instead of the
                    // sign page.
                    if (TextUtils.isEmpty((Config.Token.getToken(mContext)))) {
                        mContext.startActivity(new Intent(mContext, LoginOneActivity.class));
                    }else{
                        mContext.startActivity(new Intent(mContext, UserSignActivity.class));
                    }
                }else if("babyChickPrice".equals(type)){//雏鸡爆仓
                    MobclickAgent.onEvent(mContext, "babyChickPrice");
                    mContext.startActivity(new Intent(mContext, BabyChickActivity.class));

                }else if("cullingChickenPrice".equals(type)){//淘汰鸡爆仓
                    MobclickAgent.onEvent(mContext,"cullingChickenPrice");
                    mContext.startActivity(new Intent(mContext,CullingChickenActivity.class));
                }
                else if("consult".equals(type)){//农机师在线咨询
                    MobclickAgent.onEvent(mContext, "consult");
                    // The url extra comes from the tapped bean, so the consult and signUp pages
                    // receive whatever address that entry carries.
                    intent = new Intent(mContext, ConsultActivity.class);
                    intent.putExtra("url",menuBean.getUrl());
                    mContext.startActivity(intent);
                }
                  else  if("signUp".equals(type)){//农机师报名
                      MobclickAgent.onEvent(mContext, "signUp");
                      intent = new Intent(mContext, AgronomistsActivity.class);
                      intent.putExtra("url",menuBean.getUrl());
                      mContext.startActivity(intent);

                }
            }
        });
    }
    /**
     * Caches the icon and title views of one inflated cell; it is stored as the cell's tag.
     */
    class ViewHolder {
        ImageView mCirleIcon;
        TextView mTitileTv;
    }

}
