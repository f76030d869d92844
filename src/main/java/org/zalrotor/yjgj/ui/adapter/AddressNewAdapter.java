/*
 * Shows the user's saved addresses as a list. A tap on a row either returns that address to the
 * calling activity or makes it the default, a long press deletes it after a confirmation dialog,
 * and the edit icon opens an editor. The list and a "from" mode are supplied through update. While
 * binding rows, getView records the default row in whichDefault and copies it into the "user_data"
 * preferences. The server callbacks in setDefault and deleteAddress then change that same list in
 * place and refresh the view, broadcasting "newaddress" when the default moves.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.AddressBean;
import org.zalrotor.yjgj.control.bean.messageSend.DelAddressSend;
import org.zalrotor.yjgj.control.bean.messageSend.SetDefalultSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.ui.activity.AddresListActivity;
import org.zalrotor.yjgj.ui.activity.AddressEditActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;
import org.zalrotor.yjgj.utils.util.MyToast;
import org.zalrotor.yjgj.utils.util.ViewInjects;

public class AddressNewAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Held as the concrete list activity because the click handlers call setResult, finish and
     * startActivityForResult on it, and it is passed three times to the response handler in
     * setDefault.
     */
    private AddresListActivity mContext;
    private List<AddressBean> addresss;
    /**
     * Mode given by update; the value 1 makes a row tap return the address as the activity result
     * instead of changing the default.
     */
    private int from;
    /**
     * Set during row binding to the last bound row flagged "1"; setDefault and deleteAddress read
     * it to find the row whose flag must change.
     */
    private int whichDefault = 0;//最终选择的默认的是哪个地址位置

    public AddressNewAdapter(AddresListActivity context) {
        this.mContext = context;
    }

    public void update(List<AddressBean> adds, int from) {
        // Keeps the caller's list reference, so later removals and flag changes in the server
        // callbacks act on that same list.
        this.addresss = adds;
        this.from = from;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before the first update, shows as zero rows.
        return addresss == null ? 0 : addresss.size();
    }

    @Override
    public Object getItem(int position) {
        return addresss == null ? null : addresss.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is stored as the row's tag, so findViewById runs only when a new row is
        // inflated.
        HodlerView hodler;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.address_item, null);
            hodler = new HodlerView();
            hodler.name = (TextView) convertView.findViewById(R.id.tv_address_name);
            hodler.phone = (TextView) convertView.findViewById(R.id.tv_address_phone);
            hodler.address = (TextView) convertView.findViewById(R.id.tv_address);
            hodler.update = (ImageView) convertView.findViewById(R.id.iv_update);
            hodler.isDefault = (ImageView) convertView.findViewById(R.id.iv_default);

            hodler.keeperName = (TextView) convertView.findViewById(R.id.guanjia_name);
            hodler.keeperUnit = (TextView) convertView.findViewById(R.id.guanjia_address);
            hodler.keeperTel = (TextView) convertView.findViewById(R.id.guanjia_phone);

            hodler.allrl = (LinearLayout) convertView.findViewById(R.id.allrl);
            hodler.select = (RadioButton) convertView.findViewById(R.id.rb_select_address);
            convertView.setTag(hodler);
        } else {
            hodler = (HodlerView) convertView.getTag();
        }
        final AddressBean address = addresss.get(position);
        hodler.name.setText(address.getName());
        hodler.phone.setText(address.getMobile());
        // For these four province names the province gets "市" and the city is left out, e.g. "北京"
        // with address "X路1号" shows "北京市X路1号"; any other province shows province + "省" + city +
        // "市" + address.
        switch (address.getProvince()) {
            case "北京":
                hodler.address.setText("北京市" + address.getAddress());
                break;
            case "天津":
                hodler.address.setText("天津市" + address.getAddress());
                break;
            case "上海":
                hodler.address.setText("上海市" + address.getAddress());
                break;
            case "重庆":
                hodler.address.setText("重庆市" + address.getAddress());
                break;
            default:
                hodler.address.setText(address.getProvince() + "省" + address.getCity() + "市" + address.getAddress());
                break;
        }
        hodler.keeperName.setText(address.getKeeper_name());
        hodler.keeperUnit.setText(address.getKeeper_unit());
        hodler.keeperTel.setText(address.getKeeper_tel());

        // Runs on every bind of the default row: it shows the badge, sets whichDefault and writes
        // id, name, phone and the address text composed above, so the address text must be set
        // before this point.
        if (address.getIs_default().equals("1")) {
            hodler.isDefault.setVisibility(View.VISIBLE);
            whichDefault = position;
            MySharedPreferences.setString(mContext, "add_id", address.getId(), "user_data");
            MySharedPreferences.setString(mContext, "add_name", address.getName(), "user_data");
            MySharedPreferences.setString(mContext, "add_phone", address.getMobile(), "user_data");
            MySharedPreferences.setString(mContext, "add_text", hodler.address.getText().toString(), "user_data");
        } else {
            hodler.isDefault.setVisibility(View.GONE);
        }

        // The position tag lets the shared onClick and onLongClick look up the row's address; the
        // whole row and the edit icon both use this adapter as listener.
        hodler.allrl.setTag(position);
        hodler.allrl.setOnClickListener(this);
        hodler.allrl.setOnLongClickListener(this);
        hodler.update.setTag(position);
        hodler.update.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        final int position = (int) v.getTag();
        final AddressBean address = addresss.get(position);

        switch (v.getId()) {
            case R.id.allrl:
                // In mode 1 the address goes back as the "Address" extra with RESULT_OK and the
                // list closes; otherwise tapping a row that is not already default asks the server
                // to make it default.
                if (from == 1) {
                    Intent result = new Intent();
                    result.putExtra("Address", address);
                    mContext.setResult(mContext.RESULT_OK, result);
                    mContext.finish();
                } else {
                    if (whichDefault != position) {
                        setDefault(address);
                    }
                }
                break;
            case R.id.iv_update:
                // Opens the editor with the address and its position; the list activity gets the
                // result with request code 1114.
                Intent intent = new Intent(mContext, AddressEditActivity.class);
                intent.putExtra("default", address);
                intent.putExtra("position", position);
                mContext.startActivityForResult(intent, 1114);
                break;

            default:
                break;
        }
    }

    /**
     * On success the "1" flag moves from the row at whichDefault (set to "2") to the chosen
     * address, and the refresh rebinds rows so whichDefault and the stored preferences follow the
     * new default.
     */
    private void setDefault(final AddressBean address) {
        SetDefalultSend send = new SetDefalultSend();
        send.setUser_id(Config.getUserId());
        // The id is parsed with Integer.parseInt, so a non-numeric id throws NumberFormatException
        // before any request is sent.
        send.setAddress_id(Integer.parseInt(address.getId()));
        HttpUtil.get("https://api.example:18002/Address/setDefaultAddr", send, new BinaryHttpResponseHandlerReceive<List<String>>(mContext, mContext, mContext) {
            @Override
            public void onSuccess(List<String> mMessageReceive) {
                // Guards the get at whichDefault when the list is empty.
                if (addresss.size() > 0) {
                    addresss.get(whichDefault).setIs_default("2");
                    address.setIs_default("1");
                    notifyDataSetChanged();
                    //发送广播
                    Intent intent = new Intent("newaddress");
                    mContext.sendBroadcast(intent);
                }
            }

            @Override
            protected MessageReceive<List<String>> parseResponse(String rawJsonData, boolean isJsonArray) throws Throwable {
                // An empty body gives null without parsing; otherwise the JSON is read as a
                // MessageReceive wrapping a list of strings.
                return TextUtils.isEmpty(rawJsonData) ? null : new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<List<String>>>() {
                }.getType());
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        final int position = (int) v.getTag();
        final AddressBean address = addresss.get(position);
        switch (v.getId()) {
            case R.id.allrl:
                // Deletion runs only from the dialog's confirm callback.
                ViewInjects.getCommonDialog(mContext, "确定删除这个地址？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteAddress(address);
                    }
                });
                break;
        }
        // Returning true marks the long press handled, so the row's click listener does not also
        // run.
        return true;
    }

    /**
     * 删除一个地址
     */
    public void deleteAddress(final AddressBean delAddress) {
        DelAddressSend send = new DelAddressSend();
        send.setId(delAddress.getId());
        HttpUtil.get("https://api.example:18002/Address/delete", send, new BinaryHttpResponseHandlerReceive<List<String>>() {
            @Override
            protected MessageReceive<List<String>> parseResponse(String rawJsonData, boolean isJsonArray) throws Throwable {
                return new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<List<String>>>() {
                }.getType());
            }

            @SuppressWarnings("Convert2streamapi")
            @Override
            public void onSuccess(List<String> mMessageReceive) {
                // When only one address is left, it is removed and the broadcast sent, since there
                // is no other row to take the default.
                if (addresss.size() == 1) {
                    addresss.remove(delAddress);

                    //发送广播
                    Intent intent = new Intent("newaddress");
                    mContext.sendBroadcast(intent);
                } else {

                    // If the deleted row is the default, the flag moves to row 1 when the deleted
                    // row is 0, or else to row 0, before removal; e.g. deleting default row 2 of 4
                    // flags row 0. The refresh then rebinds rows and recomputes whichDefault from
                    // the flags.
                    int index = addresss.indexOf(delAddress);
                    if (index == whichDefault) {
                        if (index == 0) {
                            whichDefault = 1;
                        } else {
                            whichDefault = 0;
                        }
                        addresss.get(whichDefault).setIs_default("1");
                        //发送广播
                        Intent intent = new Intent("newaddress");
                        mContext.sendBroadcast(intent);
                    }
                    addresss.remove(delAddress);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onSuccess(List<String> mMessageReceive, String result, String errow) {
                super.onSuccess(mMessageReceive, result, errow);
                MyToast.showToast(result);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String mMessageReceive, String result, String errow) {
                // On failure the base handling runs, then the result text is shown as a toast and
                // the list is refreshed.
                super.onFailure(mMessageReceive, result, errow);
                MyToast.showToast(result);
                notifyDataSetChanged();
            }

        });
    }

    /**
     * Views of one row, cached in the row's tag by getView.
     */
    class HodlerView {
        TextView name, phone, address;//详情
        ImageView update;//编辑按钮
        ImageView isDefault;
        LinearLayout allrl;
        RadioButton select;

        TextView keeperName, keeperUnit, keeperTel;
    }
}
