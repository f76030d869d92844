/*
 * Renders one card per henhouse with its title, current head count and age, sensor readings and a
 * log-status line. Each card shows either a camera preview with a play button or a placeholder
 * view when the henhouse has no camera. The adapter itself is the click listener for every
 * interactive view in a card. Each such view carries its row position as a tag, and onClick uses
 * that position plus the view id to pick the henhouse and the action. Video playback, log writing
 * and editing start screens for a result on the host Activity with request codes 1120, 1121 and
 * 1119, while sharing opens a popup. The list is null until updata provides one.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.messageReceive.HenMannger;
import org.zalrotor.yjgj.ui.activity.ChickenLogActivity;
import org.zalrotor.yjgj.ui.activity.EditHouseActivity;
import org.zalrotor.yjgj.ui.activity.ImmunizationRecordActivity;
import org.zalrotor.yjgj.ui.activity.YsPlayActivity;
import org.zalrotor.yjgj.ui.view.Focusedtrue;
import org.zalrotor.yjgj.ui.view.HenhouseDataView;
import org.zalrotor.yjgj.ui.view.ShareView;
import org.zalrotor.yjgj.utils.util.ViewInjects;

/**
 * 养鸡（鹅）管理 鸡舍界面
 */
public class HenMangerAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity mContext;
    private List<HenMannger> henManngerList;
    /**
     * Popup and share controller from the latest share action; each share overwrites both.
     */
    private PopupWindow shareWindow;
    private UMSocialService mController;
    private VideoListener videoListener;
    /**
     * Default preview images; one is picked at random for each card that has a camera.
     */
    int[] pic=new int[]{R.mipmap.play_default1,R.mipmap.play_default2,
            R.mipmap.play_default3,R.mipmap.play_default4,R.mipmap.play_default5} ;

    /**
     * videoListener is called in onClick without a null check, so it must be non-null.
     */
    public HenMangerAdapter(Activity mContext,VideoListener videoListener) {
        this.videoListener=videoListener;
        this. mContext=mContext;
    }

    @Override
    public int getCount() {
        // Together with getItem, yields zero rows and null items until updata has run.
        return henManngerList==null?0:henManngerList.size();
    }

    @Override
    public Object getItem(int position) {
        return henManngerList==null?null:henManngerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        // The row layout is inflated and its views looked up only for a new row. Recycled rows
        // take the cached ViewHolder from the tag instead.
        if (convertView==null){
            mHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.henhousemanage_item, null);
            mHolder.num=(TextView) convertView.findViewById(R.id.num);
            mHolder.age=(TextView) convertView.findViewById(R.id.age);
            mHolder.theLog_tx=(TextView) convertView.findViewById(R.id.theLog_tx);
            mHolder.title=(TextView) convertView.findViewById(R.id.title);
            mHolder.Immunizationrecord=(TextView) convertView.findViewById(R.id.Immunizationrecord);
            mHolder.henhouseDataView=(HenhouseDataView) convertView.findViewById(R.id.henhouseDataView);

            mHolder.shared=(ImageView) convertView.findViewById(R.id.iv_share);
            mHolder.play=(ImageView) convertView.findViewById(R.id.iv_play);
            mHolder.startPlay=(ImageView) convertView.findViewById(R.id.iv_start_play);
            mHolder.edit=(TextView) convertView.findViewById(R.id.iv_edit);
           mHolder.pmd=( Focusedtrue) convertView.findViewById(R.id.pmd);

            convertView.setTag(mHolder);
        }else {
            mHolder=(ViewHolder) convertView.getTag();
        }
        final HenMannger henMannger = henManngerList.get(position);
            // A card with a camera shows a preview image and a visible play button and hides the
            // placeholder view. A card without one shows the no-camera image and the placeholder
            // and hides the play button.
            if (henMannger.getCamera()!=null){//有摄像头
             // Math.random() lies in [0,1), so multiplying by 5 and truncating gives 0 to 4,
             // always a valid index into pic. For example, 0.73 gives 3, which is play_default4.
             // The pick is redone on every bind, so a card may change picture when it scrolls back
             // into view.
             int x=(int)( Math.random()*5);//随机显示一个
                mHolder.play.setBackgroundResource(pic[x]);//有的话显示默认图 显示播放按钮
                mHolder.startPlay.setVisibility(View.VISIBLE);//设置播放监听
                mHolder.startPlay.setTag(position);
                mHolder.startPlay.setOnClickListener(this);
                mHolder.pmd.setVisibility(View.INVISIBLE);
            }else {//没有摄像头  不能播放
                mHolder.play.setBackgroundResource(R.mipmap.play_default);//显示无摄像头默认图 隐藏播放按钮
                mHolder.startPlay.setVisibility(View.INVISIBLE);
                mHolder.pmd.setVisibility(View.VISIBLE);
            }

        //设置标题
        mHolder.title.setText("鸡舍 "+henMannger.getCoop_name());
        //设置第一项数值
        mHolder.num.setText(henMannger.getCurrent_count()+" 羽");//羽总数
        mHolder.age.setText(henMannger.getCurrent_days()+" 天");//龄多大

        final HenMannger.LogInfo log_info = henMannger.getLog_info();
        // With log info present, the last three cells show light intensity, light duration and
        // wind speed followed by their units; without it, they show only labels and units. The
        // three temperature/humidity cells get the sensor ids in both cases.
        if (log_info!=null){
            mHolder.henhouseDataView.InputDatas("温/湿度1","温/湿度2","温/湿度3",
                    henMannger.getSensor_id_0(),henMannger.getSensor_id_1(),henMannger.getSensor_id_2(),
                    "光照强度\n"+log_info.getLight_intensity()+"Lux",
                    "光照时长\n"+ log_info.getLight_duration()+"h",
                    "风速\n"+log_info.getWind_velocity()+"m/s");
        }else{
            mHolder.henhouseDataView.InputDatas("温/湿度1","温/湿度2","温/湿度3",
                    henMannger.getSensor_id_0(),henMannger.getSensor_id_1(),henMannger.getSensor_id_2(),
                    "光照强度\nLux","光照时长\nh","风速\nm/s");
        }


        //-2读取异常，-1没填过日志，0和1符合要求，其余为未填日志的天数
        String thelog="";
        // A value of 1 reaches the default branch but is shown like 0, as compliant in grey. Any
        // other positive count, for example 5, reads "5天没填" in red.
        switch (henMannger.getNolog_days()) {
            case -2:
                thelog="读取异常";
                mHolder.theLog_tx.setTextColor(mContext.getResources().getColor(R.color.yjgj_txt_red));
                break;
            case -1:
                thelog="还没填过日志";
                mHolder.theLog_tx.setTextColor(mContext.getResources().getColor(R.color.yjgj_txt_red));
                break;
            case 0:
                thelog="符合要求";
                mHolder.theLog_tx.setTextColor(mContext.getResources().getColor(R.color.gary1));
                break;
            default:
                if (henMannger.getNolog_days()==1){
                    thelog="符合要求";
                    mHolder.theLog_tx.setTextColor(mContext.getResources().getColor(R.color.gary1));
                }else{
                    thelog=henMannger.getNolog_days()+"天没填";
                    mHolder.theLog_tx.setTextColor(mContext.getResources().getColor(R.color.yjgj_txt_red));
                }
                break;
        }

        // Position tags and listeners are reset on every bind, so a recycled card routes its
        // clicks to the henhouse it now displays.
        mHolder.theLog_tx.setTag(position);
        mHolder.theLog_tx.setText(thelog);
        mHolder.theLog_tx.setOnClickListener(this);
        //设置免疫记录点击
        mHolder.Immunizationrecord.setTag(position);
        mHolder.Immunizationrecord.setOnClickListener(this);

       //分享图标
        mHolder.shared.setTag(position);
        mHolder.shared.setOnClickListener(this);

      //编辑信息
        mHolder.edit.setTag(position);
        mHolder.edit.setOnClickListener(this);

        return convertView;
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // The tag set in getView is the row position and is unboxed here, so every view wired to
        // this listener must carry an Integer tag.
        int po=(int)v.getTag();
        HenMannger henMannger = henManngerList.get(po);
        switch (v.getId()) {
            case R.id.iv_edit://编辑鸡舍
                editot(v,henMannger);
                break;
            case R.id.iv_start_play://播放视频
                // The host's callback runs before the player screen starts. Only cards with a
                // camera get this listener, so getCamera() is non-null here.
                videoListener.VideoClick();
                intent = new Intent(mContext, YsPlayActivity.class);
                intent.putExtra("camera_id",henMannger.getCamera().getCameraId());
                intent.putExtra("camera_token",henMannger.getCamera_token());
                mContext.startActivityForResult(intent,1120);
                break;
            case R.id.Immunizationrecord://免疫记录进入
                intent = new Intent(mContext, ImmunizationRecordActivity.class);
                intent.putExtra("coop_id", henMannger.getId());
                mContext.startActivity(intent);
                break;
            case R.id.theLog_tx://养殖日志
                // The log screen gets the card's current age, count, breed, id, name and the three
                // sensor ids as extras.
                intent = new Intent(mContext, ChickenLogActivity.class);
                intent.putExtra("age",henMannger.getCurrent_days());
                intent.putExtra("count",henMannger.getCurrent_count());
                intent.putExtra("type",henMannger.getHens_breed());
                intent.putExtra("id",henMannger.getId());
                intent.putExtra("name",henMannger.getCoop_name());

                intent.putExtra("sensor_id_0",henMannger.getSensor_id_0());
                intent.putExtra("sensor_id_1",henMannger.getSensor_id_1());
                intent.putExtra("sensor_id_2",henMannger.getSensor_id_2());
                // Request code 1121: the list reloads when a log was written there.
                mContext.startActivityForResult(intent,1121);
                break;
            case R.id.iv_share://分享
                shared(v,henMannger);
                break;

        }

    }

    /**
     * 分享给好友
     * @param v
     * @param henMannger
     */
    private void shared(View v, HenMannger henMannger) {
        String imgUrl="http://www.henhouse.example/data/uploads/product/2016-05-09/573073603356f.jpg";
        String shareUrl="";
        String shareTitle =henMannger.getCoop_name();
        String contentString = "fdsfd";
        // Builds the share popup with the coop name as title and shows it at the bottom of the
        // window holding the tapped icon. The controller is taken from the same ShareView.
        ShareView shareview = new ShareView(mContext, mContext, contentString, imgUrl,shareUrl , shareTitle, contentString);
        shareWindow = shareview.getPopupWindow(mContext);
        shareWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);   //弹出分享布局
        mController=  shareview.getController();
    }

    /**更新数据
     * @param henManngerList
     */
    public void updata(List<HenMannger> henManngerList) {
        // Swaps in the new list and redraws; the redraw reassigns the position tags of visible
        // views to match it.
        this.henManngerList = henManngerList;
        notifyDataSetChanged();
    }

    /**跳转到 编辑页面 初始时间
     * @param v
     * @param henMannger
     */

    private void editot(View v, HenMannger henMannger) {
        Intent intent=new Intent(mContext, EditHouseActivity.class);
        intent.putExtra("name",henMannger.getCoop_name());
        intent.putExtra("type",henMannger.getHens_breed());
        intent.putExtra("count",henMannger.getInit_count());
        // init_time is multiplied by 1000, which treats it as seconds, and is widened to long
        // first so the product cannot overflow int. For example, 1,500,000,000 becomes
        // 1,500,000,000,000, far above int's limit of about 2.1 billion. The result is formatted
        // by ViewInjects.getTime.
        intent.putExtra("time",ViewInjects.getTime(((long)henMannger.getInit_time()) * 1000));
        intent.putExtra("days",henMannger.getInit_days());

        intent.putExtra("feedtype",henMannger.getFeed_breed());
        intent.putExtra("price",henMannger.getFeed_price());
        intent.putExtra("coopid",henMannger.getId());

        // The edit screen receives the initial count, time and age rather than the current ones
        // shown on the card.
        mContext.startActivityForResult(intent,1119);
    }

    /**
     * Supplied by the host through the constructor; VideoClick fires on each play tap, just before
     * the player screen opens.
     */
    public interface VideoListener {
        /**
         * 点击播放按钮时回调
         */
        void VideoClick();

    }

    class ViewHolder{
        public TextView num,age,theLog_tx,title;//第一项 日志
        public TextView Immunizationrecord;//第二项
        //播放
        ImageView play,startPlay;
        //分享
        ImageView shared;
        //编辑
        TextView edit;
         //传感器数据视图
        HenhouseDataView henhouseDataView;
        //无摄像头时显示
         Focusedtrue pmd;
    }
}
