/*
 * Shows a product's detail page in a WebView and lets the user order it from a bottom popup, where
 * a quantity and an optional 3-, 6- or 12-period installment plan are chosen. The GoodsBean from
 * the launching intent supplies the page URL, unit price, charge and quantity limits. showPage
 * builds the popup and assigns the view fields that onClick, setPayment, nowInsure and
 * MyTextWatcher all read, so those paths only work once the popup has been shown. A text watcher
 * on the quantity recomputes the total, the isBelow and isMore range flags and the per-period
 * labels. Confirming checks login, quantity and those flags, then packs a CreatOrderSend and opens
 * one of two confirm screens, chosen by whether a down payment was set.
 */
package org.zalrotor.yjgj.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.GoodsBean;
import org.zalrotor.yjgj.control.bean.messageSend.CreatOrderSend;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.ui.view.ShareView;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.BitmapHelp;
import org.zalrotor.yjgj.utils.util.DensityUtils;
import org.zalrotor.yjgj.utils.util.MyToast;
import org.zalrotor.yjgj.utils.util.Utils;
import org.zalrotor.yjgj.utils.util.ViewUtil;
import org.zalrotor.yjgj.utils.util.my.CustomBitmapLoadCallBack;

public class GoodDetailNewActivity extends BaseActivity implements OnMenuClickListener {
    private TextView callClient, nowPay;
    private WebView webGood;
    private Context context;
    private GoodsBean goodBean;
    private Intent intent;

    private PopupWindow window;
    private TextView goodNum;
    private TextView all_price, stages1, stages2, stages3;
    /**
     * Quantity last set by the add or minus buttons; in the minus case it can reach 0 while the
     * shown text stays at 1.
     */
    private int num;
    /**
     * Range flags set by the buttons and the text watcher; nowInsure refuses to order while either
     * is true.
     */
    boolean isBelow = false;
    boolean isMore = false;

    /**
     * Installment figures sent with the order; nowInsure resets them to 0 when no plan is shown.
     */
    private double payment, percount_pay, cha, total_loan;
    private String payment_3, payment_6, payment_12, count, price;
    /**
     * whichStage is 0 for no plan or the period count 3, 6 or 12; pay_count copies it in
     * setPayment.
     */
    private int pay_count, whichStage;
    private TextView tvPayment;
    private TextView warnText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        this.context = this;
        initView();
    }

    public void initView() {
        setTitle(getString(R.string.good_title));
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        setRightMenu(R.mipmap.icon_share, this);
        callClient = (TextView) findViewById(R.id.tv_call_client);
        nowPay = (TextView) findViewById(R.id.but_now_pay);
        webGood = (WebView) findViewById(R.id.web_good);
        initData();
    }

    /**
     * SetJavaScriptEnabled(true)的作用是可以让WebView支持JavaScript脚本。
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initData() {
        // Requires the launching intent to carry a Bundle under "bundle" that holds a serializable
        // GoodsBean under "good"; otherwise this chain throws.
        this.goodBean = (GoodsBean) getIntent().getExtras().getBundle("bundle").getSerializable("good");
        // cha is the goods charge (freight); the totals here leave it out, the order screen shows it.
        cha = goodBean.getCharge();
        MyLog.d("goodBean--------------------------" + goodBean);

        WebSettings s = webGood.getSettings();
        s.setJavaScriptEnabled(true);
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setRenderPriority(WebSettings.RenderPriority.HIGH);
        s.setBlockNetworkImage(false);

        //支持DOM storage
        webGood.getSettings().setDomStorageEnabled(true);
        s.setSupportZoom(true);
        webGood.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webGood.getSettings().setUseWideViewPort(true);
        webGood.getSettings().setLoadWithOverviewMode(true);

        webGood.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webGood.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Each page load is bracketed by startHttp on start and endHttp on finish or error, so the
        // two BaseActivity calls stay paired even when a load fails.
        webGood.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                endHttp();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                endHttp();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                startHttp();
            }

            //使当前的WebView对象中执行网页，而不通过其他浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this same view; returning true tells WebView the navigation is
                // already handled.
                view.loadUrl(url);
                return true;
            }

            /**
             * 证书错误时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes WebView abort the page that raised the certificate error
                // instead of showing it.
                handler.cancel();
            }
        });
        //加载服务端url
        webGood.loadUrl(goodBean.getDetail_url());
        callClient.setOnClickListener(this);
        nowPay.setOnClickListener(this);
    }


    /**
     * 处理WebView嵌套web网页返回逻辑
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back first steps through the WebView's own history and only leaves the screen once there
        // is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webGood.canGoBack()) {
            //点击返回上一页
            webGood.goBack();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add:
                if (!TextUtils.isEmpty(goodNum.getText().toString().trim())) {
                    // Setting goodNum's text below fires MyTextWatcher first, which recomputes
                    // flags and labels; the lines after it then overwrite the total and warning
                    // with this branch's own values.
                    int addNum = Integer.parseInt(goodNum.getText().toString().trim());
                    warnText.setVisibility(View.GONE);
                    this.num = ++addNum;
                    goodNum.setText(this.num + "");
                    double priceAll = goodBean.getCurrent_price() * num;
                    all_price.setText(getString(R.string.price, DensityUtils.formatDouble(priceAll)));
                    if (num > goodBean.getLimit_max_num()) {
                        warnText.setVisibility(View.VISIBLE);
                        warnText.setText("特价商品，购买总量不得多于" + goodBean.getLimit_max_num() + "件");
                        isMore = true;
                    } else {
                        isMore = false;
                    }
                }
                break;
            case R.id.minus:
                if (!TextUtils.isEmpty(goodNum.getText().toString().trim())) {
                    int cunNum = Integer.parseInt(goodNum.getText().toString().trim());

                    // When the count is already 1 this gives 0, and the inner block is skipped, so
                    // the field num becomes 0 while the text still reads 1.
                    num = --cunNum;
                    if (this.num >= 1) {
                        goodNum.setText(this.num + "");
                        if (this.num == 1) {
                            // At exactly one item the unit price is shown unformatted, unlike the
                            // formatDouble path used for larger counts.
                            all_price.setText(getString(R.string.price, goodBean.getCurrent_price()));
                        } else {
                            double price = num * goodBean.getCurrent_price();
                            all_price.setText(getString(R.string.price, DensityUtils.formatDouble(price)));
                        }
                        if (num < goodBean.getLimit_num()) {
                            warnText.setVisibility(View.VISIBLE);
                            warnText.setText("特价商品，购买总量不得少于" + goodBean.getLimit_num() + "件");
                            isBelow = true;
                        } else {
                            isBelow = false;
                        }
                    }
                }
                break;
            case R.id.x:
                if (window.isShowing()) {
                    window.dismiss();
                }
                break;
            case R.id.tv_call_client:
                call();
                break;
            case R.id.but_now_pay:
                showPage();
                break;
            case R.id.stages1:
                // The three plan buttons act as a toggle group: tapping the selected one clears
                // the plan and hides tvPayment, and tapping another selects it and deselects the
                // rest. tvPayment's visibility later serves as the "plan chosen" flag.
                if (stages1.isSelected()) {
                    whichStage = 0;
                    stages1.setSelected(false);
                    tvPayment.setVisibility(View.GONE);
                } else {
                    whichStage = 3;
                    stages1.setSelected(true);
                    tvPayment.setVisibility(View.VISIBLE);
                    setPayment(whichStage);
                }
                stages2.setSelected(false);
                stages3.setSelected(false);
                break;
            case R.id.stages2:
                stages1.setSelected(false);
                if (stages2.isSelected()) {
                    whichStage = 0;
                    stages2.setSelected(false);
                    tvPayment.setVisibility(View.GONE);
                } else {
                    whichStage = 6;
                    stages2.setSelected(true);
                    tvPayment.setVisibility(View.VISIBLE);
                    setPayment(whichStage);
                }
                stages3.setSelected(false);
                break;
            case R.id.stages3:
                stages1.setSelected(false);
                stages2.setSelected(false);
                if (stages3.isSelected()) {
                    whichStage = 0;
                    stages3.setSelected(false);
                    tvPayment.setVisibility(View.GONE);
                } else {
                    whichStage = 12;
                    stages3.setSelected(true);
                    tvPayment.setVisibility(View.VISIBLE);
                    setPayment(whichStage);
                }
                break;
            //确认订单
            case R.id.but_sure_order:
                // Without a stored token the user is sent to log in, and no order is built.
                if (TextUtils.isEmpty(Config.Token.getToken(this))) {
                    intent = new Intent(this, LoginOneActivity.class);
                    startActivity(intent);
                } else {
                    String s = goodNum.getText().toString().trim();
                    // This local num shadows the field; Integer.parseInt throws
                    // NumberFormatException if the text is not a whole number.
                    int num = Integer.parseInt(s);
                    if (num < goodBean.getLimit_num()) {
                        Toast.makeText(this, "请输入正确的数量", Toast.LENGTH_LONG).show();
                    } else {
                        nowInsure();
                    }

                }
                break;
        }
    }

    private void setPayment(int whichStage) {
        // Drops the first character of the shown total, so the price string resource must put
        // exactly one character before the number; a text of one prefix character plus 120.00
        // yields 120.00.
        price = all_price.getText().toString();
        price = price.substring(1, price.length());

        pay_count = whichStage;
        // total_loan is Utils.mul of the price and 0.8; the down payment and per-period amount
        // come from Utils with the period count passed as whichStage.
        total_loan = Utils.mul(Double.parseDouble(price), 0.8);
        payment = Utils.orderPayment(Double.parseDouble(price), whichStage);
        percount_pay = Double.parseDouble(Utils.orderInstallment(Double.parseDouble(price), whichStage));
        tvPayment.setText("首付：" + Utils.getBigString(payment) + "元");
    }

    public void call() {
        ViewUtil.callDialer2(this, getString(R.string.call_num));
    }


    public void nowInsure() {
        //判断数量是否选择
        if (TextUtils.isEmpty(goodNum.getText().toString().trim())) {
            MyToast.showToast("您还没选数量");
        } else {
            //判断是否为零
            if (Integer.parseInt(goodNum.getText().toString().trim()) == 0) {
                MyToast.showToast("您还没选数量");
            } else {
                // Checked only after the empty and zero cases, so a quantity outside the limits is
                // reported only when it is a positive number.
                if (isMore || isBelow == true) {
                    MyToast.showToast("购买数量需在正确范围内");
                } else {
                    // A hidden tvPayment means no plan is chosen, so stale figures from an earlier
                    // selection are cleared before being sent.
                    if (tvPayment.getVisibility() != View.VISIBLE) {
                        payment = 0;
                        pay_count = 0;
                        total_loan = 0;
                        percount_pay = 0;
                    }
                    // The price is re-read from the shown total with the same one-character strip
                    // as setPayment.
                    price = all_price.getText().toString();
                    price = price.substring(1, price.length());
                    count = goodNum.getText().toString().trim();

                    CreatOrderSend send = new CreatOrderSend();
                    send.setSource_id(goodBean.getGoods_id());
                    send.setAmount(Integer.parseInt(count));
                    // The same total is sent as payable, as goods total price and as gift coupon
                    // price; the transport price comes from the bean, not from this total.
                    send.setPayable(price);
                    send.setGoods_total_price(Double.parseDouble(price));
                    send.setTransport_price(goodBean.getCharge());
                    send.setGift_coupon_price(Double.parseDouble(price));

                    send.setPayment(payment);
                    send.setPay_count(pay_count);
                    send.setPercount_pay(percount_pay);
                    send.setTotal_loan(total_loan);

                    send.setHens_breed("");
                    send.setHens_days("");
                    // A zero down payment, including the cleared no-plan case, selects the plain
                    // confirm screen; any other value selects the installment confirm screen.
                    if (payment == 0) {
                        intent = new Intent(this, ConfirmInsuranOrderActivity.class);
                    } else {
                        intent = new Intent(this, ConfirmInsuranOrderPaymentActivity.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("send", send);
                    bundle.putSerializable("goodBean", goodBean);
                    // The receiving screen reads the order under "send", the product under
                    // "goodBean", both inside "bundle", and the title under "name".
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("name", goodBean.getTitle());
                    startActivity(intent);
                }
            }

        }
    }

    //确认下单的popwindow
    public void showPage() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.popwindowlayout, null);
        ImageView dismiss = (ImageView) view.findViewById(R.id.x);
        ImageView smallLog = (ImageView) view.findViewById(R.id.icon);
        ImageView add = (ImageView) view.findViewById(R.id.add);
        ImageView cut = (ImageView) view.findViewById(R.id.minus);
        goodNum = (TextView) view.findViewById(R.id.ed_num);
        all_price = (TextView) view.findViewById(R.id.tv_all_price);
        TextView charge = (TextView) view.findViewById(R.id.tv_charge);
        TextView goodPrice = (TextView) view.findViewById(R.id.tv_good_price);
        TextView goodName = (TextView) view.findViewById(R.id.title);
        TextView readText = (TextView) view.findViewById(R.id.tv_read_text);

        // All views the watcher reads (total, warning, plan buttons, tvPayment) are looked up
        // before the watcher is added and the first text is set, since setText below fires it at
        // once.
        warnText = (TextView) view.findViewById(R.id.tv_warn_num);
        TextView sureOrder = (TextView) view.findViewById(R.id.but_sure_order);
        stages1 = (TextView) view.findViewById(R.id.stages1);
        stages2 = (TextView) view.findViewById(R.id.stages2);
        stages3 = (TextView) view.findViewById(R.id.stages3);
        tvPayment = (TextView) view.findViewById(R.id.txt_payment);

        goodNum.addTextChangedListener(new MyTextWatcher());

        //按钮监听
        dismiss.setOnClickListener(this);
        add.setOnClickListener(this);
        cut.setOnClickListener(this);
        sureOrder.setOnClickListener(this);

        //分期
        stages1.setOnClickListener(this);
        stages2.setOnClickListener(this);
        stages3.setOnClickListener(this);

        //默认张数1
        goodNum.setText("" + 1);
        //初始化价格
        double price = Long.parseLong(goodNum.getText().toString().trim()) * goodBean.getCurrent_price();
        // With a minimum above 1 the default quantity of one starts out flagged as too low, so the
        // order cannot be confirmed until the count is raised.
        if (1 < goodBean.getLimit_num()) {
            warnText.setVisibility(View.VISIBLE);
            isBelow = true;
            warnText.setText("特价商品，购买总量不得少于" + goodBean.getLimit_num() + "件");
        }

        goodName.setText(goodBean.getTitle());

        all_price.setText(getString(R.string.price, Utils.getBigString(price)));
        charge.setText(getString(R.string.price, goodBean.getCharge()));
        goodPrice.setText(getString(R.string.price, "" + goodBean.getCurrent_price()));
        //商品图片
        if (!TextUtils.isEmpty(goodBean.getSmall_logo())) {
            CustomBitmapLoadCallBack headCallBack = new CustomBitmapLoadCallBack();
            BitmapHelp.getBitmapUtils().display(smallLog, goodBean.getSmall_logo(), headCallBack);
        }


        //协议点击字体变色
        SpannableString spanableInfo = new SpannableString(getString(R.string.instruce_read_text));
        // Two clickable ranges of the string resource, characters 6 to 11 and 13 to 18 (end
        // exclusive), open different documents; changing the resource text requires moving these
        // offsets.
        spanableInfo.setSpan(new Clickable(1), 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new Clickable(2), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        readText.setText(spanableInfo);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick methods.
        readText.setMovementMethod(LinkMovementMethod.getInstance());

        double screenH = DensityUtils.getScreenH(context);
        int ranseNum = Utils.convertsToInt(Utils.sub(screenH, 572.0));

        int dp2px = Utils.dp2px(context, ranseNum);

        // The popup is 420 dp tall and full width; being focusable lets it take input and be
        // dismissed by outside touches on its transparent background.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 420.0F));
        MyLog.d("asd", "" + DensityUtils.getScreenH(this));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Span for the agreement links: flag 1 opens the insurance treaty URL and flag 2 the notice
     * URL, both in ClauseActivity under "url"; any other flag does nothing.
     */
    class Clickable extends ClickableSpan {
        private int flag = 0;

        public Clickable(int flag) {
            this.flag = flag;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Shown as fixed-colour text without the default link underline.
            ds.setUnderlineText(false);
            //给文字设置颜色
            ds.setColor(Color.parseColor("#297fff"));
        }

        @Override
        public void onClick(View widget) {
            intent = new Intent(GoodDetailNewActivity.this, ClauseActivity.class);
            if (flag == 1) {
                intent.putExtra("url", goodBean.getInsurance_treaty_url());
                startActivity(intent);
            } else if (flag == 2) {
                intent.putExtra("url", goodBean.getNotice_url());
                startActivity(intent);
            }
        }
    }

    /**
     * 对edittext 进行监听 设置价格
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text that does not match the pattern is ignored, so the previous total, flags and
            // labels stay as they were.
            String pattern = InsuranDetailNewActivity.PATTERN;
            if (!(s + "").matches(pattern)) {
            } else {
                Double amount = Double.parseDouble(s + "");
                double price = amount * goodBean.getCurrent_price();
                all_price.setText(getString(R.string.price, DensityUtils.formatDouble(price)));
                // isBelow is decided first; the later max check may then replace the warning text,
                // and it only hides the warning when isBelow is false, so a minimum warning is
                // never cleared there.
                if (amount < goodBean.getLimit_num()) {
                    warnText.setVisibility(View.VISIBLE);
                    warnText.setText("特价商品，购买总量不得少于" + goodBean.getLimit_num() + "件");
                    isBelow = true;
                } else {
                    warnText.setVisibility(View.GONE);
                    isBelow = false;
                }
                if (amount > goodBean.getLimit_max_num()) {
                    warnText.setVisibility(View.VISIBLE);
                    warnText.setText("特价商品，购买总量不得多于" + goodBean.getLimit_max_num() + "件");
                    isMore = true;
                } else {
                    if (!isBelow) warnText.setVisibility(View.GONE);
                    isMore = false;
                }
                //保险分期价格
                if (stages1.isSelected()) {
                    payment = Utils.orderPayment(price, 3);
                } else if (stages2.isSelected()) {
                    payment = Utils.orderPayment(price, 6);
                } else if (stages3.isSelected()) {
                    payment = Utils.orderPayment(price, 12);
                }
                // Loan and per-period figures are refreshed only while a plan is shown, and they
                // use whichStage, the period count set by the plan buttons.
                if (tvPayment.getVisibility() == View.VISIBLE) {
                    tvPayment.setText("首付：" + Utils.getBigString(payment) + "元");
                    total_loan = Utils.mul(price, 0.8);
                    percount_pay = Double.parseDouble(Utils.orderInstallment(price, whichStage));
                }

                // All three per-period amounts are recomputed on every valid change, so each plan
                // button always shows the current total's installment.
                payment_3 = Utils.orderInstallment(price, 3);
                payment_6 = Utils.orderInstallment(price, 6);
                payment_12 = Utils.orderInstallment(price, 12);

                stages1.setText("3期(不含手续费)\n" + payment_3 + "/期");
                stages2.setText("6期(不含手续费)\n" + payment_6 + "/期");
                stages3.setText("12期(不含手续费)\n" + payment_12 + "/期");

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void clickLeftMenu() {
        finish();
    }

    @Override
    public void clickRightMenu(int id, View anchor) {
        // Only id 1 is handled; it opens the share popup anchored at the tapped view.
        switch (id) {
            case 1:
                shared(anchor);
                break;
        }
    }

    private PopupWindow shareWindow;
    private UMSocialService mController;

    /**
     * 自定义分享
     */
    private void shared(View anchor) {
        String imgUrl = "http://www.shop.example/data/uploads/product/2016-05-09/573073603356f.jpg";
        String shareUrl = goodBean.getShare_url();
        String shareTitle = goodBean.getTitle();
        String contentString = goodBean.getDescription();
        // The description gets a fixed suffix and is passed twice to ShareView, matching the
        // positions of its content arguments.
        contentString = contentString + " 看看是不是很有意思呢？";
        ShareView share = new ShareView(this, this, contentString, imgUrl, shareUrl, shareTitle, contentString);
        shareWindow = share.getPopupWindow(this);
        shareWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // The controller is kept so onActivityResult can pass single sign-on results back to the
        // share library.
        mController = share.getController();
    }

    //某些平台如微信、人人网、陌陌、豆瓣、Twitter、点点虫、Instagram等用SSO方式，需要在onActivityResult方法中添加如下代码。
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mController stays null until a share has been opened, so results that arrive before that
        // are ignored.
        if (mController != null) {
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }
}
