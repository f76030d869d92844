/*
 * Hosts the bottom-tab shell: one container (framemain) switches between a home, tools and profile
 * fragment by show and hide, and the list tab opens a separate screen. Tabs that need a login
 * check the stored token first; if it is empty they start the login screen, and an OK result under
 * request code 1112 or 1113 finishes the tab action. At start a version check runs. A forced
 * update is saved in the user_data preferences with the installed version, so the upgrade dialog
 * returns on each launch and after each browser return (request code 1110) until that version
 * changes.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.SystemUpdateBean;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.ui.common.BaseFragmentActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.ui.common.MyApplication;
import org.zalrotor.yjgj.ui.fragment.HomeFragment;
import org.zalrotor.yjgj.ui.fragment.MeFragment;
import org.zalrotor.yjgj.ui.fragment.MyToolsFragment;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;
import org.zalrotor.yjgj.utils.util.MyToast;
import org.zalrotor.yjgj.utils.util.PackageUtils;
import org.zalrotor.yjgj.utils.util.ViewUtil;
import org.zalrotor.yjgj.utils.util.xutils.ViewUtils;
import org.zalrotor.yjgj.utils.util.xutils.view.annotation.event.OnClick;

public class MainActivity extends BaseFragmentActivity {

    private LinearLayout rp_Bottom;

    /**
     * Begun again before every switch because a FragmentTransaction can be committed only once;
     * onClick, onActivityResult and the broadcast receiver all reuse this field.
     */
    private FragmentTransaction transaction;

    /**
     * Tab icons whose selected state marks the active tab; every path that switches fragments
     * selects one icon and clears the other three.
     */
    private ImageView mHomeRb, mListRb, mToolsRb, mPersonRb;


    /**
     * All three fragments are created in onCreate, but only home is added there; tools and profile
     * are added the first time their tab is shown, guarded by isAdded so none is added twice.
     */
    private HomeFragment mHomeFragment;
    private MyToolsFragment mToolsFragment;

    private MeFragment mPersonFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewUtils.inject(this);

        rp_Bottom = (LinearLayout) findViewById(R.id.rp_Bottom);

        mHomeRb = (ImageView) findViewById(R.id.rb_home);
        mListRb = (ImageView) findViewById(R.id.rb_list);
        mToolsRb = (ImageView) findViewById(R.id.rb_tools);
        mPersonRb = (ImageView) findViewById(R.id.rb_person);


        // Home starts selected to match the only fragment added below.
        mHomeRb.setSelected(true);

        transaction = getSupportFragmentManager().beginTransaction();
        mHomeFragment = new HomeFragment();
        mToolsFragment = new MyToolsFragment();
        mPersonFragment = new MeFragment();

        transaction.add(R.id.framemain, mHomeFragment);
        transaction.commit();
        /**
         * 初始更新
         */
        doUpdate();
        // Must run here so MyApplication's screen size is set for later screens.
        showPhoneInfo();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("gohome");
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);

        // isupdata is true only after the server demanded a forced update. If the version saved
        // then still equals the installed one, the app was not upgraded and the dialog is shown
        // again; otherwise the upgrade happened and the flag is cleared.
        if (MySharedPreferences.getBool(MainActivity.this, "isupdata", "user_data")) {
            String version = MySharedPreferences.getString(MainActivity.this, "version", "user_data");
            if (version.equals(PackageUtils.getAppVersion(MyApplication.getInstance()))) {
                // 检查更新的结果还没回来，用上次强制更新时保存的说明和地址
                logMessage = MySharedPreferences.getString(MainActivity.this, "logMessage", "user_data");
                logUrl = MySharedPreferences.getString(MainActivity.this, "logUrl", "user_data");
                ViewUtil.getCommonSingleSureDialog(MainActivity.this, logMessage, "升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse(logUrl);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        // Started for a result under 1110 so that coming back from the browser
                        // reaches onActivityResult, which shows the dialog again.
                        startActivityForResult(it, 1110);
                    }
                }, false);
            } else {
                MySharedPreferences.setBool(MainActivity.this, "isupdata", false, "user_data");
            }
        }
    }

    /**
     * Reads the default display's metrics, publishes the pixel width and height to MyApplication's
     * static fields and logs the other values; nothing is returned.
     */
    private void showPhoneInfo() {
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        MyApplication.ScreenWidth = dm.widthPixels;
        MyApplication.ScreenHeight = dm.heightPixels;


        //窗口的宽度
        int screenWidth = dm.widthPixels;

        //窗口高度
        int screenHeight = dm.heightPixels;

        //屏幕密度
        int densityDpi = dm.densityDpi;

        //屏幕密度
        float density = dm.density;

        //缩放密度
        float scaledDensity = dm.scaledDensity;

        float xdpi = dm.xdpi;

        float ydpi = dm.ydpi;

        MyLog.d("PhoneInfo", "手机分辨率:" + screenWidth + "*" + screenHeight);
        MyLog.d("PhoneInfo", "手机尺寸:" + xdpi + "*" + ydpi);

        MyLog.d("PhoneInfo", "手机密度density:" + density);
        MyLog.d("PhoneInfo", "手机像素密度densityDpi:" + densityDpi);
        MyLog.d("PhoneInfo", "手机缩放密度scaledDensity:" + scaledDensity);
    }

    /**
     * Bound to the four tab icons by ViewUtils.inject. The two login redirects return before the
     * commit at the end, so the transaction begun for them is dropped uncommitted.
     */
    @OnClick({R.id.rb_home, R.id.rb_list, R.id.rb_tools, R.id.rb_person})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        transaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.rb_home:
                mHomeRb.setSelected(true);
                mListRb.setSelected(false);
                mToolsRb.setSelected(false);
                mPersonRb.setSelected(false);

                transaction.show(mHomeFragment);
                transaction.hide(mToolsFragment);
                transaction.hide(mPersonFragment);

                break;
            case R.id.rb_list:
                // With no token the login screen is started under 1112, and onActivityResult opens
                // HenhouseManagerActivity after a successful login; with a token that screen opens
                // directly and the tabs and fragments stay as they are.
                if(TextUtils.isEmpty(Config.Token.getToken(MainActivity.this))){
                    //没有登录
                    Intent intent = new Intent(MainActivity.this, LoginOneActivity.class);
                    startActivityForResult(intent, 1112);
                    return;
                }
                else {
                    //登录
                    Intent intent = new Intent(MainActivity.this, HenhouseManagerActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.rb_tools:
                // Same login gate as the list tab, under 1113; onActivityResult repeats the switch
                // below once login succeeds.
                if(TextUtils.isEmpty(Config.Token.getToken(MainActivity.this))){
                    //没有登录
                    Intent intent = new Intent(MainActivity.this, LoginOneActivity.class);
                    startActivityForResult(intent, 1113);
                    return;
                }
                else{
                    //登录
                    if (!mToolsFragment.isAdded()) {
                        transaction.add(R.id.framemain, mToolsFragment);
                    }

                    mToolsRb.setSelected(true);
                    mHomeRb.setSelected(false);
                    mListRb.setSelected(false);
                    mPersonRb.setSelected(false);

                    transaction.show(mToolsFragment);
                    transaction.hide(mHomeFragment);
                    transaction.hide(mPersonFragment);
                }

                break;
            case R.id.rb_person:
                // The profile tab needs no login.
                if (!mPersonFragment.isAdded()) {
                    transaction.add(R.id.framemain, mPersonFragment);
                }

                mPersonRb.setSelected(true);
                mHomeRb.setSelected(false);
                mListRb.setSelected(false);
                mToolsRb.setSelected(false);

                transaction.show(mPersonFragment);
                transaction.hide(mHomeFragment);
                transaction.hide(mToolsFragment);

                break;
        }

        // Also runs for the list tab, where the transaction holds no operations.
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the login screen finishes the tab action; a cancelled login
        // leaves the current tab as it is.
        if(resultCode == RESULT_OK){
            transaction = getSupportFragmentManager().beginTransaction();
            switch (requestCode){
                case 1112:
                    Intent intent = new Intent(MainActivity.this, HenhouseManagerActivity.class);
                    startActivity(intent);
                    break;
                case 1113:
                    if (!mToolsFragment.isAdded()) {
                        transaction.add(R.id.framemain, mToolsFragment);
                    }

                    mToolsRb.setSelected(true);
                    mHomeRb.setSelected(false);
                    mListRb.setSelected(false);
                    mPersonRb.setSelected(false);

                    transaction.show(mToolsFragment);
                    transaction.hide(mHomeFragment);
                    transaction.hide(mPersonFragment);
                    break;
            }
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved, which can be the case when a result is delivered.
            transaction.commitAllowingStateLoss();
        }
        // Checked whatever the result code, so leaving the browser brings the dialog back while
        // the installed version still matches the saved one. logMessage and logUrl come from the
        // fields set by showUpdateDialog or by the restore in onCreate.
        if (requestCode == 1110) {
            String version = MySharedPreferences.getString(MainActivity.this, "version", "user_data");
            if (version.equals(PackageUtils.getAppVersion(MyApplication.getInstance()))) {
                ViewUtil.getCommonSingleSureDialog(MainActivity.this, logMessage, "升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse(logUrl);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivityForResult(it, 1110);
                    }
                }, false);
            } else {
                MySharedPreferences.setBool(MainActivity.this, "isupdata", false, "user_data");
            }
        }
    }

    /**
     * Any sender of the gohome broadcast returns the shell to the home tab;
     * commitAllowingStateLoss allows this even after the activity's state is saved.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("gohome")) {
                transaction = getSupportFragmentManager().beginTransaction();

                mHomeRb.setSelected(true);
                mListRb.setSelected(false);
                mToolsRb.setSelected(false);
                mPersonRb.setSelected(false);

                transaction.show(mHomeFragment);
                transaction.hide(mToolsFragment);
                transaction.hide(mPersonFragment);

                transaction.commitAllowingStateLoss();
            }

        }
    };
    /**
     * Server update flag; only 1 leads to a dialog.
     */
    int isUpate;
    /**
     * Shared by showUpdateDialog, the restore in onCreate and onActivityResult, so a dialog shown
     * again uses the latest text and link.
     */
    String logUrl;
    String logMessage;

    /**
     * parseResponse reads the raw JSON into a MessageReceive wrapper with Gson, using a TypeToken
     * so the generic SystemUpdateBean type survives erasure; onSuccess passes the bean to
     * showUpdateDialog.
     */
    private void doUpdate() {
        HttpUtil.get("https://api1.service.example:18002/Version/check",
                new BinaryHttpResponseHandlerReceive<SystemUpdateBean>(this,
                        this, this) {

                    @Override
                    public void onSuccess(SystemUpdateBean response) {
                        showUpdateDialog(response);
                    }

                    @Override
                    protected MessageReceive<SystemUpdateBean> parseResponse(
                            String rawJsonData, boolean isFailure) throws Throwable {

                        Gson gson = new Gson();
                        return gson.fromJson(
                                rawJsonData,
                                new TypeToken<MessageReceive<SystemUpdateBean>>() {
                                }.getType());
                    }
                });
    }

    /**
     * Example: update 1 and isforce "1" on installed version X save X, isupdata true, the message
     * and the link, then show the single-button dialog. A later launch still on X shows it again;
     * after an upgrade the flag is cleared. Update 1 with any other isforce saves nothing and
     * shows a two-button dialog; any other update value shows nothing.
     */
    private void showUpdateDialog(SystemUpdateBean updateBean) {
        String version = updateBean.getVersion();
        logUrl = updateBean.getUrl();
        //更新日志信息
        logMessage = updateBean.getMessage();
        //是否强制跟新
        String force = updateBean.getIsforce();
        isUpate = updateBean.getUpdate();
        if (isUpate == 1) {
            if ("1".equals(force)) {
                // Either branch leaves the installed version saved, and that is the version the
                // forced update applies to.
                version = MySharedPreferences.getString(MainActivity.this, "version", "user_data");
                //yes
                if (TextUtils.isEmpty(version)) {
                    MySharedPreferences.setString(MainActivity.this, "version", PackageUtils.getAppVersion(MyApplication.getInstance()), "user_data");
                } else {
                    if (!version.equals(PackageUtils.getAppVersion(MyApplication.getInstance()))) {
                        MySharedPreferences.setString(MainActivity.this, "version", PackageUtils.getAppVersion(MyApplication.getInstance()), "user_data");
                    }
                }
                MySharedPreferences.setBool(MainActivity.this, "isupdata", true, "user_data");
                MySharedPreferences.setString(MainActivity.this, "logMessage", logMessage, "user_data");
                MySharedPreferences.setString(MainActivity.this, "logUrl", logUrl, "user_data");

                showUpdate(logUrl, logMessage, true);
            } else {
                //no
                showUpdate(logUrl, logMessage, false);
            }
        }
    }

    /**
     * The single-button dialog starts the browser under 1110 so it comes back afterwards; the
     * other dialog opens the link with plain startActivity, so returning from the browser does not
     * show it again.
     */
    private void showUpdate(String url, String msg, boolean isSingle) {
        if (isSingle) {
            ViewUtil.getCommonSingleSureDialog(this, msg, "升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivityForResult(it, 1110);
                }
            }, false);
        } else {

            ViewUtil.getCommonDialog(this, msg, "升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }, false, false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        if (mRefreshBroadcastReceiver != null) {
            unregisterReceiver(mRefreshBroadcastReceiver);
        }
    }

    /**
     * True for two seconds after a first back press.
     */
    boolean finishflag = false;

    /**
     * Only the back key's down event is handled here: a second press while finishflag is set
     * finishes the activity, and a first press shows the toast and sets the flag, which a delayed
     * runnable clears after 2000 ms. Every other event, including the back key going up, goes to
     * super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (finishflag) {
                finish();
            } else {
                MyToast.showToast("再按一次返回键退出程序！");
                finishflag = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishflag = false;
                    }
                }, 2000);
            }
        }
        else{
            flag = super.dispatchKeyEvent(event);
        }

        return flag;
    }
}
