/*
 * Shows the keeper's stored details and, when the right menu icon is tapped, posts a new address
 * built from the launching intent's extras. onCreate inflates the layout, binds the views through
 * ButterKnife and fills them from the "user_data" preferences. Each callback of the request clears
 * the havaSubmit flag, so only one request is in flight at a time. On a parsed success the screen
 * returns the created address to its caller, broadcasts "newaddress", optionally stores it as the
 * current address, and closes.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.AddressBean;
import org.zalrotor.yjgj.control.bean.messageSend.EditAddressSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;
import org.zalrotor.yjgj.utils.util.xutils.http.ResponseInfo;

/**
 *
 * 绑定管家
 * 新建 确认地址
 */
public class AddressSubmitActivity extends BaseActivity implements OnMenuClickListener {

	@Bind(R.id.tv_guangjia_address)
	TextView tvGuangjiaAddress;
	@Bind(R.id.tv_guanjia_name)
	TextView tvGuanjiaName;
	@Bind(R.id.tv_guanjia_num)
	TextView tvGuanjiaNum;
	@Bind(R.id.tv_guanjia_phone)
	TextView tvGuanjiaPhone;
	private Intent intent;

	/**
	 * Set when a request starts and reset by every callback of that request; while it is true,
	 * further taps on the submit icon return without sending anything.
	 */
	private boolean havaSubmit = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_create2);
		// Binding must follow setContentView, because the views are looked up in the inflated
		// layout, and initView then reads the bound fields.
		ButterKnife.bind(this);
		initView();
	}
	/**
	 *
	 * 根据储存的用户数据 进行数据的显示
	 */
	private void initView() {
		setTitle("绑定养鸡管家");
		addBack();
		setRightMenu(R.mipmap.icon_submit,this);
		tvGuangjiaAddress.setText(MySharedPreferences.getString(this,"Keeper_unit","user_data"));
		tvGuanjiaName.setText(MySharedPreferences.getString(this, "Keeper_name", "user_data"));
		tvGuanjiaPhone.setText(MySharedPreferences.getString(this,"Keeper_tel","user_data"));
		tvGuanjiaNum.setText(MySharedPreferences.getString(this,"code","user_data"));
	}


	@Override
	public void clickLeftMenu() {
	}

	@Override
	public void clickRightMenu(int type, View v) {
		addAddress();
	}

	/**
	 * 提交请求新增地址
	 */
	private void addAddress(){
		if (!havaSubmit){
			havaSubmit = true;
		}else {
			return;
		}
		// Every address field comes from the intent that started this screen, and the id is sent
		// empty because this request creates a new address.
		intent = getIntent();
		String name = intent.getStringExtra("name");
		String mobile = intent.getStringExtra("mobile");
		String address = intent.getStringExtra("address");
		final String provinceId = intent.getStringExtra("provinceId"); //省的id
		String cityId = intent.getStringExtra("cityId");                //市的id
		final String from = intent.getStringExtra("from");              //来源标志 用于判断
		EditAddressSend send = new EditAddressSend();
		send.setId("");
		send.setName(name);
		send.setMobile(mobile);
		send.setProvince_id(provinceId);
		send.setCity_id(cityId);
		send.setAddress(address);
		HttpUtil.post("https://api.farmapp.example:18002/Address/create", send, new BinaryHttpResponseHandlerReceive<AddressBean>() {
			@Override
			public void onSuccess(final AddressBean response) {
				havaSubmit = false;
				Intent intent = new Intent();
				// The created address goes back to the caller under "success" with RESULT_OK, and
				// the "newaddress" action is broadcast to any receiver listening for it.
				intent.putExtra("success",response);
				setResult(RESULT_OK, intent);
				sendBroadcast(new Intent("newaddress"));
				//来源为1时保存为当前地址
				if (!TextUtils.isEmpty(from) && from.equals("1")) {
					String add_text = "";
					//判断是否是直辖市：北京、天津、上海、重庆
					switch (response.getProvince()) {
						case "北京":
							add_text = "北京市" + response.getAddress();
							break;
						case "上海":
							add_text = "上海市" + response.getAddress();
							break;
						case "天津":
							add_text = "天津市" + response.getAddress();
							break;
						case "重庆":
							add_text = "重庆市" + response.getAddress();
							break;
						default:
							add_text = response.getProvince() + "省" + response.getCity() + "市" + response.getAddress();
							break;
					}
					// These keys hold the current address in "user_data", so the new address
					// replaces whatever was stored there.
					MySharedPreferences.setString(AddressSubmitActivity.this, "add_id", response.getId(), "user_data");
					MySharedPreferences.setString(AddressSubmitActivity.this, "add_name", response.getName(), "user_data");
					MySharedPreferences.setString(AddressSubmitActivity.this, "add_phone", response.getMobile(), "user_data");
					MySharedPreferences.setString(AddressSubmitActivity.this, "add_text", add_text, "user_data");
				}
				// The screen closes only on this parsed success; every other callback just clears
				// the flag so the user can tap submit again.
				finish();
			}

			@Override
			public void onSuccess(AddressBean response, String errMessage,String error) {
				havaSubmit = false;
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				havaSubmit = false;
			}

			@Override
			public void onFailure(String result, String errMessage, String error) {
				super.onFailure(result, errMessage, error);
				havaSubmit = false;
			}

			@Override
			public void onFailure(String resultCode, String errMessage, String result, String error) {
				super.onFailure(resultCode, errMessage, result, error);
				havaSubmit = false;
			}

			@Override
			public void onFailureObject(String resultCode, String errMessage, AddressBean jsonResponse) {
				super.onFailureObject(resultCode, errMessage, jsonResponse);
				havaSubmit = false;
			}

			@Override
			protected MessageReceive<AddressBean> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				// An empty body yields null instead of being parsed. Otherwise Gson reads the
				// MessageReceive wrapper with its AddressBean payload, and the TypeToken keeps the
				// generic type.
				if (TextUtils.isEmpty(rawJsonData)) return null;
				return new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<AddressBean>>() {}.getType());
			}
		});
	}

}
