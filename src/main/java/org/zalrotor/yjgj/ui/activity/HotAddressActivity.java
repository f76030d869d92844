/*
 * Lets the user pick a city and returns the choice with setResult before finishing. The choices
 * are the located city, up to three recently visited cities, or a hot city fetched from the
 * server. setData runs first. It shows the "location" extra, appends the "city" extra to a
 * comma-separated "citys" history in the "place_data" preferences, and then calls setVisit, which
 * builds the visited grid from that history, including the city just added. getData then loads the
 * hot cities into their grid and saves their names and ids as two parallel comma-separated
 * preference strings. The located city returns with result code 1116 and a visited city with 1117.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.HotAddress;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.ui.adapter.HotAddressAdapter;
import org.zalrotor.yjgj.ui.adapter.MyBaseAdapter;
import org.zalrotor.yjgj.ui.adapter.MyViewHolder;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.ui.fragment.HomeFragment;
import org.zalrotor.yjgj.ui.view.MyGridView;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;

public class HotAddressActivity extends BaseActivity implements View.OnClickListener, OnMenuClickListener {

    private MyGridView hot_gv, visit_gv;
    private String city;
    private TextView location_city;
    private List<String> place;
    private MySharedPreferences sp;
    /**
     * Builds the updated history string before it is written back to preferences.
     */
    private StringBuilder sbCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_address);
        setTitle(getString(R.string.title_activity_hot_address));
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        hot_gv = (MyGridView) findViewById(R.id.mv_hot_address);
        visit_gv = (MyGridView) findViewById(R.id.mv_visit_address);
        location_city = (TextView) findViewById(R.id.location_city);
        setData();
        getData();

    }

    /**
     * 定位城市和访问记录
     */
    private void setData() {
        // city briefly holds the located city. setVisit later overwrites it with the whole history
        // string.
        city = getIntent().getStringExtra("location");
        location_city.setText(city);
        location_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent only carries the "hotBean" extra back to the caller; result code 1116
                // marks it as the located city.
                Intent intent = new Intent(HotAddressActivity.this, HomeFragment.class);
                intent.putExtra("hotBean", location_city.getText().toString());
                setResult(1116, intent);
                finish();
            }
        });


        String newCity = getIntent().getStringExtra("city");
        sbCity = new StringBuilder();
        sbCity.append(sp.getString(this, "citys", "place_data"));
        // The first entry gets no leading comma: an empty history plus "B" gives "B", and "A" plus
        // "B" gives "A,B". Each opening appends, even a repeat, so duplicates are removed only
        // when setVisit reads the history. A missing extra is appended as the text null.
        if (TextUtils.isEmpty(sbCity)) {
            sbCity.append(newCity);
        } else {
            sbCity.append("," + newCity);
        }
        sp.setString(this, "citys", sbCity.toString(), "place_data");
        setVisit();
    }

    /**
     * 历史
     */
    private void setVisit() {
        city = sp.getString(this, "citys", "place_data");

        // setVisit is called once per activity, from setData, so the list starts empty here.
        if (place == null) {
            place = new ArrayList<>();
        }
        String[] split = city.split(",");
        StringBuilder sb = new StringBuilder();
        // Walks from the newest entry down to the oldest and stops adding after three. Duplicates
        // are filtered by substring match on the names already taken. For example, "A,B,A,C"
        // gives [C, A, B].
        for (int i = split.length - 1; i >= 0; i--) {
            if (place.size() < 3 && !sb.toString().contains(split[i])) {
                sb.append(split[i]);
                place.add(split[i]);
            }
        }

        // convert binds each city name and makes the whole cell clickable.
        MyBaseAdapter<String> mAdapter = new MyBaseAdapter<String>(this, place, R.layout.hot_address_item) {
            @Override
            public void convert(MyViewHolder viewHolder, final String item) {
                viewHolder.setText(R.id.tv_hot_address, item);
                View view = viewHolder.getConvertView();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(HotAddressActivity.this, HomeFragment.class);
                        intent.putExtra("hotBean", item);
                        // Result code 1117 tells the caller that the choice came from the visited
                        // list and not from the located city.
                        setResult(1117, intent);
                        finish();
                    }
                });
            }
        };
        visit_gv.setAdapter(mAdapter);

    }

    public void getData() {
        HttpUtil.get("https://api1.poultry-app.example:18002/Location/hotCity", new BinaryHttpResponseHandlerReceive<List<HotAddress.HotAddressBean>>(this, this, this) {

            @Override
            public void onSuccess(List<HotAddress.HotAddressBean> response) {
                // The grid is filled before the check. Preferences are written only for a
                // non-empty list.
                initData(response);
                if (response != null && response.size() > 0) {
                    StringBuilder cityName = new StringBuilder();
                    StringBuilder cityCode = new StringBuilder();
                    for (int i = 0; i < response.size(); i++) {
                        cityName.append(response.get(i).getName());
                        // Commas go between entries but not after the last one. Three cities give
                        // names "X,Y,Z" and ids such as "1,2,3" in the same order, so position i
                        // in one string matches position i in the other.
                        if (i != response.size() - 1) {
                            cityName.append(",");
                        }
                        cityCode.append(response.get(i).getCity_id());
                        if (i != response.size() - 1) {
                            cityCode.append(",");
                        }
                    }
                    MySharedPreferences.setString(HotAddressActivity.this, "hotcity_name", cityName.toString(), "place_data");
                    MySharedPreferences.setString(HotAddressActivity.this, "hotcity_id", cityCode.toString(), "place_data");
                }

            }

            @Override
            protected MessageReceive<List<HotAddress.HotAddressBean>> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<List<HotAddress.HotAddressBean>>>() {
                }.getType());
            }
        });
    }

    public void initData(List<HotAddress.HotAddressBean> hotBean) {
        // A new adapter is built on each call instead of updating an existing one.
        hot_gv.setAdapter(new HotAddressAdapter(this, hotBean));
    }

    @Override
    public void clickLeftMenu() {
        finish();
    }

    @Override
    public void clickRightMenu(int type, View v) {

    }
}
