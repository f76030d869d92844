/*
 * Shows a paged list of daily egg prices for one province and lets the user pick another province
 * from a drop-down panel. The list view's load callbacks and the province handlers all call
 * getData, which sends the page and province id to the price service, and setData then fills or
 * extends eggList. Index, CityId and eggList are shared by all of these paths. Each province
 * change resets Index to 1, replaces eggList and reports the new id and name to the host activity
 * through mCallback.
 */
package org.zalrotor.yjgj.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.PriceAddressListener;
import org.zalrotor.yjgj.control.bean.DataCluster;
import org.zalrotor.yjgj.control.bean.EggBean;
import org.zalrotor.yjgj.control.bean.HotAddress;
import org.zalrotor.yjgj.control.bean.messageSend.MenuPriceSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.ui.adapter.PriceAddAdapter;
import org.zalrotor.yjgj.ui.adapter.TableRowAdapter;
import org.zalrotor.yjgj.ui.common.BaseFragment;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.pullrefresh.SingleLayoutListView;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;

public class LocalFragment  extends BaseFragment  implements SingleLayoutListView.OnLoadMoreListener,View.OnClickListener ,PriceAddAdapter.onClickAddressListtner{
    private SingleLayoutListView mEggRecylceView;
    /**
     * Page number of the last page asked for or received; it starts at 1.
     */
    private int Index=1;
    private List<EggBean> eggList;
    private View priceTitleLinear, holderView;
    private TextView tvArea,newPrice,local,quanguo;
    private TableRowAdapter mAdapter;
    private ListView add_listview;
    private PriceAddAdapter cityAdapter;
    /**
     * True while the province panel is open. It is set when tvArea opens the panel and cleared in
     * closeAddList.
     */
    private boolean isClickAddre;
    private RelativeLayout r_layout_1;
    /**
     * Province id used for price requests, as a string. "0" means the whole country, which matches
     * index 0 of cith_name.
     */
    private String CityId;
    private int totalCount;
    String hotcity_name;
    String hotcity_id;
    String locationProvince_name;
   /**
    * Province name table from setCityId. A name's index, as a string, is the id the r_layout_1
    * handler derives.
    */
   private String[] cith_name;
    /**
     * Hot-city ids, kept in the same order as the names in citynameList, so one position picks
     * both.
     */
    String[] city_id;
    private List<String> citynameList;
    PriceAddressListener mCallback;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (PriceAddressListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");

        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_egg_price;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The province id, hot-city names and ids, and province name are read from the
        // "place_data" preferences. The hot-city values are comma-joined strings that the network
        // branch of onClick writes.
        mEggRecylceView = (SingleLayoutListView) view.findViewById(R.id.list_eggs);
        add_listview = (ListView)view.findViewById(R.id.add_listview);
        priceTitleLinear = view.findViewById(R.id.linear_price_head);
        tvArea = (TextView) view.findViewById(R.id.tvArea);
        newPrice = (TextView) view.findViewById(R.id.tvNewPrice);
        mEggRecylceView.setCanLoadMore(true);
        mEggRecylceView.setAutoLoadMore(true);
        mEggRecylceView.setOnLoadListener(this);
        tvArea.setOnClickListener(this);
        CityId = MySharedPreferences.getString(getActivity(), "provinceId", "place_data");
        hotcity_name = MySharedPreferences.getString(getActivity(), "hotcity_name", "place_data");
        hotcity_id = MySharedPreferences.getString(getActivity(), "hotcity_id", "place_data");
        locationProvince_name = MySharedPreferences.getString(getActivity(), "provinceName", "place_data");
        setCityId();
        tvArea.setText(locationProvince_name);
    }

    @Override
    public void onLoadMore(SingleLayoutListView pullToRefreshLayout, boolean isInit) {
        if (isInit){
            Index=1;
            getData(Index, "egg", true,CityId);
        }else {
            Index++;
            getData(Index, "egg", false,CityId);
        }
    }

    @Override
    public void onUpSlideLoadMore() {

    }

    /*获取蛋、等列表接口*/
    public void getData(final int page, String category, final boolean isrefresh,String id) {
        // The given id becomes the current province, even when it is empty. An empty id sends the
        // saved provinceId instead. local_province always carries the saved provinceId.
        this.CityId=id;
        MenuPriceSend send = new MenuPriceSend();
        send.setPage(page);
        if (TextUtils.isEmpty(id)) {
            send.setProvince(MySharedPreferences.getString(getActivity(), "provinceId", "place_data"));
        } else {
            send.setProvince(id);
        }
        send.setCategory(category);
        send.setLocal_province(MySharedPreferences.getString(getActivity(), "provinceId", "place_data"));
        HttpUtil.get("https://api1.example:18002/DailyPrice/getList", send,new BinaryHttpResponseHandlerReceive<DataCluster<EggBean>>(this, this, this) {
            @Override
            public void onSuccess(DataCluster<EggBean> response) {
                setData(response, isrefresh);
            }

            @Override
            public void onFailure(String result, String errMessage, String errow) {
                // A failed load-more steps Index back, so the next scroll asks for the same page
                // again. For example, if page 3 fails, Index goes from 3 back to 2 and the next
                // attempt increments it to 3.
                super.onFailure(result, errMessage, errow);
                // 加载更多失败：页码退回，下次重新加载这一页
                if (!isrefresh) Index--;
                mEggRecylceView.onLoadMoreComplete();
            }

            @Override
            protected MessageReceive<DataCluster<EggBean>> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // The body is parsed with Gson into a MessageReceive wrapping a DataCluster of
                // EggBean.
                return new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<DataCluster<EggBean>>>() {
                }.getType());
            }
        });

    }
    private void setData(DataCluster<EggBean> eggData,boolean isrefresh){
        // A null cluster leaves everything untouched, including the list view's loading state.
        if(eggData!=null){
            // The server's page number replaces Index, so paging follows what the server reports.
            Index = eggData.getPage();
            totalCount = eggData.getTotal_count();
            String unit =eggData.getUnit();
            List<EggBean> tempEggs = eggData.getData();
            // A missing data array counts as an empty page, which keeps the addAll and size checks
            // below from failing on null.
            if (tempEggs == null) tempEggs = new ArrayList<EggBean>();
            newPrice.setText("最新价(" + unit + ")");
            // The first response builds the adapter. Later responses append to eggList and hand
            // the whole list back to the adapter. When a province change has replaced eggList with
            // a new empty list, the next page fills only that list, so the adapter shows the new
            // province's rows alone.
            if (mAdapter == null) {
                eggList = tempEggs;
                mAdapter = new TableRowAdapter(getActivity(), eggList);
                MyLog.d("------------egg2--"+tempEggs.size());
                mEggRecylceView.setAdapter(mAdapter);
            } else {
                eggList.addAll(tempEggs);
                mAdapter.upDatas(eggList);
            }

            // Loading more stays on until the rows held reach total_count. For example, with a
            // total_count of 45 and 20 rows per page, the third page brings eggList to 45 and
            // turns loading more off.
            if (eggList.size() < totalCount) {
                mEggRecylceView.setCanLoadMore(true);
            } else {
                mEggRecylceView.setCanLoadMore(false);
            }
            if (isrefresh) {
                mEggRecylceView.onRefreshComplete();
            } else {
                mEggRecylceView.onLoadMoreComplete();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Selects the user's own province, shown in the header row. Every entry of cith_name
            // that the province name contains sets CityId to its index, and the last match wins.
            // For example, "黑龙江省" contains "黑龙江" at index 7, so CityId becomes "7". If nothing
            // matches, CityId keeps its earlier value.
            case R.id.r_layout_1:
                tvArea.setText(locationProvince_name);
                eggList = new ArrayList<EggBean>();
                Index = 1;
                for (int i = 0; i < cith_name.length; i++) {
                    if (locationProvince_name.contains(cith_name[i])) {
                        CityId = "" + i;
                    }
                }
                closeAddList();
                getData(Index, "egg", true,CityId);
                mCallback.secondChange(CityId,locationProvince_name);
                break;
            case R.id.tvArea:
                /**
                 * 循环显示省份
                 */
                if (cityAdapter == null) {
                    // The adapter and header are built only once. The header offers the user's
                    // province and the whole country. The province row is hidden when the saved
                    // province is already the whole country.
                    cityAdapter = new PriceAddAdapter(getActivity(), this);
                    add_listview.setAdapter(cityAdapter);
                    holderView = LayoutInflater.from(getActivity()).inflate(R.layout.prizeadd_item_header, add_listview, false);
                    local = (TextView)holderView.findViewById(R.id.local);
                    quanguo = (TextView)holderView.findViewById(R.id.quanguo);
                    r_layout_1 = (RelativeLayout) holderView.findViewById(R.id.r_layout_1);
                    if (locationProvince_name.equals("全国")) {
                        r_layout_1.setVisibility(View.GONE);
                    } else {
                        local.setText(locationProvince_name);
                    }
                    quanguo.setOnClickListener(this);
                    r_layout_1.setOnClickListener(this);
                    add_listview.addHeaderView(holderView);
                }
                add_listview.setVisibility(View.VISIBLE);
                if(citynameList==null) {
                    citynameList = new ArrayList<String>();
                }
                citynameList.clear();
                // The same click opens a closed panel and closes an open one. While the panel is
                // open, the price list is hidden, and the arrow on tvArea points up.
                if (!isClickAddre) {
                    isClickAddre = true;
                    Drawable nav_up = getResources().getDrawable(R.mipmap.price_up);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tvArea.setCompoundDrawables(null, null, nav_up, null);
                    add_listview.setVisibility(View.VISIBLE);
                    mEggRecylceView.setVisibility(View.INVISIBLE);
                    // When no hot cities are cached, they are fetched from the service. Otherwise
                    // the cached comma-joined strings are split, and the names and ids keep the
                    // same positions.
                    if (TextUtils.isEmpty(hotcity_name)) {
                        HttpUtil.get("https://api1.example:18002/Location/hotCity",  new BinaryHttpResponseHandlerReceive<List<HotAddress.HotAddressBean>>(this, this, this) {
                            @Override
                            public void onSuccess(List<HotAddress.HotAddressBean> response) {
                                if (response != null && response.size() > 0) {
                                    // Names and ids are joined with commas so they can be stored
                                    // as two preference strings and split back later. For example,
                                    // two cities A and B with ids 1 and 2 are stored as "A,B" and
                                    // "1,2".
                                    StringBuilder cityName = new StringBuilder();
                                    StringBuilder cityCode = new StringBuilder();
                                    for (int i = 0; i < response.size(); i++) {
                                        citynameList.add(response.get(i).getName());
                                        cityName.append(response.get(i).getName());
                                        if (i != response.size() - 1) {
                                            cityName.append(",");
                                        }
                                        cityCode.append(response.get(i).getCity_id());
                                        if (i != response.size() - 1) {
                                            cityCode.append(",");
                                        }
                                    }
                                    city_id = cityCode.toString().split(",");
                                    MySharedPreferences.setString(getActivity(), "hotcity_name", cityName.toString(), "place_data");
                                    MySharedPreferences.setString(getActivity(), "hotcity_id", cityCode.toString(), "place_data");
                                    cityAdapter.updata(citynameList);
                                }
                            }

                            @Override
                            protected MessageReceive<List<HotAddress.HotAddressBean>> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                                return new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<List<HotAddress.HotAddressBean>>>() {
                                }.getType());
                            }
                        });
                    } else {
                        String[] city_name = hotcity_name.split(",");
                        city_id = hotcity_id.split(",");
                        for (int i = 0; i < city_name.length; i++) {
                            citynameList.add(city_name[i]);
                        }
                        cityAdapter.updata(citynameList);
                    }
                } else {
                    closeAddList();
                }
                break;
            case R.id.quanguo:
                // The whole country always uses id "0".
                tvArea.setText("全国");
                eggList = new ArrayList<EggBean>();
                Index = 1;
                CityId = "0";
                closeAddList();
                getData(Index, "egg", true,CityId);
                mCallback.secondChange(CityId,"全国");
                break;


        }
    }

    private void setCityId() {
        // Index 0 is the whole country. The other indexes are the ids that the r_layout_1 handler
        // derives from a name.
        cith_name = new String[]{"全国", "北京", "上海", "天津", "重庆", "辽宁", "吉林", "黑龙江", "河北", "山西", "山东", "河南", "内蒙古", "陕西", "甘肃", "宁夏", "青海", "新疆", "福建", "湖南", "广东", "广西", "海南", "江苏", "浙江", "安徽", "江西", "湖北", "四川", "贵州", "云南", "西藏"};
    }
    @Override
    public void onClickAddressListtner(int position) {
        eggList = new ArrayList<EggBean>();
        Index = 1;
        CityId = city_id[position];
        closeAddList();
        tvArea.setText(citynameList.get(position));
        getData(Index, "egg", true,CityId);
        mCallback.secondChange(CityId,citynameList.get(position));
    }
    public void closeAddList(){
        // Undoes what opening the panel did: the arrow points down again, the panel is hidden, the
        // price list is shown, and the toggle flag is cleared.
        Drawable nav_down = getResources().getDrawable(R.mipmap.price_down);
        nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
        tvArea.setCompoundDrawables(null, null, nav_down, null);
        add_listview.setVisibility(View.INVISIBLE);
        mEggRecylceView.setVisibility(View.VISIBLE);
        isClickAddre = false;
    }
    public void setName(String name){
        // Changes only the text on tvArea. CityId and the list stay as they are.
        tvArea.setText(name);
    }
    public void cleanList(){
        // Only eggList is replaced. The adapter keeps its rows until the next setData appends to
        // the new empty list and passes it on.
        eggList = new ArrayList<EggBean>();
    }
}
