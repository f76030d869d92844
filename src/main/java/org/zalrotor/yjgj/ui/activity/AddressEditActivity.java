/*
 * Edits an existing address passed in as the "default" extra. It reuses the add-address layout
 * with its bottom button and title block hidden, and the title bar's right menu acts as submit.
 * initView pre-fills the fields and ids from that bean and also requests the province/city list
 * for the same two-level picker the add screen uses. editAdress validates the fields and posts
 * them with the bean's id. On a plain success it returns the updated AddressBean in a "bundle"
 * extra, plus the row "position", to the caller and closes, while the left menu closes without
 * setting a result.
 */
package org.zalrotor.yjgj.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.AddressBean;
import org.zalrotor.yjgj.control.bean.ProvinceBean;
import org.zalrotor.yjgj.control.bean.messageSend.EditAddressSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.net.NetErrowCode;
import org.zalrotor.yjgj.net.http.Api;
import org.zalrotor.yjgj.net.http.HttpResult;
import org.zalrotor.yjgj.salvage.util.ListUtils;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.utils.dialog.pickerview.OptionsPopupWindow;
import org.zalrotor.yjgj.utils.util.MyToast;
import org.zalrotor.yjgj.utils.util.ViewInjects;

/**
 * 地址编辑
 */
public class AddressEditActivity extends BaseActivity implements View.OnClickListener, OnMenuClickListener {
    private EditText cityTv, detailAddress, nameTv, phone;
    private Button next;
    private LinearLayout llTitle;
    private AddressBean addressBean;
    /**
     * Index of the edited row in the caller's list, -1 when not supplied; returned unchanged with
     * the result.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_create);
        initView();
    }

    public void initView() {
        setTitle("修改地址");

        // Required: initData reads this bean without a null check.
        addressBean = (AddressBean) getIntent().getSerializableExtra("default");
        position = getIntent().getIntExtra("position", -1);

        // This activity is passed as the left-menu listener, so clickLeftMenu handles the back
        // arrow.
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        setRightMenu(R.mipmap.icon_submit, onMenuListener);
        llTitle = (LinearLayout) findViewById(R.id.ll_address_title);
        cityTv = (EditText) findViewById(R.id.tv_city);
        detailAddress = (EditText) findViewById(R.id.et_detail_address);
        nameTv = (EditText) findViewById(R.id.et_name);
        phone = (EditText) findViewById(R.id.et_phone);
        next = (Button) findViewById(R.id.btn_next);
        // The bottom button and header from the shared layout are hidden; submission goes through
        // the title bar menu instead.
        next.setVisibility(View.GONE);
        llTitle.setVisibility(View.GONE);
        cityTv.setOnClickListener(this);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        getData();
        initData();
    }

    private void initData() {
        // The city field shows "province-city" with a hyphen, while a new pick writes the picker's
        // own format. The ids are copied as strings, so if the picker is never used the original
        // province and city ids are submitted.
        cityTv.setText(addressBean.getProvince() + "-" + addressBean.getCity());
        detailAddress.setText(addressBean.getAddress());
        nameTv.setText(addressBean.getName());
        phone.setText(addressBean.getMobile());
        provinceId = addressBean.getProvince_id() + "";
        cityId = addressBean.getCity_id() + "";
    }

    private void getData() {
        HttpResult jsonHttpResponseHandler = new HttpResult(this, "") {

            @Override
            public void onSuccess(JSONArray response) {
                super.onSuccess(response);
                processData(response.toString());
            }

        };
        //调用API获取省市地址信息
        Api.getProvinceCityList(this, jsonHttpResponseHandler);
    }

    //上传编辑的地址信息
    public void editAdress() {
        // All fields are trimmed, so input made only of spaces counts as empty.
        String name = nameTv.getText().toString().trim();
        String mobile = phone.getText().toString().trim();
        String address = detailAddress.getText().toString().trim();
        String city = cityTv.getText().toString().trim();

        // Checks run in the order name, phone, street detail, city, and each failure shows a toast
        // and returns. Here the phone is only checked for emptiness, not for format.
        if (TextUtils.isEmpty(name)) {
            ViewInjects.toast(this, getString(R.string.name_empty));
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            ViewInjects.toast(this, getString(R.string.phone_empty));
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ViewInjects.toast(this, getString(R.string.detail_empty));
            return;
        }
        if (TextUtils.isEmpty(city)) {
            ViewInjects.toast(this, getString(R.string.address_empty));
            return;
        }

        // The id comes from the original bean, so the server updates that record; the province and
        // city ids are whatever initData or the last picker selection left.
        EditAddressSend editAddressSend = new EditAddressSend();
        editAddressSend.setId(addressBean.getId());
        editAddressSend.setName(name);
        editAddressSend.setMobile(mobile);
        editAddressSend.setProvince_id(provinceId);
        editAddressSend.setCity_id(cityId);
        editAddressSend.setAddress(address);

        HttpUtil.post("https://api1.app.example:18002/Address/edit", editAddressSend, new BinaryHttpResponseHandlerReceive<AddressBean>() {
            @Override
            protected MessageReceive<AddressBean> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Returns null for an empty body; otherwise Gson parses the envelope into a
                // MessageReceive holding a single AddressBean.
                MessageReceive<AddressBean> messageReceive = null;
                if (TextUtils.isEmpty(rawJsonData)) {
                } else {
                    Gson gson = new Gson();
                    messageReceive = gson.fromJson(rawJsonData, new TypeToken<MessageReceive<AddressBean>>() {
                    }.getType());
                }
                return messageReceive;
            }

            @Override
            public void onSuccess(AddressBean data) {
                // The updated bean is put in a Bundle under "address", and that Bundle becomes the
                // "bundle" extra, so the caller has to unwrap two levels; position is sent
                // alongside.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("address", data);
                intent.putExtra("bundle", bundle);
                intent.putExtra("position", position);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onSuccess(AddressBean data, String msg, String code) {
                // Only a server code equal to NetErrowCode.EDIT_ADDRESS shows its message; any
                // other code shows nothing here and the screen stays open.
                if (code.equals(NetErrowCode.EDIT_ADDRESS)) {
                    MyToast.showToast(msg);
                }
            }
        });

    }

    /**
     * Replaces any earlier list. Until this runs, provinces is null and showAddressDialog only
     * shows a toast.
     */
    protected void processData(String result) {
        provinces = parserJson(result);
    }

    /**
     * Expects a top-level JSON array; the TypeToken subclass keeps the element type for Gson.
     */
    private List<ProvinceBean.Province> parserJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<ProvinceBean.Province>>() {
        }.getType());
    }

    /**
     * Picker state as in the add screen; the two ids start empty but are overwritten by initData
     * before any pick.
     */
    private List<ProvinceBean.Province> provinces;
    private String provinceId = "";
    private String cityId = "";
    OptionsPopupWindow pwOptions;
    /**
     * Rebuilt on each picker open so that index i in both lists matches provinces.get(i).
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    private ArrayList<String> options2Items_01;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_city:
                showAddressDialog();
                break;
            case R.id.btn_next:
                editAdress();
                break;
        }
    }

    private void showAddressDialog() {
        // Null or empty provinces only shows a toast, and no picker is built.
        if (ListUtils.isEmpty(provinces)) {
            ViewInjects.toast(this, "地址列表为空");
        } else {
            pwOptions = new OptionsPopupWindow(this);

            // 每次打开时重建选项，避免重复添加
            options1Items.clear();
            options2Items.clear();
            // Each province's name becomes a first-level entry, and its city names, in order,
            // become its second-level list.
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

                    // The picker indexes map straight back to the province and city beans because
                    // of the parallel build above.
                    cityId = provinces.get(options1).getCity().get(option2).getCity_id();
                    provinceId = provinces.get(options1).getProvince_id();


                    // For the four names checked here only the province name is shown; any other
                    // pick joins province and city with no separator, e.g. "A" and "B" give "AB".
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

            pwOptions.showAtLocation(cityTv, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void clickLeftMenu() {
        // Closes without setResult, so no updated address is returned.
        finish();
    }

    @Override
    public void clickRightMenu(int id, View v) {
        // Submits from the title bar; id and v are not used.
        editAdress();
    }
}
