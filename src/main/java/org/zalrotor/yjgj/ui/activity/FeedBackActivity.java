/*
 * Collects user feedback text and posts it to the server. onCreate binds the text field through
 * ButterKnife and then sets up the title, back control and a submit icon. Tapping the icon calls
 * submit, which builds a UserOpinionSend from the stored user id and the trimmed text. The reply
 * is parsed with Gson as MessageReceive<String>. Either success callback closes the screen, and
 * the three-argument one first toasts the server message.
 */
package org.zalrotor.yjgj.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.messageSend.UserOpinionSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.utils.util.MyToast;

public class FeedBackActivity extends BaseActivity implements OnMenuClickListener {

    @Bind(R.id.et_feed_back)
    EditText etFeedBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Must run before anything reads etFeedBack, or the field is still null.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setTitle("意见反馈");
        addBack();
        setRightMenu(R.mipmap.icon_submit, this);
    }

    @Override
    public void clickLeftMenu() {
    }

    @Override
    public void clickRightMenu(int type, View v) {
        submit();
    }

    /**
     * 提交内容信息
     */
    private void submit() {
        UserOpinionSend send = new UserOpinionSend();
        send.setUser_id(Config.getUserId());
        // Whitespace-only input is sent as an empty string; nothing here checks the content first.
        send.setContent(etFeedBack.getText().toString().trim());
        HttpUtil.post("https://api1.poultry-app.example:18002/User/addOpinion", send, new BinaryHttpResponseHandlerReceive<String>(this, this, this) {
            @Override
            public void onSuccess(String response) {
                finish();
            }

            @Override
            public void onSuccess(String response, String message, String errow) {
                MyToast.showToast(message);
                finish();
            }

            @Override
            protected MessageReceive<String> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // An empty or null body yields null instead of being handed to Gson.
                return TextUtils.isEmpty(rawJsonData) ? null : new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<String>>() {
                }.getType());
            }
        });
    }

}
