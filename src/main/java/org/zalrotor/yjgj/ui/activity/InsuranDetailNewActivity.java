/*
 * Shows a hen insurance product passed in as a serialized GoodsBean and lets the user enter hen
 * count, age in days and breed, repricing the order live as they type. The two text watchers
 * recompute the total, the first payment and the 4-period amount on every edit and keep them in
 * shared fields; the installment toggle and nowInsure read those fields later. nowInsure checks
 * the inputs, reads the total back from the displayed text, builds a CreatOrderSend and opens one
 * of two confirm screens, depending on whether there is a first payment. The screen also handles
 * the share and call menus and the clause links in the agreement text, and passes activity results
 * to the sharing SSO handler.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.GoodsBean;
import org.zalrotor.yjgj.control.bean.messageSend.CreatOrderSend;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.ui.view.ShareView;
import org.zalrotor.yjgj.utils.dialog.pickerview.OptionsPopupWindow;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.MyToast;
import org.zalrotor.yjgj.utils.util.Utils;
import org.zalrotor.yjgj.utils.util.ViewInjects;
import org.zalrotor.yjgj.utils.util.ViewUtil;
import org.zalrotor.yjgj.utils.util.xutils.ViewUtils;
import org.zalrotor.yjgj.utils.util.xutils.view.annotation.event.OnClick;

/**
 * 保险商品详情页
 */
public class InsuranDetailNewActivity extends BaseActivity implements OnMenuClickListener{
    /**
     * This points to the most recently created instance of this activity, until it is destroyed.
     */
    public static InsuranDetailNewActivity instance;
    //正则，有且只有正整数。
    public static String PATTERN = "^[1-9]\\d*";
    /**
     * nowInsure fills price, count, age and hens_breed from the input and display fields; price is
     * the displayed total with its trailing suffix cut off before parsing.
     */
    private String price = "";
    private String count = "";
    private String age;
    private String hens_breed;
    private EditText checkCount, checkAge;
    private TextView checkType;
    private TextView insuranPrice;
    private TextView readText, summaryOne, summaryTwo;//协议
    private Intent intent;
    private ScrollView sv;
    private TextView titleBottom;
    private UMSocialService mController;
    private PopupWindow shareWindow;
    private GoodsBean goodBean;
    private TextView efficientData; // 生效日期
    private  TextView stages1, stages2, stages3;//分期选项
    /**
     * whichStage is 0 with no installment and 4 when the 4-period option is selected; pay_count
     * copies it into the order.
     */
    private int pay_count;
    private int whichStage;
    private ImageView titBack;
    private TextView tvPayment;
    /**
     * Both text watchers refresh payment_4, and nowInsure copies it into percount_pay when the
     * user orders with 4 periods.
     */
    private double payment, payment_4;//首付款，4期每期金额
    private double percount_pay;//每期还款
    private double total_loan;//贷款总额

    public InsuranDetailNewActivity() {
        // Creates the list that showType clears and refills each time the breed picker opens.
        options1Items = new ArrayList<>();
    }

    /**
     * initData compares these against goodBean.getSlug() to pick the banner image.
     */
    private final String LAYER = "layer_insurance";
    private final String CHICKEN = "chicken_insurance";
    private final String HOUSE = "house_insuranc";

    /**
     * Breed labels shown in the picker; the chosen label is written into checkType as is and sent
     * as hens_breed.
     */
    private String[] types = {"京红", "京粉", "海蓝褐", "海蓝灰", "海蓝白", "农大3号", "其它"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productdetail);
        // onDestroy clears instance only if it still points to this activity, so a newer instance
        // is not wiped when an older one is destroyed.
        instance = this;
        initView();
    }

    @Override
    public void setTitle(String title) {
        // The title goes into the visible insurance action-bar TextView rather than the window
        // title.
        TextView mTitle = ((TextView) findViewById(R.id.tvInsuranceTtileActionBar));
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title);
    }

    public void initView() {
        // The intent extras must hold a Bundle under "bundle" with a serializable GoodsBean under
        // "good"; if either is missing, this chain throws a NullPointerException and the screen
        // cannot start.
        goodBean = (GoodsBean) getIntent().getExtras().getBundle("bundle").getSerializable("good");
        // Binds the @OnClick annotation on onClick so the listed view ids reach that method.
        ViewUtils.inject(this);
        setTitle(getString(R.string.insurance_title));
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        //设置右侧菜单可见
        setRightMenu(R.mipmap.icon_share, R.mipmap.ic_yiwen, this);
        titleBottom = (TextView) findViewById(R.id.tvTtileActionBar_bottom);
        titleBottom.setVisibility(View.VISIBLE);
        titleBottom.setText(getString(R.string.insurance_title_bottom, goodBean.getCompany_name()));
        sv = (ScrollView) findViewById(R.id.sv_insurance_detail);
        efficientData = (TextView) findViewById(R.id.tv_efficient_data);
        checkCount = (EditText) findViewById(R.id.et_chicken_count);
        checkAge = (EditText) findViewById(R.id.et_chicken_age);
        checkType = (TextView) findViewById(R.id.et_chicken_type);
        insuranPrice = (TextView) findViewById(R.id.tv_insuran_price);
        readText = (TextView) findViewById(R.id.tv_read_text);
        summaryOne = (TextView) findViewById(R.id.title);
        summaryTwo = (TextView) findViewById(R.id.body);
        stages1 = (TextView) findViewById(R.id.stages1);
        stages2 = (TextView) findViewById(R.id.stages2);
        stages3 = (TextView) findViewById(R.id.stages3);
        titBack = (ImageView) findViewById(R.id.img_1);
        tvPayment = (TextView) findViewById(R.id.txt_payment);

        // The watchers are attached before initData, so the price and first payment follow every
        // edit to the count and age fields.
        checkCount.addTextChangedListener(new MyTextWatcher());
        checkAge.addTextChangedListener(new AgeTextWatcher());
        initData();
    }

    public void initData() {
        String slug = goodBean.getSlug();
        // dra stays 0 for any slug other than the layer or chicken ones, and
        // setBackgroundResource(0) then removes the banner background.
        int dra = 0;
        if (LAYER.equals(slug)) {
            dra = R.mipmap.insuran_banner;
        }
        if (CHICKEN.equals(slug)) {//成鸡
            dra = R.mipmap.bg_banan_zj;
        }

        titBack.setBackgroundResource(dra);
        efficientData.setText(Utils.getNextDay());
        List<String> summaryStr = goodBean.getSummary();
        // Only the first two summary entries are used. The first is shown untrimmed if its trimmed
        // form is not empty. summaryTwo is hidden when the list has one entry or the second entry
        // is blank. With an empty list the loop does not run, and summaryTwo keeps its layout
        // visibility.
        for (int i = 0; i < summaryStr.size(); i++) {
            if (i == 0 && !TextUtils.isEmpty(summaryStr.get(0).trim())) {

                summaryOne.setText(summaryStr.get(0));
            }
            if (i == 1 && !TextUtils.isEmpty(summaryStr.get(1).trim())) {
                summaryTwo.setText(summaryStr.get(1).trim());
                summaryTwo.setVisibility(View.VISIBLE);

            } else if (i <= 1) {
                summaryTwo.setVisibility(View.GONE);
            }
        }

        SpannableString spanableInfo = new SpannableString(getString(R.string.instruce_read_text));
        // The link ranges, characters 6 to 12 and 13 to 19, are fixed offsets into
        // instruce_read_text; rewording that string moves the links. Flag 1 opens the insurance
        // treaty URL and flag 2 opens the notice URL.
        spanableInfo.setSpan(new Clickable(1), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new Clickable(2), 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        readText.setText(spanableInfo);
        // Without LinkMovementMethod, taps on the ClickableSpan ranges would not reach
        // Clickable.onClick.
        readText.setMovementMethod(LinkMovementMethod.getInstance());
        //点击软键盘以外的地方，软键盘消失
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is hidden on touch down; returning false leaves the touch to the
                // ScrollView, so it can still scroll.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 立即投保
     */
    public void nowInsure() {
        // Checks run in this order: count empty, age empty, breed empty, age under 15 days, count
        // format, then the goods' minimum and maximum. The first failure shows a toast and nothing
        // is ordered.
        count = checkCount.getText().toString().trim();
        price = insuranPrice.getText().toString().trim();
        age = checkAge.getText().toString().trim();
        hens_breed = checkType.getText().toString().trim();
        if (TextUtils.isEmpty(count)) {
            ViewInjects.toast(InsuranDetailNewActivity.this, "请输入数量");
        } else if (TextUtils.isEmpty(age)) {
            MyToast.showToast("请输入鸡龄");
        } else if (TextUtils.isEmpty(hens_breed)) {
            MyToast.showToast("请选择品种");
        } else if (Integer.parseInt(age) < 15) {
            MyToast.showToast("鸡龄不建议小于15天哦");
        } else {
            // The displayed total is the formatted number followed by a suffix; cutting the last
            // two characters leaves the text that Double.parseDouble reads below.
            price = price.substring(0, price.length() - 2);
            // String.matches needs the whole text to match, so "12a" or "012" is rejected here.
            if (!count.matches(PATTERN)) {
                ViewInjects.toast(InsuranDetailNewActivity.this, "请输入正确的格式");
            } else if (Long.parseLong(count) < goodBean.getLimit_num()) {
                Toast.makeText(this, getString(R.string.limit_num, "" + goodBean.getLimit_num()), Toast.LENGTH_LONG).show();
            } else if (Long.parseLong(count) > goodBean.getLimit_max_num()) {
                MyToast.showToast("购买数量不能多于" + goodBean.getLimit_max_num() + "件哦");
            } else {
                // whichStage 只有 0（不分期）和 4（4期）两种情况
                pay_count = whichStage;
                switch (whichStage) {
                    case 0:
                        payment = 0.00;
                        percount_pay = 0.00;
                        total_loan = 0.00;
                        break;
                    // With 4 periods, total_loan is 80% of the total rounded to 2 decimals
                    // (1000.00 gives 800.00). The per-period amount is the payment_4 value from
                    // the watchers, and the first payment is recomputed from the total and the
                    // age.
                    case 4:
                        percount_pay = payment_4;
                        total_loan = Utils.round(Utils.mul(Double.parseDouble(price), 0.8), 2);
                        payment = Utils.insuranInstallment(Double.parseDouble(price), Integer.valueOf(checkAge.getText().toString().trim()));
                        break;
                }
                CreatOrderSend send = new CreatOrderSend();
                send.setSource_id(goodBean.getGoods_id());
                send.setAmount(Long.parseLong(count));//数量
                send.setPayable(price);
                send.setGoods_total_price(Double.parseDouble(price));//商品总价
                send.setTransport_price(0); //物流价格（本项目是0）
                send.setGift_coupon_price(0);//优惠劵 本项目是0
                send.setPayment(payment);//首付款
                send.setPay_count(pay_count);
                send.setPercount_pay(percount_pay);
                send.setTotal_loan(total_loan);//商品总额*80%
                send.setHens_breed(hens_breed);//鸡的品种
                send.setHens_days(age);//鸡的年龄(鸡龄),
                // Without an installment, payment is exactly 0.00 and the plain confirm screen
                // opens. A nonzero first payment opens the payment variant; if insuranInstallment
                // returns 0 for 4 periods, the plain screen opens.
                if (payment == 0.00) {
                    intent = new Intent(InsuranDetailNewActivity.this, ConfirmInsuranOrderActivity.class);

                } else {//有首付款就按照这个走
                    intent = new Intent(InsuranDetailNewActivity.this, ConfirmInsuranOrderPaymentActivity.class);
                }
                // Both confirm screens get the order under "send" and the goods under "goodBean"
                // inside a Bundle stored as "bundle", plus the goods title as "name".
                Bundle bundle = new Bundle();
                bundle.putSerializable("send", send);
                bundle.putSerializable("goodBean", goodBean);
                intent.putExtra("bundle", bundle);
                intent.putExtra("name", goodBean.getTitle());
                startActivity(intent);

            }
        }
    }

    @Override
    @OnClick({R.id.et_chicken_type, R.id.rl_insuran_summary, R.id.now_insure, R.id.stages1, R.id.stages2, R.id.stages3})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_chicken_type:
                showType();
                break;
            case R.id.rl_insuran_summary://保险协议 //条款
                intent = new Intent(this, ClauseActivity.class);
                intent.putExtra("url", goodBean.getInsurance_treaty_url());
                startActivity(intent);
                break;
            case R.id.now_insure:
                // An empty stored token sends the user to login instead of ordering, so nowInsure
                // only runs once a token exists.
                if (TextUtils.isEmpty(Config.Token.getToken(InsuranDetailNewActivity.this))) {
                    Intent intent = new Intent(InsuranDetailNewActivity.this, LoginOneActivity.class);
                    startActivity(intent);
                } else {
                    nowInsure();
                }
                break;
            case R.id.stages1:
                // Ages above 200 force the 4-period option off with a toast. Otherwise each tap
                // toggles it: selecting sets whichStage to 4, shows the first payment and
                // recomputes it; deselecting sets 0 and hides it.
                if (!TextUtils.isEmpty(checkAge.getText().toString().trim()) && (Integer.valueOf(checkAge.getText().toString().trim())) > 200) {
                    stages1.setSelected(false);
                    MyToast.showToast("超过200天不能使用分期咯！");
                } else {
                    if (stages1.isSelected()) {
                        whichStage = 0;
                        stages1.setSelected(false);
                        tvPayment.setVisibility(View.GONE);
                    } else {
                        whichStage = 4;
                        stages1.setSelected(true);
                        tvPayment.setVisibility(View.VISIBLE);
                        setPayment(whichStage);
                    }
                }

                break;
        }
    }

    /**
     * Reads the displayed total again and cuts one trailing character when the text is longer than
     * two. It then sets total_loan to that total, payment from the total and the age (0 when
     * empty), and percount_pay from orderInstallment. Shorter text keeps the earlier values, and
     * nowInsure recomputes total_loan and payment for 4 periods anyway.
     */
    private void setPayment(int whichStage) {
        price = insuranPrice.getText().toString();
        if (price.length() > 2) {
            price = price.substring(0, price.length() - 1);
            total_loan = Double.parseDouble(price);
            payment = Utils.insuranInstallment(Double.parseDouble(price), TextUtils.isEmpty(checkAge.getText().toString().trim()) ? 0 : Integer.valueOf(checkAge.getText().toString().trim()));
            percount_pay = Double.parseDouble(Utils.orderInstallment(Double.parseDouble(price), whichStage));
        }
        pay_count = whichStage;
        tvPayment.setText("首付：" + Utils.getBigString(payment) + "元");
    }

    OptionsPopupWindow pwOptions;

    private ArrayList<String> options1Items;

    private void showType() {
        // A new popup is built on every open, and the list is cleared before refilling, so
        // repeated opens do not duplicate breeds; the picker starts at index 0.
        pwOptions = new OptionsPopupWindow(this);
        options1Items.clear();
        for (int i = 0; i <= types.length - 1; i++) {//添加选项1数据
            options1Items.add(types[i]);
        }

        pwOptions.setPicker(options1Items);

        //设置选择的三级单位
        pwOptions.setLabels("", "", "");
        pwOptions.setSelectOptions(0, 0, 0);
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Writes the chosen label into checkType; nowInsure requires that text to be
                // non-empty.
                checkType.setText(options1Items.get(options1));
            }
        });
        pwOptions.showAtLocation(checkType, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void clickLeftMenu() {
        finish();
    }

    @Override
    public void clickRightMenu(int type, View v) {
        // Type 2 opens the share popup and type 3 dials; any other type is ignored.
        if (type == 2) {
            shared(v);
        }
        if (type == 3) {
            call();
        }
    }

    public void call() {
        // Opens the dialer with the number in the call_num string.
        ViewUtil.callDialer2(this, getString(R.string.call_num));
    }

    private void shared(View v) {
        final String imgUrl = "http://www.app.example/data/uploads/product/2016-05-09/573073603356f.jpg";
        String shareUrl = goodBean.getShare_url();
        String shareTitle = goodBean.getTitle();
        String contentString = goodBean.getDescription();
        // The share text is the goods description plus a fixed phrase, and it is passed as two
        // arguments. The controller is kept so that onActivityResult can route SSO results.
        String content = contentString + " 看看是不是很有意思呢？";
        ShareView share = new ShareView(this, this, content, imgUrl, shareUrl, shareTitle, content);
        shareWindow = share.getPopupWindow(this);
        shareWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        mController = share.getController();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //处理SSO授权回调
        if (mController != null) {
            // mController stays null until the user has shared once, so earlier results are
            // dropped; only request codes that have a registered SSO handler are forwarded.
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    private String buildTransaction(final String type) {
        // Returns the current milliseconds as a string, prefixed by type when one is given, for
        // example "img" followed by the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }

    /**
     * Link span in the agreement text: drawn without underline in the #297fff color, and its flag
     * picks which URL ClauseActivity opens. Flags other than 1 and 2 build the intent but start
     * nothing.
     */
    class Clickable extends ClickableSpan {
        private int flag = 0;

        public Clickable(int flag) {

            this.flag = flag;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#297fff"));
        }

        @Override
        public void onClick(View widget) {
            intent = new Intent(InsuranDetailNewActivity.this, ClauseActivity.class);
            if (flag == 1) {
                intent.putExtra("url", goodBean.getInsurance_treaty_url());
                startActivity(intent);
            } else if (flag == 2) {
                intent.putExtra("url", goodBean.getNotice_url());
                startActivity(intent);
            }
        }
    }

    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text or "0" resets the count hint, the total, the 4-period label and the first
            // payment to zero. Text such as "05" matches neither branch and leaves the display
            // unchanged.
            if (TextUtils.isEmpty("" + s) || ("" + s).equals("0")) {
                checkCount.setHint("0");
                stages1.setText("4期(不含手续费)\n0/期");
                insuranPrice.setText(Html.fromHtml("<font color=#ff0000>0</font> " + getString(R.string.instruce_all_price)));
                payment = 0.00;
                tvPayment.setText("首付：" + payment + "元");
            }
            if (("" + s).matches(PATTERN)) {
                Long cou = Long.parseLong("" + s);

                double unitPrice = goodBean.getCurrent_price();
                if (!TextUtils.isEmpty(checkAge.getText().toString().trim())) {
                    // Unit price falls linearly with age: current_price / 500 * (500 - age). With
                    // a current price of 10 and age 100, this gives 10 / 500 * 400 = 8.0, so a
                    // count of 50 totals 400.
                    unitPrice = goodBean.getCurrent_price() / 500.00 * (500 - Integer.parseInt(checkAge.getText().toString().trim() + ""));
                }

                double price = Utils.mul(cou, unitPrice);
                // The first payment is only redrawn while the 4-period option shows it; payment is
                // still updated, so setPayment and nowInsure see the latest value.
                payment = Utils.insuranInstallment(Utils.mul(cou, unitPrice), TextUtils.isEmpty(checkAge.getText().toString().trim()) ? 0 : Integer.valueOf(checkAge.getText().toString().trim()));
                if (tvPayment.getVisibility() == View.VISIBLE)
                    tvPayment.setText("首付：" + Utils.getBigString(payment) + "元");
                MyLog.d(price + "数量更改");
                insuranPrice.setText(Html.fromHtml("<font color=#ff0000>" + Utils.getBigString(price) + "</font> " + getString(R.string.instruce_all_price)));

                // The 4-period amount is computed from the unrounded total, unlike AgeTextWatcher,
                // which rounds the total to 2 decimals first.
                payment_4 = Double.parseDouble(Utils.orderInstallment(price, 4));
                stages1.setText("4期(不含手续费)\n" + Utils.getBigString(payment_4) + "/期");

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    class AgeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Ages above 500 are rewritten to "499" with a toast, and ages above 200 switch the
            // installment off. The count defaults to 1 when empty, and any age of 500 or more is
            // priced as 499. Example: current price 10, age 300, count 2 gives a unit price of 10
            // / 500 * 200 = 4 and a total of 8.00, with the installment off.
            if (!TextUtils.isEmpty("" + s) && !("" + s).equals("0")) {
                if (Integer.parseInt("" + s) > 500) {
                    // This setText re-enters onTextChanged with "499" before the outer call
                    // continues; both passes then price with age 499, because sequence becomes
                    // "499" for the original text.
                    checkAge.setText("499");
                    MyToast.showToast("超过500天不建议买保险哦");
                }
                if (Integer.parseInt("" + s) > 200) {
                    stages1.setSelected(false);
                    whichStage = 0;
                    tvPayment.setVisibility(View.GONE);
                }
                long cou = 1;
                if (!TextUtils.isEmpty(checkCount.getText())) {
                    cou = Long.parseLong("" + checkCount.getText());
                }

                CharSequence sequence;
                if (Integer.parseInt("" + s) >= 500) {
                    sequence = "499";
                } else {
                    sequence = s;
                }

                double unitPrice = goodBean.getCurrent_price() / 500.00 * (500 - Integer.parseInt("" + sequence));
                double price = Utils.round(Utils.mul(cou, unitPrice), 2);
                // The age here comes from the field, not from sequence; after the rewrite above,
                // the field already holds 499.
                payment = Utils.insuranInstallment(Utils.mul(cou, unitPrice), Integer.valueOf(checkAge.getText().toString().trim()));
                if (tvPayment.getVisibility() == View.VISIBLE)
                    tvPayment.setText("首付：" + Utils.getBigString(payment) + "元");
                MyLog.d(price + "日龄更改");
                insuranPrice.setText(Html.fromHtml("<font color=#ff0000>" + Utils.getBigString(price) + "</font> " + getString(R.string.instruce_all_price)));
                payment_4 = Double.parseDouble(Utils.orderInstallment(price, 4));
                stages1.setText("4期(不含手续费)\n" + Utils.getBigString(payment_4) + "/期");

            } else {
                // An empty or "0" age zeroes the displayed total, the 4-period label and the first
                // payment, even when a count is entered.
                checkAge.setHint("0");
                stages1.setText("4期(不含手续费)\n0/期");
                insuranPrice.setText(Html.fromHtml("<font color=#ff0000>0</font> " + getString(R.string.instruce_all_price)));
                payment = 0.00;
                tvPayment.setText("首付：" + Utils.getBigString(payment) + "元");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
