/*
 * Shows the user's sign-in credits. onResume fetches a SignBean each time the screen comes
 * forward, and setData renders it as a total, a record list and, when the status is 0, a coin
 * animation overlay. initData starts the frame animation on the image and slides the "+credit"
 * text into place over one second, then hides the overlay when the slide ends. The views are
 * looked up once in onCreate and shared by these methods, so the fetch started in onResume relies
 * on onCreate having run first.
 */
package org.zalrotor.yjgj.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.SignBean;
import org.zalrotor.yjgj.control.bean.messageSend.UserIdSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.salvage.util.ListUtils;
import org.zalrotor.yjgj.ui.adapter.SignAdapter;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.utils.util.DensityUtils;

/**
 * 用户签到信息
 */
public class UserSignActivity extends BaseActivity implements OnMenuClickListener {
    private ListView mRecordLv;
    private TextView mTotalCountTv, mRecordTitle, mCountTv;
    private SignAdapter mAdapter;
    /**
     * Overlay shown only while the sign animation plays; made visible in setData and hidden again
     * when the slide animation ends.
     */
    private View mAnimationIv;
    /**
     * Taken from mPicIv's background in initData and held in a field so the posted Runnable can
     * start it later.
     */
    private AnimationDrawable mAnimation;
    private ImageView mPicIv;
    private Animation translateAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sign);
        setTitle(getString(R.string.title_activity_user_sign));
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        mRecordLv = (ListView) findViewById(R.id.lv_record);
        mTotalCountTv = (TextView) findViewById(R.id.tvTotalCount);
        mRecordTitle = (TextView) findViewById(R.id.tvSign);
        mAnimationIv = findViewById(R.id.view_animation);
        mPicIv = (ImageView) findViewById(R.id.cornLoading);
        mCountTv = (TextView) findViewById(R.id.textCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate refreshes the total and the list each time the
        // user comes back to this screen.
        getData(Config.Token.getToken(this));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true without inflating anything gives an empty options menu; the back button
        // comes from setLeftMenu instead.
        return true;
    }

    @Override
    public void clickLeftMenu() {
        finish();
    }

    @Override
    public void clickRightMenu(int type, View v) {

    }


    private void getData(String token) {

        // The raw body is turned into a SignBean by parseResponse below, and onSuccess hands that
        // bean to setData.
        HttpUtil.get("https://api1.farm-service.example:18002/User/signIn", new UserIdSend(), new BinaryHttpResponseHandlerReceive<SignBean>(this, this, this) {

            @Override
            public void onSuccess(SignBean response) {
                setData(response);
            }

            @Override
            protected MessageReceive<SignBean> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {

                // The anonymous TypeToken subclass keeps the generic SignBean argument, which
                // erasure would drop from a plain class literal, so Gson can build a
                // MessageReceive<SignBean>.
                return new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<SignBean>>() {
                }.getType());
            }

        });
    }

    private void setData(SignBean bean) {
        // Only status 0 plays the coin animation; any other status skips it but still updates the
        // total and the list below.
        if (bean != null && bean.getStatus() == 0){
            mAnimationIv.setVisibility(View.VISIBLE);
            initData(bean);
        }
        if (bean != null) {
            mTotalCountTv.setText(getString(R.string.coin_egg_count, bean.getTotal_credits()));
            // An empty record list hides the section title and keeps whatever adapter the list
            // already had.
            if (ListUtils.isEmpty(bean.getData())) {
                mRecordTitle.setVisibility(View.GONE);
            } else {
                mRecordTitle.setVisibility(View.VISIBLE);
                // A new adapter is built for every response instead of refilling the old one.
                mAdapter = new SignAdapter(this, bean.getData());
                mRecordLv.setAdapter(mAdapter);
            }
        }
    }

    private void initData(SignBean bean) {
        // Setting the drawable resource first is what makes getBackground return an
        // AnimationDrawable; the cast fails if that resource is not a frame animation.
        mPicIv.setBackgroundResource(R.drawable.animationcoinegg);
        mAnimation = (AnimationDrawable)mPicIv.getBackground();
        // Starting through post defers start until the view is attached, because starting an
        // AnimationDrawable during onCreate or onResume can leave it on its first frame.
        mPicIv.post(new Runnable() {
            @Override public void run() {
                mAnimation.start();
            }
        });

        // Shows the credit of the first record as the amount just earned, when there is a record.
        if (!ListUtils.isEmpty(bean.getData())) mCountTv.setText("+"+ bean.getData().get(0).getCredit());
        // The Y arguments run from startY to 0, so the count text slides from startY pixels below
        // its place back to its layout position.
        float startY = DensityUtils.dip2px(UserSignActivity.this, getResources().getDimension(R.dimen.yjgj_px_60));
        //创建TranslationAnimation动画对象
        //参数fromXDelta, toXDelta, fromYDelta, toYDelta定义了起始坐标、终点坐标
        translateAnimation = new TranslateAnimation(0, 0, startY , 0);
        //动画执行1秒
        translateAnimation.setDuration(1000);
        //启动动画
        mCountTv.startAnimation(translateAnimation);
        //设置动画执行过程中的事件处理
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the overlay once the one-second slide finishes removes both the coin
                // frames and the count text from view.
                mAnimationIv.setVisibility(View.GONE);
            }
        });
    }
}
