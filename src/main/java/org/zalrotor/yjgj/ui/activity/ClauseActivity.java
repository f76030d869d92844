/*
 * Shows a single web page in a WebView, with a back button in the title bar. onCreate asks
 * getPageTitle and getPageUrl for the title and the address, so a subclass changes the page by
 * overriding those two hooks.
 */
package org.zalrotor.yjgj.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;

/**
 * 条款页：保险条款、投保须知和用户协议，地址由调用方放在 "url" 里。
 * 其他只显示一个网页的页面（在线咨询、农技师报名、蛋鸡保险）换掉标题和地址沿用它。
 */
public class ClauseActivity extends BaseActivity implements OnMenuClickListener {

    private WebView mViewWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause);
        setTitle(getPageTitle());
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        mViewWeb = (WebView) findViewById(R.id.wv_cluase);
        mViewWeb.getSettings().setJavaScriptEnabled(true);
        mViewWeb.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // 页面里的链接也在本页打开
        mViewWeb.setWebViewClient(new WebViewClient());
        mViewWeb.loadUrl(getPageUrl());
    }

    /**
     * Hook called once from onCreate; ConsultActivity overrides it.
     */
    protected String getPageTitle() {
        return getString(R.string.clause_title);
    }

    /**
     * A missing "url" extra gives null here, and that value is passed on to loadUrl unchanged.
     */
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * Only when the WebView has no history left does the key go to the base class's handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先回到上一页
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
