/*
 * Form screen that creates a new coop. ButterKnife binds the inputs. Taps on the date and breed
 * fields open popups whose callbacks write the chosen value back into the field. The submit icon
 * calls getData, which checks the fields in a fixed order and toasts the first problem. When every
 * check passes, submit posts a BuildHouseSend, and the havaSubmit flag blocks a second post until
 * a success or failure callback clears it.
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
import org.zalrotor.yjgj.control.bean.messageSend.BuildHouseSend;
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

public class BuildHouseActivity extends BaseActivity implements OnMenuClickListener {
    @Bind(R.id.et_name)
    EditText etName;

    @Bind(R.id.allrl)
    LinearLayout allrl;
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
     * Breed labels offered by the options popup; they are copied into options1Items every time the
     * popup opens.
     */
    private String[] types = new String[]{"京红", "京粉", "海蓝褐", "海蓝灰", "海蓝白", "农大3号", "其它"};

    private String name;
    private String chickenType;
    private String count;
            private String date;
    private String age;
    private String foodType;
    private String foodPrice;
    private Dialog dialoggender;
    private AlertDialog.Builder alertDialog;
    private DateTimePickDialogUtil dateTimePicKDialog;
    OptionsPopupWindow pwOptions;
    TimePopupWindow pwTime;
    private ArrayList<String> options1Items = new ArrayList<String>();
    /**
     * True while a create request is in flight; every success and failure callback resets it.
     */
    private boolean havaSubmit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_house);
        ButterKnife.bind(this);
        // These calls need ButterKnife.bind to have run first. The listener is this, so taps
        // arrive in onClick.
        etInDate.setOnClickListener(this);
        etChickenType.setOnClickListener(this);
        allrl.setOnClickListener(this);
        initView();

    }

    private void initView() {
        setTitle("新建鸡舍");
        addBack();
        setRightMenu(R.mipmap.icon_submit, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.allrl:

                // A tap on the root layout hides the soft keyboard by passing the decor view's
                // window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(BuildHouseActivity.this.getWindow().getDecorView()
                            .getWindowToken(), 0);

                }
                break;

            case R.id.et_in_date:
                selectTime();

                break;
            case R.id.et_chicken_type:
                showType();
                break;
            default:
                break;
        }
    }

    private void selectTime() {
        // A new popup is built on every tap, and it opens on the current date.
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);

        //时间选择后回调
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                etInDate.setText(getTime(date));
            }
        });
        //弹出时间选择器
        pwTime.showAtLocation(etInDate, Gravity.BOTTOM, 0, 0, new Date());
    }


    /**
     * Formats with zero-padded month and day. getData later converts this text through
     * Utils.getTimeFromString.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void showType() {
        pwOptions = new OptionsPopupWindow(BuildHouseActivity.this);

        // 重新打开时避免选项重复
        options1Items.clear();
        // Copies every entry of types in order, so a picker index maps straight back to the same
        // label.
        for (int i = 0; i <= types.length - 1; i++) {
            options1Items.add(types[i]);
        }
        pwOptions.setPicker(options1Items);
        pwOptions.setLabels("", "", "");
        // Preselects the first breed each time the popup opens.
        pwOptions.setSelectOptions(0, 0, 0);
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = options1Items.get(options1);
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
        getData();
    }


    public void getData() {
        // Trimming means a field holding only spaces counts as empty.
        name = etName.getText().toString().trim();
        chickenType = etChickenType.getText().toString().trim();
        count = etStartCount.getText().toString().trim();
        date = etInDate.getText().toString().trim();
        age = etInAge.getText().toString().trim();
        foodType = etFoodType.getText().toString().trim();
        foodPrice = etFoodPrice.getText().toString().trim();
        // Only the first failing check produces a toast, so the user fixes one field at a time.
        if (TextUtils.isEmpty(name)) {
            MyToast.showToast("鸡舍名称还没有填");
        } else if (TextUtils.isEmpty(chickenType)) {
            MyToast.showToast("鸡蛋品种还没有填");
        } else if (TextUtils.isEmpty(count)) {
            MyToast.showToast("初始存栏还没有填");
        } else if (!count.matches("\\d{1,9}")) {
            MyToast.showToast("请输入正确的初始存栏");
        } else if (TextUtils.isEmpty(date)) {
            MyToast.showToast("入栏日期还没有填");
        } else {
            // The date field is replaced by the converted value before the last three checks. A
            // failed check leaves it converted, but the next call re-reads the text view, so it is
            // never converted twice.
            date = "" + Utils.getTimeFromString(date);

            if (TextUtils.isEmpty(age)) {
                MyToast.showToast("入栏日龄还没有填");
            } else if (TextUtils.isEmpty(foodType)) {
                MyToast.showToast("饲料品种还没有填");
            } else if (TextUtils.isEmpty(foodPrice)) {
                MyToast.showToast("饲料价格还没有填");
            } else {
                // Reached only when all eight checks pass.
                submit();
            }
        }

    }

    private void submit() {
        // A second tap while a request is pending does nothing, so no duplicate coop is posted.
        if (!havaSubmit) {
            havaSubmit = true;
            BuildHouseSend build = new BuildHouseSend();
            build.setCoop_name(name);
            build.setHens_breed(chickenType);
            // Count was checked to be one to nine digits, so it parses as an int.
            build.setInit_count(Integer.parseInt(count));
            build.setInit_time(date);
            // Age and feed price are sent as the raw trimmed text, with no numeric check.
            build.setInit_days(age);
            build.setFeed_bread(foodType);
            build.setFeed_price(foodPrice);
            build.setUser_id(Config.getUserId());
            HttpUtil.post("https://api1.farmapp.example:18002/Coop/create", build, new BinaryHttpResponseHandlerReceive<List<String>>(this, this, this) {
                @Override
                public void onSuccess(List<String> response) {
                    // This success variant broadcasts "buildhenhouse" and clears the flag, but it
                    // stays on the screen and sets no result.
                    Intent broadcastIntent = new Intent("buildhenhouse");
                    sendBroadcast(broadcastIntent);
                    havaSubmit = false;
                    MyLog.d("leo", "1");

                }

                @Override
                public void onSuccess(List<String> response, String message, String code) {
                    MyToast.showToast(message);
                    // RESULT_OK is set before finish so the calling screen receives it, and the
                    // broadcast lets listeners react to the new coop.
                    setResult(RESULT_OK);
                    Intent broadcastIntent = new Intent("buildhenhouse");
                    sendBroadcast(broadcastIntent);
                    havaSubmit = false;
                    MyLog.d("leo", "2");
                    finish();
                }

                @Override
                public void onFailure(String resultCode, String message, String errow) {
                    // Each failure variant calls the base handling and then clears the flag, so
                    // the user can correct the input and submit again.
                    super.onFailure(resultCode, message, errow);
                    MyLog.d("leo", "4");
                    havaSubmit = false;

                }

                @Override
                public void onFailure(String resultCode, String message, String error, String alert) {
                    super.onFailure(resultCode, message, error, alert);
                    MyLog.d("leo", "5");
                    havaSubmit = false;
                }

                @Override
                public void onFailureObject(String code, String message, List<String> object) {
                    super.onFailureObject(code, message, object);
                    MyLog.d("leo", "6");
                    havaSubmit = false;
                }

                @Override
                protected MessageReceive<List<String>> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    // An empty body yields null instead of passing an empty string to Gson.
                    return TextUtils.isEmpty(rawJsonData) ? null : new Gson().fromJson(rawJsonData,
                            new TypeToken<MessageReceive<List<String>>>() {
                            }.getType());
                }
            });
        }
    }
}
