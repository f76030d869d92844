/*
 * Collects a new address (contact name, phone, province/city and street detail), validates it, and
 * hands it on to AddressSubmitActivity instead of saving it here. On start it requests the
 * province/city list and parses the JSON array with Gson into provinces. That list feeds a
 * two-level picker opened from the city field, and a pick stores the province and city ids and
 * writes a display label into the field. After validation the values travel as intent extras with
 * request code 1110. When that screen returns RESULT_OK, its "success" extra is passed back to
 * this screen's caller and this screen closes.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.ProvinceBean;
import org.zalrotor.yjgj.net.http.Api;
import org.zalrotor.yjgj.net.http.HttpResult;
import org.zalrotor.yjgj.salvage.util.ListUtils;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.utils.dialog.pickerview.OptionsPopupWindow;
import org.zalrotor.yjgj.utils.util.ViewInjects;

/**
 * 添加地址
 */
public class AddressAddActivity extends BaseActivity implements View.OnClickListener {
    private EditText cityTv, detailAddress, nameTv, phone;
    private Button next;
    private List<ProvinceBean.Province> provinces;
    OptionsPopupWindow pwOptions;
    /**
     * Both ids stay empty strings until the picker reports a selection; nextSubmit sends whatever
     * is held here at that moment.
     */
    private String provinceId = "";
    private String cityId = "";
    private String flag = "";
    private LinearLayout slvList;
    /**
     * options1Items and options2Items are rebuilt from provinces each time the picker opens. Index
     * i in both lists matches provinces.get(i), which lets the selection callback map picker
     * indexes straight back to the province and city beans.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    /**
     * Scratch list holding one province's city names while the picker lists are built.
     */
    private ArrayList<String> options2Items_01;
    /**
     * Read as a String extra, unlike the int "from" read by the list screen; forwarded unchanged
     * to AddressSubmitActivity.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_create);
        initView();
    }

    public void initView() {
        setTitle("添加地址");
        addBack();

        from = getIntent().getStringExtra("from");
        cityTv = (EditText) findViewById(R.id.tv_city);
        detailAddress = (EditText) findViewById(R.id.et_detail_address);
        nameTv = (EditText) findViewById(R.id.et_name);
        phone = (EditText) findViewById(R.id.et_phone);
        next = (Button) findViewById(R.id.btn_next);
        slvList = (LinearLayout) findViewById(R.id.slv_list);
        cityTv.setOnClickListener(this);
        next.setOnClickListener(this);
        slvList.setOnClickListener(this);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        getData();
    }


    private void getData() {

        // The optional "flag" extra is read before the request goes out; the bundle is null when
        // the screen is started with no extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            flag = bundle.getString("flag");
        }

        HttpResult jsonHttpResponseHandler = new HttpResult(this, "") {

            @Override
            public void onSuccess(JSONArray response) {
                // The base handler runs first, then the array is turned back into a string so Gson
                // can map it onto Province beans.
                super.onSuccess(response);
                processData(response.toString());
            }

        };
        //调用API获取省市列表
        Api.getProvinceCityList(this, jsonHttpResponseHandler);
    }

    protected void processData(String result) {
        // Replaces any earlier list. Until this runs, provinces is null and showAddressDialog only
        // shows a toast.
        provinces = parserJson(result);
    }

    /**
     * Expects a top-level JSON array; the TypeToken subclass keeps the
     * ArrayList<ProvinceBean.Province> element type for Gson.
     */
    private List<ProvinceBean.Province> parserJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<ProvinceBean.Province>>() {
        }.getType());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //选择省市
            case R.id.tv_city:
                showAddressDialog();
                break;
            //提交
            case R.id.btn_next:
                nextSubmit();
                break;
            case R.id.slv_list:
                // Tapping the background layout hides the soft keyboard using the decor view's
                // window token; getSystemService can return null, hence the check.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null){
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
        }
    }

    private void nextSubmit() {
        // All four fields are trimmed, so input made only of spaces counts as empty.
        String name = nameTv.getText().toString().trim();
        String mobile = phone.getText().toString().trim();
        String address = detailAddress.getText().toString().trim();
        String city = cityTv.getText().toString().trim();

        // Checks run in the order name, phone, city, street detail, and only the first failure is
        // shown. The phone is checked for format with ViewInjects.isMobileNO rather than only for
        // emptiness.
        if (TextUtils.isEmpty(name)) {//判断用户输入信息是否为空
            ViewInjects.toast(this, getString(R.string.name_empty));
        } else if (!ViewInjects.isMobileNO(mobile)){
            Toast.makeText(AddressAddActivity.this,"请输入正确的电话号码", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(city)) {
            ViewInjects.toast(this, getString(R.string.address_empty));
        } else if (TextUtils.isEmpty(address)) {
            ViewInjects.toast(this, getString(R.string.detail_empty));
        } else {//跳转至地址提交页面
            // provinceId and cityId go along with the free-text city label; request code 1110 is
            // what onActivityResult matches.
            Intent intent = new Intent();
            intent.setClass(this, AddressSubmitActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("from", from);
            intent.putExtra("mobile", mobile);
            intent.putExtra("address", address);
            intent.putExtra("city", city);
            intent.putExtra("provinceId", provinceId);
            intent.putExtra("cityId", cityId);
            startActivityForResult(intent, 1110);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK with code 1110 is ignored and the screen stays open. A
        // null data intent still finishes the screen, but setResult is not called.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1110) {
                if (data != null) {
                    Intent intent = new Intent();
                    intent.putExtra("success",
                            data.getSerializableExtra("success"));
                    setResult(RESULT_OK, intent);
                }
                finish();

            }
        }
    }

    private void showAddressDialog() {
        // Null or empty provinces (not yet loaded, or the server returned none) only shows a
        // toast, and no picker is built.
        if (ListUtils.isEmpty(provinces)) {
            ViewInjects.toast(this, "地址列表为空");
        } else {//popwindow地址二级联动
            pwOptions = new OptionsPopupWindow(this);

            // 每次打开时重建选项，避免重复添加
            options1Items.clear();
            options2Items.clear();
            // Each province's name becomes a first-level entry, and its city names, in order,
            // become its second-level list; a province with no cities gets an empty list.
            for (int i = 0; i <= provinces.size() - 1; i++) {
                options1Items.add(provinces.get(i).getName());
                options2Items_01 = new ArrayList<>();
                for (int j = 0; j <= provinces.get(i).getCity().size() - 1; j++) {
                    options2Items_01.add(provinces.get(i).getCity().get(j).getName());
                }
                options2Items.add(options2Items_01);
            }
            // 二级联动效果
            pwOptions.setPicker(options1Items, options2Items, null, true);

            // 设置选择的三级单位
            pwOptions.setLabels("", "市", "");
            // 设置默认选中的三级项目
            pwOptions.setSelectOptions(0, 0, 0);
            // 监听确定选择按钮
            pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {

                    // options1 indexes provinces and option2 indexes that province's city list,
                    // which holds because of the parallel build above; both ids come from the
                    // beans, not from the display text.
                    cityId = provinces.get(options1).getCity().get(option2).getCity_id();
                    provinceId = provinces.get(options1).getProvince_id();


                    // For the four names checked here only the province name is shown. Any other
                    // pick shows province and city joined with no separator, e.g. province "A"
                    // with city "B" displays "AB".
                    if (options1Items.get(options1).equals("北京")){
                        cityTv.setText(options1Items.get(options1));
                    } else if (options1Items.get(options1).equals("上海")){
                        cityTv.setText(options1Items.get(options1));
                    } else if (options1Items.get(options1).equals("天津")){
                        cityTv.setText(options1Items.get(options1));
                    } else if (options1Items.get(options1).equals("重庆")){
                        cityTv.setText(options1Items.get(options1));
                    } else {
                        cityTv.setText(options1Items.get(options1) + options2Items.get(options1).get(option2));
                    }
                }
            });

            // Anchored to the city field and shown at the bottom of the window with no offset.
            pwOptions.showAtLocation(cityTv, Gravity.BOTTOM, 0, 0);
        }
    }
}
