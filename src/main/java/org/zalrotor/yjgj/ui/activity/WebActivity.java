/*
 * Hosts a WebView for the URL passed in the starting Intent under "webUrl", using the "title" and
 * "description" extras for the screen title and the share text. onCreate reads the extras,
 * configures and loads the page through loadData, and sets the result at once so the caller gets
 * the "position" extra back however the screen closes. The WebViewClient shows the progress dialog
 * when a page starts and dismisses it on finish or error, and downloads are handed to another app.
 * The right menu opens a share popup, and onActivityResult forwards results to that popup's
 * controller, which exists only after shared has run.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.ui.view.ShareView;
import org.zalrotor.yjgj.utils.dialog.CustomProgressDialog;
import org.zalrotor.yjgj.utils.log.MyLog;

public class WebActivity extends BaseActivity implements OnMenuClickListener {

    private WebView mViewWeb;
    private String url;
    private String title, description;
    private CustomProgressDialog mDialog;
    /**
     * Caller-supplied position, -1 when the extra is absent, echoed back unchanged in the result
     * Intent.
     */
    private int intentPosition;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        url = intent.getStringExtra("webUrl");
        MyLog.d(url);
        title = intent.getStringExtra("title");
        description = intent.getStringExtra("description");
        intentPosition = intent.getIntExtra("position",-1);
        bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        setRightMenu(R.mipmap.icon_share, this);
        mViewWeb = (WebView) findViewById(R.id.webview_url);
        mDialog = new CustomProgressDialog(this, "加载中...");
        loadData();
        Intent data = new Intent();
        // The result is set before the user does anything, so both the back button and a back
        // press end with RESULT_OK carrying the original position.
        data.putExtra("position", intentPosition);
        setResult(RESULT_OK, data);
        setTitle(title);
    }

    private PopupWindow shareWindow;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public void clickLeftMenu() {
        finish();
    }

    @Override
    public void clickRightMenu(int type, View v) {
        switch (type) {
            // Only type 1 opens the share popup; any other type does nothing.
            case 1:
                shared(v);
                break;
            default:
                break;
        }
    }

    private void loadData() {
        mViewWeb.getSettings().setJavaScriptEnabled(true);
        mViewWeb.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // A wide viewport together with overview mode makes wide pages fit the screen width when
        // they first load.
        mViewWeb.getSettings().setUseWideViewPort(true);
        mViewWeb.getSettings().setLoadWithOverviewMode(true);
        mViewWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mViewWeb.setWebChromeClient(new WebChromeClient());
        // onPageStarted and the finish or error callbacks pair up show and dismiss on the same
        // dialog, so a redirect that starts another page just shows it again until a load
        // finishes.
        mViewWeb.setWebViewClient(new WebViewClient() {
            //页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mDialog != null)
                    mDialog.dismiss();
            }
            //出现错误
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mDialog != null)
                    mDialog.dismiss();
            }
            //开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mDialog != null)
                    mDialog.show();
            }
        });
        mViewWeb.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {

                // 调用浏览器完成下载
                Uri uri = Uri.parse(url);
                // ACTION_VIEW on the download URL lets another app, usually a browser, fetch the
                // file; this screen saves nothing itself.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有能打开它的应用：不下载
                    MyLog.w(e);
                }
            }

        });
        mViewWeb.loadUrl(url);

    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        // 监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && mViewWeb.canGoBack()) {
            mViewWeb.goBack();
            return true;
        }
        // Back first walks the WebView history, and only when there is no earlier page does the
        // key reach the default handling that closes the screen.
        return super.onKeyDown(keyCode, event);
    }

    private UMSocialService mController;

    private void shared(View v) {
        // The share image is always this fixed remote picture, while the link and title come from
        // the intent extras.
        String imgUrl = "http://www.farm-service.example/data/uploads/product/2016-05-09/573073603356f.jpg";
        String shareUrl = url;
        String shareTitle = title;
        String content = description + " 看看是不是很有意思呢？";
        ShareView share = new ShareView(this, this, content, imgUrl, shareUrl, shareTitle, content);
        shareWindow = share.getPopupWindow(this);
        shareWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // The controller is kept so onActivityResult can route authorization replies back to it;
        // before the first share it stays null.
        mController = share.getController();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**处理SSO授权回调 */
        if (mController != null) {
            // Only results whose request code has an SSO handler are forwarded; other results are
            // dropped here.
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }

    }

}
