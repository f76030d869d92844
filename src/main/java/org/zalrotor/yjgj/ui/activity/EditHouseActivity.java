/*
 * Edits an existing hen house record. The form is filled from intent extras, and the user changes
 * it by typing, with a breed picker and with a date picker. The submit menu validates the fields
 * and posts the edited record, and a delete button posts a removal by coop id. Both requests
 * broadcast the "buildhenhouse" action, and the paths that close the screen set RESULT_OK before
 * finishing. The coop id parsed in initView is shared by both requests, field values are reread
 * from the views on every submit attempt, and a flag blocks a second edit request while one is
 * pending.
 */
package org.zalrotor.yjgj.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.messageReceive.HenMannger;
import org.zalrotor.yjgj.control.bean.messageSend.BuildHouseSend;
import org.zalrotor.yjgj.control.bean.messageSend.UserIdCoopIdSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.ui.view.DateTimePickDialogUtil;
import org.zalrotor.yjgj.utils.dialog.pickerview.OptionsPopupWindow;
import org.zalrotor.yjgj.utils.dialog.pickerview.TimePopupWindow;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.MyToast;
import org.zalrotor.yjgj.utils.util.Utils;
import org.zalrotor.yjgj.utils.util.xutils.http.ResponseInfo;

public class EditHouseActivity extends BaseActivity implements OnMenuClickListener {
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_chicken_type)
    TextView etChickenType;
    @Bind(R.id.et_start_count)
    EditText etStartCount;
    @Bind(R.id.et_in_date)
    TextView etInDate;
    @Bind(R.id.et_in_age)
    EditText etInAge;
    @Bind(R.id.et_food_type)
    EditText etFoodType;
    @Bind(R.id.et_food_price)
    EditText etFoodPrice;
    /**
     * The fixed breed choices for showType's picker. options1Items is rebuilt from this array on
     * each open, so the picker index maps straight to a name here.
     */
    private String[] types = {"京红", "京粉", "海蓝褐", "海蓝灰", "海蓝白", "农大3号", "其它"};
    @Bind(R.id.allrl)
    LinearLayout allrl;
    private Dialog dialoggender;
    @Bind(R.id.btn_delete)
    Button btnDelete;
    /**
     * These hold the trimmed form values that getData reads and submit sends. Each attempt
     * overwrites all of them before use, so nothing left over from an earlier failed attempt is
     * sent.
     */
    private String name;

    private String chickenType;

    private String count;

    private String date;

    private String age;

    private String foodType;

    private String foodPrice;
    private DateTimePickDialogUtil dateTimePicKDialog;
    private Intent intent;
    /**
     * Parsed from the "coopid" extra in initView. It is the key sent by both the edit and the
     * delete request.
     */
    private int coop_id;
    private HenMannger henMannger;

    OptionsPopupWindow pwOptions;
    TimePopupWindow pwTime;
    private AlertDialog.Builder alertDialog;
    private ArrayList<String> options1Items = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The create-house layout is reused here; initView makes it an edit form by pre-filling
        // the values and showing the delete button.
        setContentView(R.layout.activity_build_house);
        ButterKnife.bind(this);
        // ButterKnife.bind must come first, because these calls use the bound fields. The activity
        // itself receives the clicks and dispatches them by id in onClick.
        etInDate.setOnClickListener(this);
        etChickenType.setOnClickListener(this);
        allrl.setOnClickListener(this);
        initView();
    }

    private void initView() {
        setTitle("编辑鸡舍");
        addBack();
        setRightMenu(R.mipmap.icon_submit, this);
        intent = getIntent();
        etName.setText(intent.getStringExtra("name"));
        etChickenType.setText(intent.getStringExtra("type"));
        etStartCount.setText(intent.getStringExtra("count"));
        etInDate.setText(intent.getStringExtra("time"));
        etInAge.setText(intent.getStringExtra("days"));
        etFoodType.setText(intent.getStringExtra("feedtype"));
        etFoodPrice.setText(intent.getStringExtra("price"));
        // The "coopid" extra must be a decimal integer string. If it is missing or not numeric,
        // Integer.valueOf throws here and the activity does not finish starting.
        coop_id = Integer.valueOf(intent.getStringExtra("coopid"));
        // The delete button is shown and wired only in this activity, so it removes the coop
        // identified by coop_id.
        btnDelete.setVisibility(View.VISIBLE);
        btnDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first so the base class can handle its own views. Ids not listed
        // below fall through to default and do nothing here.
        super.onClick(view);
        switch (view.getId()) {
            // A tap on the background layout hides the soft keyboard through the decor view's
            // window token. The null check covers getSystemService returning no manager.
            case R.id.allrl:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
            case R.id.et_chicken_type:
                showType();
                break;
            case R.id.et_in_date:
                selectTime();
                break;
            case R.id.btn_delete:
                delete();
                break;
            default:
                break;
        }
    }

    private void delete() {
        UserIdCoopIdSend send = new UserIdCoopIdSend(coop_id);
        // Sends only the coop id. All three onSuccess overloads do the same thing: set RESULT_OK,
        // broadcast "buildhenhouse" and finish. So whichever variant the handler calls, the screen
        // closes. Failures are not overridden, which leaves them to the base handler while the
        // screen stays open.
        HttpUtil.get("https://api.farm-app.example:18002/Coop/delete", send,
                new BinaryHttpResponseHandlerReceive<String>() {

                    @Override
                    public void onSuccess(String response) {
                        setResult(RESULT_OK);
                        Intent intent = new Intent("buildhenhouse");
                        sendBroadcast(intent);
                        finish();
                    }

                    @Override
                    public void onSuccess(String response, String message,
                                          String errow) {
                        super.onSuccess(response, message, errow);
                        setResult(RESULT_OK);
                        Intent intent = new Intent("buildhenhouse");
                        sendBroadcast(intent);
                        finish();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        setResult(RESULT_OK);
                        Intent intent = new Intent("buildhenhouse");
                        sendBroadcast(intent);
                        finish();
                    }

                    @Override
                    protected MessageReceive<String> parseResponse(
                            String rawJsonData, boolean isFailure)
                            throws Throwable {
                        // The anonymous TypeToken keeps the generic argument of
                        // MessageReceive<String> for Gson; a plain class literal would lose it.
                        return new Gson()
                                .fromJson(rawJsonData,
                                        new TypeToken<MessageReceive<String>>() {
                                        }.getType());
                    }
                });
    }

    private void selectTime() {
        // A new year-month-day popup is built on each call. It is shown at the bottom, anchored to
        // the date field and starting at the current date.
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // A selection overwrites the field with getTime's text, which getData later
                // converts before sending.
                etInDate.setText(getTime(date));
            }
        });
        pwTime.showAtLocation(etInDate, Gravity.BOTTOM, 0, 0, new Date());
    }

    public static String getTime(Date date) {
        // Formats as a four-digit year, a two-digit month and a two-digit day joined by hyphens. A
        // fresh formatter on each call means callers of this static method share no
        // SimpleDateFormat state.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 选择鸡类型
     */
    private void showType() {
        pwOptions = new OptionsPopupWindow(this);

        // The list is cleared before it is refilled, so repeated opens do not pile up duplicates:
        // after two opens it still holds 7 entries, not 14.
        options1Items.clear();
        for (int i = 0; i <= types.length - 1; i++) {
            options1Items.add(types[i]);
        }

        pwOptions.setPicker(options1Items);
        // 设置默认选中的三级项目
        pwOptions.setLabels("", "", "");
        // Only the first level gets data, so only options1 matters in the listener. The initial
        // selection is the first breed.
        pwOptions.setSelectOptions(0, 0, 0);
        // 监听确定选择按钮
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1);
                // options1 indexes options1Items; for example, 2 picks the third entry of types.
                etChickenType.setText(tx);
            }
        });
        pwOptions.showAtLocation(etChickenType, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void clickLeftMenu() {
        finish();
    }

    @Override
    public void clickRightMenu(int type, View v) {
        // The submit icon set in initView leads here. Validation and sending both go through
        // getData.
        getData();
    }

    public void getData() {
        // Each call rereads and trims all seven views. Leading and trailing spaces never reach the
        // request, and a field of only spaces counts as empty.
        name = etName.getText().toString().trim();
        chickenType = etChickenType.getText().toString().trim();
        count = etStartCount.getText().toString().trim();
        date = etInDate.getText().toString().trim();
        age = etInAge.getText().toString().trim();
        foodType = etFoodType.getText().toString().trim();
        foodPrice = etFoodPrice.getText().toString().trim();
        // The checks run in form order and stop at the first failure with a toast. submit is
        // reached only when every field is non-empty and count is one to nine digits.
        if (TextUtils.isEmpty(name)) {
            MyToast.showToast("鸡舍名称还没有填");
            return;
        } else if (TextUtils.isEmpty(chickenType)) {
            MyToast.showToast("鸡蛋品种还没有填");
            return;
        } else if (TextUtils.isEmpty(count)) {
            MyToast.showToast("初始存栏还没有填");
            return;
        } else if (!count.matches("\\d{1,9}")) {
            MyToast.showToast("请输入正确的初始存栏");
            return;
        } else if (TextUtils.isEmpty(date)) {
            MyToast.showToast("入栏日期还没有填");
            return;
        } else {
            // The date text is replaced by the string form of Utils.getTimeFromString's result
            // before the remaining checks run. If a later check fails, the next attempt rereads
            // the view, so the conversion is never applied twice.
            date = Utils.getTimeFromString(date) + "";
        }
        // Age, feed type and feed price are only checked for emptiness; they are sent as text
        // without any numeric check.
        if (TextUtils.isEmpty(age)) {
            MyToast.showToast("入栏日龄还没有填");
            return;
        } else if (TextUtils.isEmpty(foodType)) {
            MyToast.showToast("饲料品种还没有填");
            return;
        } else if (TextUtils.isEmpty(foodPrice)) {
            MyToast.showToast("饲料价格还没有填");
            return;
        }
        submit();
    }

    private void submit() {
        // The flag blocks a second edit request while one is pending; for example, a double tap on
        // the submit icon posts once. Every success and failure override below clears it so
        // another attempt can follow.
        if (havaSubmit){
            return;
        }
        havaSubmit = true;
        BuildHouseSend build = new BuildHouseSend();
        build.setCoop_id(coop_id);
        build.setCoop_name(name);
        build.setHens_breed(chickenType);
        // Count was checked to be one to nine digits, so it parses as an int.
        build.setInit_count(Integer.parseInt(count));
        build.setInit_time(date);
        build.setInit_days(age);
        build.setFeed_bread(foodType);
        build.setFeed_price(foodPrice);
        build.setUser_id(Config.getUserId());
        HttpUtil.post("https://api.farm-app.example:18002/Coop/edit", build,
                new BinaryHttpResponseHandlerReceive<List<String>>(this, this, this) {

                    @Override
                    protected MessageReceive<List<String>> parseResponse(
                            String rawJsonData, boolean isFailure)
                            throws Throwable {
                        // An empty body yields null instead of passing an empty string to Gson.
                        return TextUtils.isEmpty(rawJsonData) ? null : new Gson()
                                .fromJson(rawJsonData,
                                        new TypeToken<MessageReceive<List<String>>>() {
                                        }.getType());
                    }

                    // Unlike the message-carrying variant, this one does not set a result or
                    // finish, so the screen stays open.
                    @Override
                    public void onSuccess(List<String> response) {
                        Intent intent = new Intent("buildhenhouse");
                        sendBroadcast(intent);
                        havaSubmit=false;
                        MyLog.d("leo", "1");
                    }

                    @Override
                    public void onSuccess(List<String> response, String message,
                                          String errow) {
                        // This variant shows the server's message, broadcasts, sets RESULT_OK and
                        // clears the flag before finishing.
                        MyToast.showToast(message);
                        Intent intent = new Intent("buildhenhouse");
                        sendBroadcast(intent);
                        setResult(RESULT_OK);
                        havaSubmit=false;
                        MyLog.d("leo", "2");
                        finish();
                    }

                    @Override
                    public void onFailure(String result, String errMessage, String errow) {
                        // Each failure overload calls super first, then clears havaSubmit so the
                        // user can submit again.
                        super.onFailure(result, errMessage, errow);
                        MyLog.d("leo", "4");
                        havaSubmit=false;
                    }

                    @Override
                    public void onFailure(String rawErrorCode, String errMessage, String errData, String errow) {
                        super.onFailure(rawErrorCode, errMessage, errData, errow);
                        MyLog.d("leo", "5");
                        havaSubmit=false;
                    }

                    @Override
                    public void onFailureObject(String errorCode, String errMessage, List<String> errData) {
                        super.onFailureObject(errorCode, errMessage, errData);
                        MyLog.d("leo", "6");
                        havaSubmit=false;
                    }
                });
    }
    /**
     * This field is declared after the methods, but like any field it is initialized when the
     * instance is created, so submit sees false on its first call.
     */
    private boolean havaSubmit = false;
}
