/*
 * Shows a daily log entry form and posts the entered values to the server. onCreate reads name,
 * age, count, type and id from the launching Intent, then isShowList asks the server about that
 * id. Each overridden callback of that request sets isShow and calls initView, which fills the
 * header texts and, when isShow is true, reveals the two extra rows. The submit menu item runs
 * getData, which reads and checks the fourteen inputs, and then submit, which builds a
 * ListDatailSend and posts it; havaSubmit blocks a second post while one is pending. The
 * three-argument success callback shows the server message and closes the screen with RESULT_OK.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.messageSend.ListDatailSend;
import org.zalrotor.yjgj.control.bean.messageSend.UserIdCoopIdSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.net.NetErrowCode;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.utils.util.MyToast;
import org.zalrotor.yjgj.utils.util.Utils;
import org.zalrotor.yjgj.utils.util.xutils.http.ResponseInfo;

public class ListDetailActivity extends BaseActivity implements OnMenuClickListener {
    @Bind(R.id.henhouse_name)
    TextView henhouseName;
    @Bind(R.id.sitao)
    EditText sitao;
    @Bind(R.id.ll_list)
    LinearLayout llList;
    @Bind(R.id.rl_average_weight)
    RelativeLayout rlAverageWeight;
    @Bind(R.id.rl_uniformity)
    RelativeLayout rlUniformity;
    @Bind(R.id.zonghaoliaoliang)
    EditText zonghaoliaoliang;
    @Bind(R.id.chandanzhongliang)
    EditText chandanzhongliang;
    @Bind(R.id.pingjundanzhong)
    EditText pingjundanzhong;
    @Bind(R.id.jixindan)
    EditText jixindan;
    @Bind(R.id.jinridanjia)
    EditText jinridanjia;
    @Bind(R.id.pingjuntizhong)
    EditText pingjuntizhong;
    @Bind(R.id.junyundu)
    EditText junyundu;
    @Bind(R.id.wendu)
    EditText wendu;
    @Bind(R.id.daqiya)
    EditText daqiya;
    @Bind(R.id.shidu)
    EditText shidu;
    @Bind(R.id.guangzhaoqiangdu)
    EditText guangzhaoqiangdu;
    @Bind(R.id.guangzhaoshichang)
    EditText guangzhaoshichang;
    @Bind(R.id.fengsu)
    EditText fengsu;
    @Bind(R.id.varieties)
    TextView varieties;
    @Bind(R.id.num)
    TextView num;
    @Bind(R.id.age)
    TextView age;
    @Bind(R.id.tv_date)
    TextView tvdate;
    @Bind(R.id.tv_day_age)
    TextView tvdayage;
    @Bind(R.id.tv_chicken_count)
    TextView tvchickencount;
    /**
     * These only seed the strlist array in getData, and each slot is overwritten from its EditText
     * before it is read.
     */
    private String sitao1;
    private String zonghaoliaoliang1;
    private String chandanzhongliang1;
    private String pingjundanzhong1;
    private String jixindan1;
    private String jinridanjia1;
    private String pingjuntizhong1;
    private String junyundu1;
    private String wendu1;
    private String daqiya1;
    private String shidu1;
    private String guangzhaoqiangdu1;
    private String guangzhaoshichang1;
    private String fengsu1;
    /**
     * Decides whether the rlAverageWeight and rlUniformity rows are shown, and whether indices 6
     * and 7 are read and sent. It stays false until isShowList gets an answer.
     */
    private boolean isShow = false;
    private String hanname;
    private String henage;
    private String count;
    private String type;
    private String id;
    /**
     * Set by submit before posting and reset by each overridden response callback. A second tap
     * while it is true returns without sending.
     */
    private boolean havaSubmit = false;

    /**
     * The order matters: views must be bound before any callback can reach initView, and the
     * extras must be read before isShowList parses id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_dateil);
        ButterKnife.bind(this);
        setTitle("日志详情");
        addBack();
        setRightMenu(R.mipmap.icon_submit, this);
        Intent intent = getIntent();
        henage = intent.getStringExtra("age");
        count = intent.getStringExtra("count");
        type = intent.getStringExtra("type");
        // id must be an integer string, because isShowList and submit both pass it through
        // Integer.parseInt.
        id = intent.getStringExtra("id");
        hanname = intent.getStringExtra("name");
        isShowList();

    }


    /**
     * Sends the id to the extra_show endpoint. The outcome only sets isShow and then builds the
     * screen, so initView runs once for each callback that fires.
     */
    private void isShowList() {
        UserIdCoopIdSend userSend = new UserIdCoopIdSend(Integer.parseInt(id));
        HttpUtil.get("https://api.example:18002/Logs/extra_show", userSend, new BinaryHttpResponseHandlerReceive<List<String>>(this, this, this) {
            @Override
            protected MessageReceive<List<String>> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // An empty body yields null instead of a Gson parse. Anything else is read as a
                // MessageReceive wrapping a list of strings.
                return TextUtils.isEmpty(rawJsonData) ? null : new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<List<String>>>() {
                }.getType());
            }

            @Override
            public void onSuccess(List<String> response) {
                isShow = true;
                initView();
            }

            @Override
            public void onSuccess(List<String> response, String message, String errow) {
                // Only the code "7004" leaves isShow false. Every other code, and each failure
                // callback below, sets it true.
                if (errow.equals("7004")) {
                    isShow = false;
                    initView();
                } else {
                    isShow = true;
                    initView();
                }
            }

            @Override
            public void onFailureObject(String resultCode, String message, List<String> jsonResponse) {
                isShow = true;
                initView();
            }

            @Override
            public void onFailure(String resultCode, String errMessage, String result, String errow) {
                isShow = true;
                initView();
            }

        });


    }

    /**
     * Fills the header texts from the Intent extras, so a missing extra appears as the text "null"
     * (for example count null gives "null 羽"). The date shown is the device's current day in
     * yyyy-MM-dd form.
     */
    private void initView() {
        setRightMenu(R.mipmap.icon_submit, this);
        henhouseName.setText("鸡舍 " + hanname);
        varieties.setText(type);
        num.setText(count + " 羽");
        age.setText(henage + " 天");
        Date currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(currentTime);
        tvdate.setText(date);
        tvdayage.setText(henage + "日龄");
        tvchickencount.setText("存栏" + count + "羽");

        // This branch can only reveal the two rows, never hide them. When isShow is false, they
        // keep whatever visibility the layout gives them.
        if (isShow) {
            rlAverageWeight.setVisibility(View.VISIBLE);
            rlUniformity.setVisibility(View.VISIBLE);
        }


        // A tap on the list area goes to onClick, which hides the soft keyboard.
        llList.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_list:
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Uses the decor view's window token so the keyboard closes no matter which
                    // EditText has focus.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void clickLeftMenu() {
        finish();
    }

    /**
     * The type and v arguments are ignored; any right-menu tap starts validation through getData.
     */
    @Override
    public void clickRightMenu(int type, View v) {
        getData();
    }

    /**
     * strlist, contentlist and title are parallel arrays, so index i means the same input in all
     * three. Indices 0 to 5 and 8 are required: the first empty one shows its title plus a prompt
     * and stops without submitting. Indices 9 to 13 may be empty. Indices 6 and 7 keep their text
     * when isShow is true and are forced to "" when it is false. For example, with isShow false,
     * the first six filled and index 8 empty, the loop returns at i == 8 and nothing is posted.
     */
    public void getData() {
        String[] strlist = {sitao1, zonghaoliaoliang1, chandanzhongliang1, pingjundanzhong1, jixindan1, jinridanjia1, pingjuntizhong1, junyundu1, wendu1, daqiya1, shidu1, guangzhaoqiangdu1, guangzhaoshichang1, fengsu1}; // 14的数组值
        EditText[] contentlist = {sitao, zonghaoliaoliang, chandanzhongliang, pingjundanzhong, jixindan, jinridanjia, pingjuntizhong, junyundu, wendu, daqiya, shidu, guangzhaoqiangdu, guangzhaoshichang, fengsu};
        String[] title = {"死淘", "总耗料量", "产蛋重量", "平均蛋重", "畸形蛋", "今日蛋价", "平均体重", "均匀度", "温度", "大气压", "湿度", "光照强度", "光照时长", "风速"};

        for (int i = 0; i <= strlist.length - 1; i++) {
            if (isShow) {
                strlist[i] = contentlist[i].getText().toString().trim();
                // Emptiness is tested after trim, so a field holding only spaces counts as not
                // filled.
                if (TextUtils.isEmpty(strlist[i]) && i <= 5) {
                    MyToast.showToast(title[i] + "还没有填");
                    return;
                } else if (i != 6 && i != 7) {
                    strlist[i] = contentlist[i].getText().toString().trim();
                    if (TextUtils.isEmpty(strlist[i]) && i == 8) {
                        MyToast.showToast(title[i] + "还没有填");
                        return;
                    }
                } else {
                    strlist[i] = contentlist[i].getText().toString().trim();
                }

            } else {
                strlist[i] = contentlist[i].getText().toString().trim();
                if (TextUtils.isEmpty(strlist[i]) && i <= 5) {
                    MyToast.showToast(title[i] + "还没有填");
                    return;
                } else if (i != 6 && i != 7) {
                    strlist[i] = contentlist[i].getText().toString().trim();
                    if (TextUtils.isEmpty(strlist[i]) && i == 8) {
                        MyToast.showToast(title[i] + "还没有填");
                        return;
                    }
                } else {
                    // Blanking these makes submit skip the average-weight and uniformity values
                    // even if text was typed into the hidden rows.
                    strlist[i] = "";
                }
            }
        }

        submit(strlist);
    }

    /**
     * strlist must be the checked array from getData: indices 0 to 5 are parsed without an
     * emptiness check.
     */
    public void submit(String[] strlist) {

        // Sets the flag before any parsing, so the request built below is the only one until a
        // callback clears it.
        if (!havaSubmit) {
            havaSubmit = true;
        } else {
            return;
        }

        ListDatailSend userSend = new ListDatailSend();
        userSend.setUser_id(Config.getUserId());
        userSend.setCoop_id(Integer.parseInt(id));
        // Indices 0 and 4 go through Integer.parseInt, so they must be whole numbers. Indices 1,
        // 2, 3 and 5 accept decimals through Float.parseFloat.
        userSend.setOut_numbers(Integer.parseInt(strlist[0]));
        userSend.setTotal_feedweight(Float.parseFloat(strlist[1]));
        userSend.setTotal_eggweight(Float.parseFloat(strlist[2]));
        userSend.setAver_eggweight(Float.parseFloat(strlist[3]));
        userSend.setAbnormal_eggs(Integer.parseInt(strlist[4]));
        userSend.setToday_eggprice(Float.parseFloat(strlist[5]));

        // Optional numeric fields are set only when non-empty, so a blank input leaves that
        // ListDatailSend property unset instead of sending a parse of "".
        if (isShow) {
            if (!TextUtils.isEmpty(strlist[6])) {
                userSend.setAver_hensweight(Float.parseFloat(strlist[6]));
            }
            if (!TextUtils.isEmpty(strlist[7])) {
                userSend.setEvenness(Float.parseFloat(strlist[7]));
            }
        }
        if (!TextUtils.isEmpty(strlist[8])) {
            userSend.setTemperature(Float.parseFloat(strlist[8]));
        }
        if (!TextUtils.isEmpty(strlist[9])) {
            userSend.setAtm(Float.parseFloat(strlist[9]));
        }
        // Indices 10 to 13 are sent as the trimmed strings, and an empty input is sent as an empty
        // string.
        userSend.setHumidity(strlist[10]);
        userSend.setLight_intensity(strlist[11]);
        // The date value comes from Utils.getTimeForDay, not from the date text shown in tvdate.
        userSend.setDate(Utils.getTimeForDay() + "");
        userSend.setLight_duration(strlist[12]);
        userSend.setWind_velocity(strlist[13]);
        HttpUtil.post("https://api.example:18002/Logs/create", userSend, new BinaryHttpResponseHandlerReceive<List<String>>(this, this, this) {
            @Override
            protected MessageReceive<List<String>> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return TextUtils.isEmpty(rawJsonData) ? null : new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<List<String>>>() {
                }.getType());
            }

            // This callback only re-enables submitting; unlike the three-argument one, it leaves
            // the screen open.
            @Override
            public void onSuccess(List<String> response) {
                havaSubmit = false;
            }

            @Override
            public void onSuccess(List<String> response, String message, String errow) {
                havaSubmit = false;

                // Both codes show the server message, return RESULT_OK to the caller and close the
                // screen.
                if (errow.equals(NetErrowCode.CREATLOG_FAIL)) {
                    MyToast.showToast(message);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    MyToast.showToast(message);
                    setResult(RESULT_OK);
                    finish();
                }
            }

            // Each of the remaining callbacks calls the base handling first and then clears
            // havaSubmit, so the user can submit again after that response.
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                havaSubmit = false;
            }

            @Override
            public void onFailureObject(String resultCode, String message, List<String> jsonResponse) {
                super.onFailureObject(resultCode, message, jsonResponse);
                havaSubmit = false;
            }

            @Override
            public void onFailure(String result, String errMessage, String errow) {
                super.onFailure(result, errMessage, errow);
                havaSubmit = false;
            }

            @Override
            public void onFailure(String resultCode, String errMessage, String result, String errow) {
                super.onFailure(resultCode, errMessage, result, errow);
                havaSubmit = false;
            }
        });
    }
}
