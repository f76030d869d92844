package org.zalrotor.yjgj.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.net.InterfaceUrl;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;

/**
 * 蛋鸡保险介绍页：工具箱评分里 "蛋鸡保险" 一行打开，不带参数。
 */
public class AdvertisingActivity extends BaseActivity implements OnMenuClickListener {

    /** 蛋鸡养殖保险的介绍页 */
    private static final String URL = InterfaceUrl.TESTSERVER + "Product/detail/id/1";

    private WebView mViewWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);
        setTitle("蛋鸡保险");
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        mViewWeb = (WebView) findViewById(R.id.webview);
        mViewWeb.getSettings().setJavaScriptEnabled(true);
        mViewWeb.setWebChromeClient(new WebChromeClient());
        mViewWeb.setWebViewClient(new WebViewClient());
        mViewWeb.loadUrl(URL);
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
