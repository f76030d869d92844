/*
 * Shows a paged list of egg prices for a chosen region, with a drop-down list for picking that
 * region. onViewCreated reads the stored province id and name, plus any cached hot-city names and
 * ids, from the "place_data" preferences. The list's load-more callback drives getData, which
 * sends a MenuPriceSend request; on success setData appends the page and decides whether more
 * pages remain. Tapping tvArea toggles the region list, whose hot cities come from the cache or
 * from a one-time request. Choosing the local row, the "全国" row or a hot city resets paging,
 * reloads the prices and reports the choice to the host activity through
 * PriceAddressListener.firstChange. CityId, Index, eggList and mAdapter are shared between the
 * request callbacks and the click handlers.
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

public class TodayFragment extends BaseFragment implements
        SingleLayoutListView.OnLoadMoreListener, View.OnClickListener,
        PriceAddAdapter.onClickAddressListtner {
    private TableRowAdapter mAdapter;
    /**
     * True while the region list is open; each tvArea click flips between opening and closing it.
     */
    private boolean isClickAddre;
    private TextView tvArea;
    private TextView newPrice;
    private SingleLayoutListView mEggRecylceView;
    private View priceTitleLinear;
    private List<EggBean> eggList;

    /**
     * The province id sent with each request. It is "0" for "全国", and after a local-row click it
     * is a position in cith_name written as a string.
     */
    private String CityId;
    /**
     * The current page, starting at 1. It is advanced before a load-more request, stepped back on
     * failure and overwritten by the server's page on success.
     */
    private int Index = 1;
    /**
     * The server's total row count, compared with eggList.size() to decide whether more pages
     * remain.
     */
    private int totalCount;

    private View holderView;
    private TextView local;
    private TextView quanguo;

    /**
     * Province names whose array positions serve as ids when the local row is chosen.
     */
    private String[] cith_name;
    /**
     * Hot-city ids in the same order as citynameList, so one adapter position indexes both.
     */
    String[] city_id;
    private List<String> citynameList;

    private RelativeLayout r_layout_1;
    String hotcity_name;
    String hotcity_id;
    String locationProvince_name;

    private PriceAddAdapter cityAdapter;
    private ListView add_listview;

    /**
     * The host activity, assigned in onAttach; every region change is reported to it.
     */
    PriceAddressListener mCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_egg_price;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (PriceAddressListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEggRecylceView = (SingleLayoutListView) view
                .findViewById(R.id.list_eggs);
        add_listview = (ListView) view.findViewById(R.id.add_listview);
        priceTitleLinear = view.findViewById(R.id.linear_price_head);
        tvArea = (TextView) view.findViewById(R.id.tvArea);
        newPrice = (TextView) view.findViewById(R.id.tvNewPrice);

        // Load-more starts enabled; setData turns it off once all rows are loaded.
        mEggRecylceView.setCanLoadMore(true);
        mEggRecylceView.setAutoLoadMore(true);
        mEggRecylceView.setOnLoadListener(this);
        tvArea.setOnClickListener(this);
        // An empty hotcity_name here means no cache yet, so the first opening of the region list
        // fetches hot cities.
        CityId = MySharedPreferences.getString(getActivity(), "provinceId",
                "place_data");
        hotcity_name = MySharedPreferences.getString(getActivity(),
                "hotcity_name", "place_data");
        hotcity_id = MySharedPreferences.getString(getActivity(), "hotcity_id",
                "place_data");
        locationProvince_name = MySharedPreferences.getString(getActivity(),
                "provinceName", "place_data");
        // Fills cith_name before any click handler scans it.
        setCityId();
        tvArea.setText(locationProvince_name);
    }

    @Override
    public void onLoadMore(SingleLayoutListView pullToRefreshLayout,
            boolean isInit) {
        // isInit restarts at page 1 as a refresh. Otherwise the page advances: for example, Index
        // 3 requests page 4, and a failure returns Index to 3.
        if (isInit) {
            Index = 1;
            getData(Index, "egg_producer", true, CityId);
        } else {
            Index++;
            getData(Index, "egg_producer", false, CityId);
        }
    }

    @Override
    public void onUpSlideLoadMore() {
    }

    /**
     * @param page
     *            页码
     * @param category
     *            类别
     * @param isrefresh
     *            是否为刷新
     * @param id
     *            省份id，为空时使用本地省份
     */
    public void getData(int page, String category, final boolean isrefresh,
            String id) {
        // Stored so that later load-more calls keep using the same region.
        CityId = id;

        MenuPriceSend send = new MenuPriceSend();
        send.setPage(page);
        send.setCategory(category);
        // An empty id falls back to the stored provinceId. local_province is always the stored id,
        // whatever region is shown.
        if (TextUtils.isEmpty(id)) {
            send.setProvince(MySharedPreferences.getString(getActivity(),
                    "provinceId", "place_data"));
        } else {
            send.setProvince(id);
        }
        send.setLocal_province(MySharedPreferences.getString(getActivity(),
                "provinceId", "place_data"));

        HttpUtil.get("https://api1.poultry-app.example:18002/DailyPrice/getList",
                send,
                new BinaryHttpResponseHandlerReceive<DataCluster<EggBean>>(
                        this, this, this) {

                    @Override
                    public void onSuccess(DataCluster<EggBean> response) {
                        setData(response, isrefresh);
                    }

                    @Override
                    protected MessageReceive<DataCluster<EggBean>> parseResponse(
                            String rawJsonData, boolean isFailure)
                            throws Throwable {

                        // The anonymous TypeToken subclass keeps the full generic type, which
                        // would otherwise be erased, so Gson can build the nested
                        // MessageReceive<DataCluster<EggBean>>.
                        return new Gson()
                                .fromJson(
                                        rawJsonData,
                                        new TypeToken<MessageReceive<DataCluster<EggBean>>>() {
                                        }.getType());
                    }

                    @Override
                    public void onFailure(String result, String errMessage,
                            String errow) {
                        super.onFailure(result, errMessage, errow);
                        // 加载更多失败：页码退回，下次重新加载这一页
                        if (!isrefresh) Index--;
                        mEggRecylceView.onLoadMoreComplete();
                    }
                });
    }

    /**
     * The first successful response creates the adapter around eggList. Later responses append to
     * eggList and hand it back to the adapter. Because handlers replace eggList with an empty list
     * on a region change, the next page starts a fresh set of rows.
     */
    private void setData(DataCluster<EggBean> eggData, boolean isrefresh) {
        if (eggData != null) {
            // Index follows the page the server reports, not the page that was requested.
            Index = eggData.getPage();
            totalCount = eggData.getTotal_count();
            String unit = eggData.getUnit();
            List<EggBean> tempEggs = eggData.getData();
            // A null page is treated as empty, so addAll and size() still work.
            if (tempEggs == null) tempEggs = new ArrayList<EggBean>();

            newPrice.setText("最新价" + "(" + unit + ")");
            if (mAdapter == null) {
                eggList = tempEggs;
                mAdapter = new TableRowAdapter(getActivity(), eggList);
                MyLog.d("------------egg2--" + tempEggs.size());
                mEggRecylceView.setAdapter(mAdapter);
            } else {
                eggList.addAll(tempEggs);
                mAdapter.upDatas(eggList);
            }
            // For example, with a total of 45, 20 loaded rows keep load-more on, and 45 loaded
            // rows turn it off.
            if (eggList.size() < totalCount) {
                mEggRecylceView.setCanLoadMore(true);
            } else {
                mEggRecylceView.setCanLoadMore(false);
            }

        }

        // Runs even when eggData is null, so the indicator always stops.
        if (isrefresh) {
            mEggRecylceView.onRefreshComplete();
        } else {
            mEggRecylceView.onLoadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.r_layout_1:
            tvArea.setText(locationProvince_name);
            // Replacing eggList makes the next setData start with only the new region's rows.
            eggList = new ArrayList<EggBean>();
            Index = 1;
            // Scans every name and keeps the last one contained in the location name. For example,
            // "山东省" contains "山东" at position 10, giving CityId "10". With no match, CityId keeps
            // its previous value.
            for (int i = 0; i < cith_name.length; i++) {
                if (locationProvince_name.contains(cith_name[i])) {
                    CityId = i + "";
                }
            }
            closeAddList();
            getData(Index, "egg_producer", true, CityId);
            mCallback.firstChange(CityId, locationProvince_name);
            break;
        case R.id.tvArea:
            // The header is built only on the first opening. The local row is hidden when the
            // location is already "全国".
            if (cityAdapter == null) {
                cityAdapter = new PriceAddAdapter(getActivity(), this);
                add_listview.setAdapter(cityAdapter);
                holderView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.prizeadd_item_header, add_listview, false);
                local = (TextView) holderView.findViewById(R.id.local);
                quanguo = (TextView) holderView.findViewById(R.id.quanguo);
                r_layout_1 = (RelativeLayout) holderView
                        .findViewById(R.id.r_layout_1);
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
            if (citynameList == null) {
                citynameList = new ArrayList<String>();
            }
            // The names are cleared on every opening and refilled from the cache or the server.
            citynameList.clear();
            if (!isClickAddre) {
                isClickAddre = true;
                Drawable nav_up = getResources().getDrawable(
                        R.mipmap.price_up);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
                        nav_up.getMinimumHeight());
                tvArea.setCompoundDrawables(null, null, nav_up, null);
                add_listview.setVisibility(View.VISIBLE);
                mEggRecylceView.setVisibility(View.INVISIBLE);
                // This path runs only when nothing is cached. A successful, non-empty response
                // fills citynameList and city_id and stores both lists as comma-joined strings.
                if (TextUtils.isEmpty(hotcity_name)) {
                    HttpUtil.get(
                            "https://api1.poultry-app.example:18002/Location/hotCity",
                            new BinaryHttpResponseHandlerReceive<List<HotAddress.HotAddressBean>>(
                                    this, this, this) {

                                @Override
                                public void onSuccess(
                                        List<HotAddress.HotAddressBean> response) {
                                    if (response != null && response.size() > 0) {

                                        StringBuilder sbName = new StringBuilder();
                                        StringBuilder sbId = new StringBuilder();
                                        for (int i = 0; i < response.size(); i++) {
                                            citynameList.add(response.get(i)
                                                    .getName());
                                            sbName.append(response.get(i)
                                                    .getName());
                                            // Commas go only between items, so three cities give
                                            // "A,B,C" with no trailing comma.
                                            if (i != response.size() - 1) {
                                                sbName.append(",");
                                            }
                                            sbId.append(response.get(i)
                                                    .getCity_id());
                                            if (i != response.size() - 1) {
                                                sbId.append(",");
                                            }
                                        }
                                        // Splitting the joined ids yields an array whose positions
                                        // line up with citynameList.
                                        city_id = sbId.toString().split(",");
                                        /**
                                         * 将热门城市保存
                                         */
                                        MySharedPreferences.setString(
                                                getActivity(), "hotcity_name",
                                                sbName.toString(),
                                                "place_data");
                                        MySharedPreferences.setString(
                                                getActivity(), "hotcity_id",
                                                sbId.toString(), "place_data");
                                        cityAdapter.updata(citynameList);
                                    }
                                }

                                @Override
                                protected MessageReceive<List<HotAddress.HotAddressBean>> parseResponse(
                                        String rawJsonData, boolean isFailure)
                                        throws Throwable {
                                    return new Gson()
                                            .fromJson(
                                                    rawJsonData,
                                                    new TypeToken<MessageReceive<List<HotAddress.HotAddressBean>>>() {
                                                    }.getType());
                                }
                            });
                } else {

                    // Rebuilds names and ids from the cache; both strings were saved in the same
                    // order, so positions still match.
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
            tvArea.setText("全国");
            eggList = new ArrayList<EggBean>();
            Index = 1;
            // "0" is the id sent for the nationwide "全国" entry.
            CityId = "0";
            closeAddList();
            getData(Index, "egg_producer", true, CityId);
            mCallback.firstChange(CityId, "全国");
            break;

        }
    }

    /**
     * Position 0 is "全国", which matches the "0" id used for the nationwide entry.
     */
    private void setCityId() {
        cith_name = new String[] { "全国", "北京", "上海", "天津", "重庆", "辽宁", "吉林",
                "黑龙江", "河北", "山西", "山东", "河南", "内蒙古", "陕西", "甘肃", "宁夏",
                "青海", "新疆", "福建", "湖南", "广东", "广西", "海南", "江苏", "浙江", "安徽",
                "江西", "湖北", "四川", "贵州", "云南", "西藏" };
    }

    @Override
    public void onClickAddressListtner(int position) {
        eggList = new ArrayList<EggBean>();
        Index = 1;
        CityId = city_id[position];
        closeAddList();
        tvArea.setText(citynameList.get(position));
        getData(Index, "egg_producer", true, CityId);
        mCallback.firstChange(CityId, citynameList.get(position));
    }

    /**
     * Restores the down arrow, hides the region list, shows the prices again and clears
     * isClickAddre so the next tvArea click opens the list.
     */
    public void closeAddList() {
        Drawable nav_down = getResources()
                .getDrawable(R.mipmap.price_down);
        nav_down.setBounds(0, 0, nav_down.getMinimumWidth(),
                nav_down.getMinimumHeight());
        tvArea.setCompoundDrawables(null, null, nav_down, null);
        add_listview.setVisibility(View.INVISIBLE);
        mEggRecylceView.setVisibility(View.VISIBLE);
        isClickAddre = false;
    }

    public void setName(String name) {
        tvArea.setText(name);
    }

    /**
     * Replacing the list means the next setData adds only new rows onto an empty list before
     * handing it to the existing adapter.
     */
    public void cleanList() {
        eggList = new ArrayList<EggBean>();
    }
}
