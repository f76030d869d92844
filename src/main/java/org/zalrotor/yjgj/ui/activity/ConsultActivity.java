package org.zalrotor.yjgj.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;

/**
 * 农技师在线咨询：首页菜单 "consult" 打开，页面地址在 "url" 里。
 */
public class ConsultActivity extends BaseActivity implements OnMenuClickListener {

    private WebView mViewWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult);
        setTitle(getString(R.string.title_activity_consult));
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        mViewWeb = (WebView) findViewById(R.id.web_consult);
        // 咨询页要和农技师对话，打开脚本
        mViewWeb.getSettings().setJavaScriptEnabled(true);
        mViewWeb.setWebChromeClient(new WebChromeClient());
        mViewWeb.setWebViewClient(new WebViewClient());
        mViewWeb.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mViewWeb.canGoBack()) {
            mViewWeb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void clickLeftMenu() {
        finish();
    }

    @Override
    public void clickRightMenu(int type, View v) {

    }
}
