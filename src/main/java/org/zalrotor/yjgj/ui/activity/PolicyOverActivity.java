/*
 * Shows the details of one order that arrives through the launch intent. onCreate binds the views,
 * initView sets the title and back button, and initData builds the two clickable spans in the
 * read-text line and hooks up the phone line. getData then reads the order from the intent, and
 * setData fills the views from it. Tapping the phone line dials once CALL_PHONE is granted, either
 * at once or later through the permission result callback, with the tapped text kept in
 * forPhoneNum between the two. A share action captures the window as a bitmap and opens a share
 * panel, and onActivityResult forwards login results to that panel's controller.
 */
package org.zalrotor.yjgj.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.OrderBean;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.ui.view.ShareView;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.BitmapHelp;
import org.zalrotor.yjgj.utils.util.Utils;
import org.zalrotor.yjgj.utils.util.ViewInjects;
import org.zalrotor.yjgj.utils.util.ViewUtil;
import org.zalrotor.yjgj.utils.util.my.CustomBitmapLoadCallBack;

public class PolicyOverActivity extends BaseActivity implements OnMenuClickListener {
    @Bind(R.id.iv_policy_icon)
    ImageView ivPolicyIcon;
    @Bind(R.id.iv_policy_state)
    ImageView ivPolicyState;
    @Bind(R.id.tv_policy_title)
    TextView tvPolicyTitle;
    @Bind(R.id.tv_policy_id)
    TextView tvPolicyId;
    @Bind(R.id.security_start_time)
    TextView securityStartTime;
    @Bind(R.id.security_end_time)
    TextView securityEndTime;
    @Bind(R.id.compensate_times)
    TextView compensateTimes;
    @Bind(R.id.pay_amount)
    TextView payAmount;
    @Bind(R.id.service_hot)
    TextView serviceHot;
    @Bind(R.id.tv_read)
    TextView tvRead;
    @Bind(R.id.service_phone)
    TextView servicePhone;
    private String url;
    private String description;
    /**
     * Reused by every span click, and overwritten each time.
     */
    private Intent intent;
    private UMSocialService mController;
    private PopupWindow shareWindow;
    /**
     * Set once in getData and read by setData.
     */
    private OrderBean.DataBean orderDatilBean;
    /**
     * Holds the tapped text between onClick and onRequestPermissionsResult, because the dial may
     * have to wait for the user to grant the permission.
     */
    String forPhoneNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_over);
        // Must follow setContentView, since binding looks up ids in the layout just set.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setTitle("保单详情");
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        initData();
    }

    private void initData() {
        SpannableString spanableInfo = new SpannableString(getString(R.string.read_text));
        // The spans cover character offsets 2–7 and 9–14 of the read_text string (end exclusive).
        // The string needs at least 15 characters, or setSpan throws IndexOutOfBoundsException.
        spanableInfo.setSpan(new Clickable(1), 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new Clickable(2), 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRead.setText(spanableInfo);
        //设置该行为才能把链接内容给点中
        tvRead.setMovementMethod(LinkMovementMethod.getInstance());

        // The activity handles this click itself, in onClick below.
        servicePhone.setOnClickListener(this);
        getData();
    }
    public void  getData(){
        // The caller must supply a Bundle extra "bundle" holding a Serializable "order". Without
        // it, getBundleExtra returns null and this line throws NullPointerException.
        orderDatilBean= (OrderBean.DataBean) getIntent().getBundleExtra("bundle").getSerializable("order");
        MyLog.d(orderDatilBean.toString());
        setData();
    }
    public  void setData(){
        CustomBitmapLoadCallBack headCallBack = new CustomBitmapLoadCallBack();
        BitmapHelp.getBitmapUtils().display(ivPolicyIcon, orderDatilBean.getLogo(), headCallBack);
        tvPolicyTitle.setText(orderDatilBean.getTitle());
        tvPolicyId.setText("NO."+orderDatilBean.getOrder_sn());
        // Appending "000" turns a seconds timestamp into milliseconds, e.g. 1500000000 becomes
        // 1500000000000. The result is then formatted by Utils.getNextDay.
        securityStartTime.setText(Utils.getNextDay(Long.parseLong(orderDatilBean.getPay_time()+"000")));
        // The same seconds-to-milliseconds conversion, here for the end time.
        securityEndTime.setText(ViewInjects.getTime(Long.parseLong(orderDatilBean.getEnd_time()+"000")));
        compensateTimes.setText("无限制");
        payAmount.setText(orderDatilBean.getPayable());
        serviceHot.setText(R.string.call_num);
        // The label prefix stays part of the text, so the forPhoneNum read in onClick holds the
        // prefix as well as the number.
        servicePhone.setText(" 理赔："+getResources().getString(R.string.call_num));
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.service_phone:
                forPhoneNum = (String) servicePhone.getText();
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 2 must match the case in onRequestPermissionsResult, which
                    // finishes the dial once the permission is granted.
                    ActivityCompat.requestPermissions(PolicyOverActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 2);

                } else {
                    // The permission is already held, so the call goes ahead with no prompt.
                    ViewUtil.callDialer2(this, forPhoneNum);
                }
                break;

        }
    }

    @Override
    public void clickLeftMenu() {
        finish();
    }

    @Override
    public void clickRightMenu(int type, View v) {
        // Only type 1 opens the share panel; any other type does nothing.
        switch (type) {
            case 1:
                shared(v);
                break;
        }
    }

    private void shared(View v) {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getWidth();
        display.getHeight();
        View decorview = getWindow().getDecorView();
        // Enabling the drawing cache lets getDrawingCache below return a bitmap of the whole
        // window, which becomes the share image.
        decorview.setDrawingCacheEnabled(true);
        // The text and image arguments are null; the share content here is the screenshot set on
        // the controller below.
        ShareView share=new ShareView(this, this, null, null,null ,null,null);
        shareWindow=share.getPopupWindow(this);
        shareWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        mController=share.getController();
        mController.setShareImage(new UMImage(this, decorview.getDrawingCache()));
        // These three platforms are taken out of the panel before it opens.
        mController.getConfig().removePlatform(SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT,SHARE_MEDIA.RENREN);
        mController.openShare(this, true);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mController stays null until shared has run, so results that arrive before any share are
        // ignored.
        if(mController!= null) {
            // The handler is looked up by request code. Codes it does not own return null, and
            // those results are dropped.
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
            if(ssoHandler!= null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }
    /**
     * Clickable text span whose flag picks the page ClauseActivity loads: 1 and 2 each pass their
     * own fixed "url" extra, while 0, the no-argument default, opens nothing.
     */
    class Clickable extends ClickableSpan {
        private int flag = 0;

        public Clickable() {
        }

        public Clickable(int flag) {
            this.flag = flag;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Drops the default link underline and applies a fixed link colour.
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#297fff"));
        }

        @Override
        public void onClick(View widget) {
            // An intent is built on every click, but it is started only for flag 1 or 2.
            intent = new Intent(PolicyOverActivity.this, ClauseActivity.class);
            if (flag == 1) {
                intent.putExtra("url", "http://www.farm-portal.example/Product/treaty/id/1.html");
                startActivity(intent);
            } else if (flag == 2) {
                intent.putExtra("url", "http://www.farm-portal.example/Product/notice/id/1.html");
                startActivity(intent);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // only CALL_PHONE is requested, so only the first result exists
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Dials the text stored in forPhoneNum at click time. A denied request leaves
                    // it unused.
                    ViewUtil.callDialer2(this, forPhoneNum);
                }
                break;
        }
    }
}
