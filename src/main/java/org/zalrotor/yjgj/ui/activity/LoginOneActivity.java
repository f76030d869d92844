/*
 * Phone-number login screen. The user enters a mobile number, requests an SMS code, types the code
 * and an optional invitation code, and must keep the agreement button selected before logging in.
 * One click handler, debounced to 500 ms, sends each tap to the code request, the login, the
 * agreement toggle or keyboard dismissal. The phone check stores the trimmed number in a field
 * that both the code request and the login read, so the check must run before either of them. A
 * successful login saves the token, the user and the address data to preferences, returns
 * RESULT_OK and broadcasts a login_ok intent.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Timer;
import java.util.TimerTask;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.UserBean;
import org.zalrotor.yjgj.control.bean.messageSend.GetCodeSend;
import org.zalrotor.yjgj.control.bean.messageSend.LoginSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;
import org.zalrotor.yjgj.utils.util.MyToast;
import org.zalrotor.yjgj.utils.util.ViewInjects;
import org.zalrotor.yjgj.utils.util.xutils.ViewUtils;
import org.zalrotor.yjgj.utils.util.xutils.view.annotation.ViewInject;
import org.zalrotor.yjgj.utils.util.xutils.view.annotation.event.OnClick;

public class LoginOneActivity extends BaseActivity {

    @ViewInject(R.id.phone)
    private EditText phone;
    @ViewInject(R.id.Invitation)
    private EditText Invitation;
    @ViewInject(R.id.tv_login_one_warn)
    private TextView warn;

    @ViewInject(R.id.verification)
    private EditText verification;
    @ViewInject(R.id.cb)
    private Button cb;
    @ViewInject(R.id.sendAgain)
    private Button sendAgain;
    /**
     * Set by isPhoneInvalid on each check. The SMS and login requests send this stored value, not
     * the live text of the field.
     */
    private String phone_tv;
    /**
     * Current countdown task. The tick cancels it through this field when the count reaches zero.
     */
    MyTimerTask task;
    /**
     * One timer for the activity's whole life, shared by every countdown. It is cancelled in
     * onDestroy so that no tick runs after the screen is gone.
     */
    Timer timer = new Timer();
    private String verification_tv;
    private String Invitation_tv;

    /**
     * Time of the last accepted click in epoch milliseconds. It starts at 0, so the first click
     * always passes.
     */
    private long lastClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);// 加载布局
        ViewUtils.inject(this);// 注入view和事件
        initView();
        // The agreement starts accepted. The cb button and the agreement text both toggle it, and
        // getCode refuses to log in while it is deselected.
        cb.setSelected(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    public void initView() {

        setTitle("登录");
        addBack();

        SpannableString spanableInfo = new SpannableString(getString(R.string.read));
        // Only characters 7 to 15 of the read string become the clickable link. The string must be
        // at least 16 characters long, or setSpan throws IndexOutOfBoundsException.
        spanableInfo.setSpan(new Clickable(), 7, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        warn.setText(spanableInfo);
        // Without LinkMovementMethod the span would still be drawn, but taps on it would not reach
        // Clickable.onClick.
        warn.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 重新计时
     */
    public void downTime() {
        // Disables the button and shows the full count at once. The first tick fires after one
        // second, so the text goes 60, 59, down to 0 over 60 seconds.
        sendAgain.setClickable(false);
        sendAgain.setText(getString(R.string.receive_msg, recLen + ""));
        sendAgain.setBackgroundResource(R.drawable.again_send_code);
        task = new MyTimerTask();
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Seconds left in the countdown. The tick decrements it and sets it back to 60 at zero, ready
     * for the next downTime.
     */
    private int recLen = 60;

    @Override
    @OnClick({R.id.login, R.id.sendAgain, R.id.cb, R.id.tv_login_one_warn, R.id.allrl})
    public void onClick(View v) {

        // Example: an accepted click at 1000 ms sets lastClick. A tap at 1400 ms comes 400 ms
        // later and is ignored without updating lastClick, while a tap at 1600 ms passes.
        if (System.currentTimeMillis() - lastClick > 500)// 当两次点击的间隔大于500毫秒，则为有效点击
        {
            lastClick = System.currentTimeMillis();

            super.onClick(v);
            switch (v.getId()) {

                case R.id.allrl:

                    closeInput();
                    break;
                case R.id.cb:
                case R.id.tv_login_one_warn:
                    // The button and the agreement text flip the same selected state.
                    if (cb.isSelected()) {
                        cb.setSelected(false);
                    } else {
                        cb.setSelected(true);
                    }
                    break;
                case R.id.sendAgain:

                    closeInput();
                    // The countdown starts as soon as the request is sent, whatever the server
                    // answers. An invalid number has already shown a toast and starts nothing.
                    if (!isPhoneInvalid()) {
                        getVerification();
                        downTime();
                    }
                    break;

                case R.id.login:
                    getCode();
                    break;
            }
        }
    }

    private void closeInput() {
        // Uses the decor view's window token, so the keyboard hides whichever field has focus. The
        // null check skips hiding when the service is unavailable.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Runs on the UI thread, so recLen and the button are only changed from that
                    // one thread.
                    recLen--;
                    sendAgain.setText(getString(R.string.receive_msg, recLen + ""));
                    // At zero the count is reset before the task is cancelled, so the next send
                    // starts again from 60 and the button becomes clickable again.
                    if (recLen == 0) {
                        recLen = 60;
                        task.cancel();
                        sendAgain.setClickable(true);
                        sendAgain.setText(getString(R.string.send_again));
                        sendAgain.setBackgroundResource(R.drawable.bt_login);
                    }
                }
            });
        }
    }

    public void getCode() {
        closeInput();
        // Values are trimmed, so input made only of spaces counts as empty.
        verification_tv = verification.getText().toString().trim();
        Invitation_tv = Invitation.getText().toString().trim();
        // The checks run in order: phone, then code, then agreement. Only the first failure shows
        // a toast.
        if (!isPhoneInvalid()) {
            if (TextUtils.isEmpty(verification_tv)) {
                MyToast.showToast("请输入验证码");
            } else if (!cb.isSelected()) {
                MyToast.showToast("请勾选协议");
            } else {
                login();
            }
        }

    }

    /**
     * Returns true when the number is invalid, either empty or rejected by isMobileNO, after
     * showing a toast. On false, phone_tv holds the trimmed number for the later requests.
     */
    private boolean isPhoneInvalid() {
        phone_tv = phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone_tv)) {
            ViewInjects.toast(LoginOneActivity.this, getString(R.string.empty_phone_num));
        } else if (!ViewInjects.isMobileNO(phone_tv)) {
            MyToast.showToast("请输入正确的电话号码");
        } else {
           return false;
        }
        return true;
    }

    /**
     * 获取验证码的请求
     */
    private void getVerification() {
        // Sends only the mobile number. Either onSuccess overload shows the sent toast, and a
        // failure is only logged.
        GetCodeSend get = new GetCodeSend();
        get.setMobile(phone_tv);
        HttpUtil.post("https://api1.farm-service.example:18002/User/sendSmsCode", get,
                new BinaryHttpResponseHandlerReceive<String>() {

            @Override
            public void onSuccess(String response) {
                MyToast.showToast("验证码已发送");

            }

            @Override
            public void onSuccess(String response, String message, String errow) {
                super.onSuccess(response, message, errow);
                MyToast.showToast("验证码已发送");
                MyLog.d("code", message);
            }

            @Override
            public void onFailure(String result, String errMessage, String errow) {

                MyLog.d("leo", "result:" + result + "errMessage:" + errMessage + "errow:" + errow);

            }

            @Override
            protected MessageReceive<String> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Parses the raw body into a MessageReceive wrapper with a String payload. The
                // TypeToken keeps the generic type, which parsing by Class alone would lose.
                Gson gson = new Gson();
                return gson.fromJson(rawJsonData, new TypeToken<MessageReceive<String>>() {
                }.getType());
            }
        });
    }

    public void login() {
        // The invitation code is optional. An empty code passes, and a filled one must pass the
        // same mobile-number check as the phone. Otherwise a toast is shown and no request is
        // sent.
        if (ViewInjects.isMobileNO(Invitation_tv) || TextUtils.isEmpty(Invitation_tv)) {
        } else {
            MyToast.showToast("请输入正确的邀请码");
            return;
        }
        LoginSend ls = new LoginSend();
        ls.setMobile(phone_tv);
        ls.setCode(verification_tv);
        ls.setInvit_code(Invitation_tv);
        HttpUtil.post("https://api1.farm-service.example:18002/User/login", ls,
                new BinaryHttpResponseHandlerReceive<UserBean>(this, LoginOneActivity.this, this) {
                    @Override
                    public void onSuccess(UserBean response) {

                        // The token and the notify URL are saved first, so they are set even when
                        // the id or the address below is missing.
                        Config.Token.setToken(LoginOneActivity.this.getApplicationContext(), response.getToken());
                        Config.Token.setNotifyUrl(LoginOneActivity.this.getApplicationContext(), response.getNotifyURL());

                        // The user id is written only when present, so an empty id leaves any
                        // earlier stored value in place.
                        if (!TextUtils.isEmpty(response.getId())) {
                            String userId = response.getId();
                            MySharedPreferences.setString(LoginOneActivity.this, "userId", userId, "user_data");
                        }

                        MyLog.d(" /*** 养鸡信息 */" + response.getAddr_province() + response.getAddr_address());
                        String province = response.getAddr_province();

                        // The address and keeper values are stored only when a province is
                        // returned. Without one, earlier stored values stay.
                        if (!TextUtils.isEmpty(province)) {
                            String add_text;
                            // The four named cities get the city suffix straight after the name.
                            // For any other province the text is province, then 省, then city, then
                            // 市, then address. For example, province A, city B and address C give
                            // A省B市C.
                            switch (province) {
                                case "重庆":
                                    add_text = "重庆市" + response.getAddr_address();
                                    break;
                                case "上海":
                                    add_text = "上海市" + response.getAddr_address();
                                    break;
                                case "天津":
                                    add_text = "天津市" + response.getAddr_address();
                                    break;
                                case "北京":
                                    add_text = "北京市" + response.getAddr_address();
                                    break;
                                default:
                                    add_text = response.getAddr_province() + "省" + response.getAddr_city() + "市"
                                            + response.getAddr_address();
                                    break;
                            }

                            MySharedPreferences.setString(LoginOneActivity.this, "add_id", response.getAddr_id(),
                                    "user_data");
                            MySharedPreferences.setString(LoginOneActivity.this, "add_name", response.getAddr_name(),
                                    "user_data");
                            MySharedPreferences.setString(LoginOneActivity.this, "add_phone",
                                    response.getAddr_mobile(), "user_data");
                            MySharedPreferences.setString(LoginOneActivity.this, "add_text", add_text, "user_data");

                            MyLog.d(" /*** 养鸡管家信息 */" + response.getKeeper_unit() + response.getKeeper_name());
                            MySharedPreferences.setString(LoginOneActivity.this, "Keeper_unit", response.getKeeper_unit(),
                                    "user_data");
                            MySharedPreferences.setString(LoginOneActivity.this, "Keeper_name", response.getKeeper_name(),
                                    "user_data");
                            MySharedPreferences.setString(LoginOneActivity.this, "Keeper_tel", response.getKeeper_tel(),
                                    "user_data");
                            MySharedPreferences.setString(LoginOneActivity.this, "code", response.getKeeper_code(),
                                    "user_data");
                        }

                        // The result and finish come before the broadcast. Receivers of the
                        // login_ok action learn of the login even when the calling screen did not
                        // ask for a result.
                        LoginOneActivity.this.setResult(RESULT_OK);
                        LoginOneActivity.this.finish();

                        Intent intent = new Intent("login_ok");
                        LoginOneActivity.this.sendBroadcast(intent);
                    }

                    @Override
                    public void onFailure(String result, String errMessage, String errow) {
                        // Failure handling is left to the base handler.
                        super.onFailure(result, errMessage, errow);


                    }

                    @Override
                    protected MessageReceive<UserBean> parseResponse(String rawJsonData, boolean isFailure)
                            throws Throwable {

                        Gson gson = new Gson();
                        // Same parsing as in the code request, but the payload is a UserBean.
                        return gson.fromJson(rawJsonData, new TypeToken<MessageReceive<UserBean>>() {
                        }.getType());
                    }
                });
    }

    private UserBean parserJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, UserBean.class);
    }

    /**
     * Link style for the agreement text, with no underline and a blue color. A tap opens
     * ClauseActivity with an empty url extra.
     */
    class Clickable extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#297fff"));
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(LoginOneActivity.this, ClauseActivity.class);
            intent.putExtra("url", "");
            startActivity(intent);
        }
    }
}
