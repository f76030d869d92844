/*
 * Home screen: one list shows a header with a looping banner pager, its dot row and a menu grid,
 * followed by recommended goods. On first creation it seeds the "place_data" preferences with 全国
 * and id "0". It then loads banners and menus for the stored province id, and loads the goods
 * without any city. Pull-to-refresh repeats both loads. Tapping the city label opens
 * HotAddressActivity for a result. The chosen name and id are written back to
 * "provinceName"/"provinceId", and only the banners and menus are reloaded. Hot-city names and ids
 * cached under "place_data" are read when a returned name has no place in cith_name.
 */
package org.zalrotor.yjgj.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.BannerBean;
import org.zalrotor.yjgj.control.bean.GoodsBean;
import org.zalrotor.yjgj.control.bean.HotAddress;
import org.zalrotor.yjgj.control.bean.MenuBean;
import org.zalrotor.yjgj.net.http.Api;
import org.zalrotor.yjgj.net.http.HttpResult;
import org.zalrotor.yjgj.ui.activity.HotAddressActivity;
import org.zalrotor.yjgj.ui.adapter.BannerPagerAdapter;
import org.zalrotor.yjgj.ui.adapter.GoodsAdapter;
import org.zalrotor.yjgj.ui.adapter.MyMenuAdapter;
import org.zalrotor.yjgj.ui.common.BaseFragment;
import org.zalrotor.yjgj.ui.view.MyGridView;
import org.zalrotor.yjgj.utils.pullrefresh.SingleLayoutListView;
import org.zalrotor.yjgj.utils.util.DensityUtils;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;

/**
 * 首页：轮播广告、菜单和好货推荐。左上角是当前城市，点开选城市，选中的城市写进 "place_data"，
 * 蛋价页按它查价格。
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        SingleLayoutListView.OnRefreshListener, ViewPager.OnPageChangeListener {

    /** 选城市的请求码 */
    private static final int REQUEST_CITY = 1115;
    /** 选城市的结果：定位城市、访问过的城市、热门城市 */
    private static final int RESULT_LOCATION_CITY = 1116;
    private static final int RESULT_VISIT_CITY = 1117;
    private static final int RESULT_HOT_CITY = 1118;

    private TextView tvCity;
    private SingleLayoutListView mListView;
    private ViewPager mBannerPager;
    private LinearLayout mPointLayout;
    private MyGridView mMenuGrid;

    private BannerPagerAdapter mBannerAdapter;
    private MyMenuAdapter mMenuAdapter;
    private GoodsAdapter mGoodsAdapter;
    /**
     * setBanners replaces bannerList each time. menuList stays the same instance and is only
     * cleared and refilled, because MyMenuAdapter was built with it. goodsList is replaced on
     * every load and handed to the adapter through upDatas.
     */
    private List<BannerBean> bannerList = new ArrayList<BannerBean>();
    private List<MenuBean> menuList = new ArrayList<MenuBean>();
    private List<GoodsBean> goodsList = new ArrayList<GoodsBean>();

    /**
     * 地区数组，位置就是价格接口用的省份 id，和 TodayFragment / LocalFragment 的一致。
     */
    private String[] cith_name = {"全国", "北京", "上海", "天津", "重庆", "辽宁", "吉林", "黑龙江", "河北", "山西", "山东",
            "河南", "内蒙古", "陕西", "甘肃", "宁夏", "青海", "新疆", "福建", "湖南", "广东", "广西", "海南", "江苏", "浙江", "安徽",
            "江西", "湖北", "四川", "贵州", "云南", "西藏"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_left_index;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.index_left_title));
        // 还没选过城市时先写全国，价格页不会读到空的地区
        if (TextUtils.isEmpty(MySharedPreferences.getString(getActivity(), "provinceName", "place_data"))) {
            // The id "0" matches index 0 of cith_name, so the first banner request made by
            // getBannerMenus below already has a province id to send.
            saveCity("全国", "0");
        }
        tvCity = (TextView) view.findViewById(R.id.tvLeftMenu);
        tvCity.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_location);
        // setCompoundDrawables draws the drawable with its current bounds, so without this
        // setBounds call the location icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvCity.setCompoundDrawables(drawable, null, null, null);
        tvCity.setText(getCity());
        tvCity.setOnClickListener(this);

        mListView = (SingleLayoutListView) view.findViewById(R.id.list_goods);
        // Inflating against mListView with attachToRoot false gives the header layout params that
        // fit a list; addHeaderView is what actually attaches it.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_head_index, mListView, false);
        mBannerPager = (ViewPager) headView.findViewById(R.id.view_pager);
        mPointLayout = (LinearLayout) headView.findViewById(R.id.point);
        mMenuGrid = (MyGridView) headView.findViewById(R.id.gridview);
        mBannerPager.setOnPageChangeListener(this);
        mMenuAdapter = new MyMenuAdapter(getActivity(), menuList);
        mMenuGrid.setAdapter(mMenuAdapter);
        // 菜单格子不抢列表的焦点，否则列表和格子来回抢焦点，界面一直重新布局
        mMenuGrid.setFocusable(false);
        // 头部要在 setAdapter 之前加
        mListView.addHeaderView(headView);
        mGoodsAdapter = new GoodsAdapter(getActivity(), goodsList);
        mListView.setAdapter(mGoodsAdapter);
        // 好货一次取完，只有下拉刷新
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setOnRefreshListener(this);

        getBannerMenus();
        getGoods();
    }

    /**
     * 轮播广告和菜单，一个接口一起返回。
     */
    private void getBannerMenus() {
        // The request sends getCityId(), so banners and menus follow the selected province. Only
        // success is handled here, so a failed request leaves the current banners and menus as
        // they are.
        Api.getBanner_Menus(getActivity(), getCityId(), new HttpResult(getActivity(), null) {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                // When isRenderable() returns false the response is dropped before any view or
                // list is touched.
                if (!isRenderable()) {
                    return;
                }
                Gson gson = new Gson();
                JSONArray banner = response.optJSONArray("banner");
                // Each key is optional: a missing "banner" or "menu" array leaves that part of the
                // header unchanged.
                if (banner != null) {
                    List<BannerBean> banners = gson.fromJson(banner.toString(), new TypeToken<List<BannerBean>>() {
                    }.getType());
                    setBanners(banners);
                }
                JSONArray menu = response.optJSONArray("menu");
                if (menu != null) {
                    List<MenuBean> menus = gson.fromJson(menu.toString(), new TypeToken<List<MenuBean>>() {
                    }.getType());
                    // 适配器用的是同一个列表
                    menuList.clear();
                    menuList.addAll(menus);
                    mMenuAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 好货推荐
     */
    private void getGoods() {
        Api.getIndexGoodsList(getActivity(), new HttpResult(getActivity(), null) {
            @Override
            public void onSuccess(JSONArray response) {
                super.onSuccess(response);
                if (!isRenderable()) {
                    return;
                }
                // The whole array replaces goodsList in one step, since goods are not paged.
                goodsList = new Gson().fromJson(response.toString(), new TypeToken<List<GoodsBean>>() {
                }.getType());
                mGoodsAdapter.upDatas(goodsList);
                // The refresh indicator is ended here and also in onError and onFailure, so a
                // pull-down also finishes when the request goes wrong.
                mListView.onRefreshComplete();
            }

            @Override
            public void onError(int errCode) {
                super.onError(errCode);
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * 多于一张时循环滑动，下面的小圆点跟着当前页。
     */
    private void setBanners(List<BannerBean> banners) {
        bannerList = banners;
        // Looping is only switched on for two or more banners; a single banner stays a plain,
        // non-looping page.
        mBannerAdapter = new BannerPagerAdapter(getActivity(), bannerList).setInfiniteLoop(bannerList.size() > 1);
        mBannerPager.setAdapter(mBannerAdapter);
        // Old dots are removed before one dot is added per banner, so a reload with fewer banners
        // leaves no stale dots.
        mPointLayout.removeAllViews();
        // 3dp of padding on each side puts 6dp between neighbouring dots.
        int padding = DensityUtils.dip2px(getActivity(), 3);
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView point = new ImageView(getActivity());
            point.setPadding(padding, 0, padding, 0);
            mPointLayout.addView(point);
        }
        if (bannerList.size() > 1) {
            // 从中间开始，左右都能滑，且正好落在第一张
            int middle = Integer.MAX_VALUE / 2;
            // With 4 banners: middle = 1073741823, and 1073741823 % 4 = 3, so the pager starts at
            // 1073741820. In setPoint, 1073741820 % 4 = 0, which lights the first dot.
            mBannerPager.setCurrentItem(middle - middle % bannerList.size());
        }
        // With one banner the current item is 0 and the single dot is lit. With no banners there
        // are no dots and setPoint does nothing.
        setPoint(mBannerPager.getCurrentItem());
    }

    private void setPoint(int position) {
        // position % size maps a looping adapter position to its dot. When there are no dots the
        // loop body never runs, so the modulo is never evaluated with zero.
        int size = mPointLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            ImageView point = (ImageView) mPointLayout.getChildAt(i);
            point.setImageResource(i == position % size ? R.mipmap.ic_dot_press : R.mipmap.ic_dot_normal);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setPoint(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRefresh(SingleLayoutListView pullToRefreshLayout) {
        // Both requests are sent again, but only getGoods calls onRefreshComplete.
        getBannerMenus();
        getGoods();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLeftMenu:
                // 没有定位服务：定位城市用上次选的城市，没选过用默认收货地址的省份，都没有就是全国
                Intent intent = new Intent(getActivity(), HotAddressActivity.class);
                // "location" is the best guess from getLocation; "city" is the stored name as it
                // is.
                intent.putExtra("location", getLocation());
                intent.putExtra("city", getCity());
                startActivityForResult(intent, REQUEST_CITY);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, and results with no data (for example when the picker
        // is backed out of), are ignored.
        if (requestCode != REQUEST_CITY || data == null) {
            return;
        }
        // 同一个 "hotBean"，热门城市是对象，其他是城市名
        switch (resultCode) {
            case RESULT_LOCATION_CITY:
            case RESULT_VISIT_CITY:
                // These result codes carry only a city name, so the id is derived from it by
                // getIdByName.
                String name = data.getStringExtra("hotBean");
                changeCity(name, getIdByName(name));
                break;
            case RESULT_HOT_CITY:
                // A hot city arrives as a serialized HotAddressBean that already carries its own
                // id, so no lookup is needed.
                HotAddress.HotAddressBean hotBean = (HotAddress.HotAddressBean) data.getSerializableExtra("hotBean");
                changeCity(hotBean.getName(), hotBean.getCity_id());
                break;
        }
    }

    private void changeCity(String name, String id) {
        // The name and id are saved first so the getBannerMenus call below sends the new id. Goods
        // are not reloaded because their request does not depend on the city.
        saveCity(name, id);
        tvCity.setText(name);
        getBannerMenus();
    }

    private void saveCity(String name, String id) {
        MySharedPreferences.setString(getActivity(), "provinceName", name, "place_data");
        MySharedPreferences.setString(getActivity(), "provinceId", id, "place_data");
    }

    private String getCity() {
        return MySharedPreferences.getString(getActivity(), "provinceName", "place_data");
    }

    private String getCityId() {
        return MySharedPreferences.getString(getActivity(), "provinceId", "place_data");
    }

    /**
     * 上次选的城市；还是全国时，用默认收货地址里的省份；没有就是全国。
     */
    private String getLocation() {
        String city = getCity();
        // For example, a stored "上海" is returned as is. A stored "全国" or an empty value falls
        // through to the saved default address.
        if (!TextUtils.isEmpty(city) && !"全国".equals(city)) {
            return city;
        }
        String address = MySharedPreferences.getString(getActivity(), "add_text", "user_data");
        String province = "全国";
        if (!TextUtils.isEmpty(address)) {
            // Index 0 (全国) is skipped. If the address text contains several region names, the last
            // one in array order wins.
            for (int i = 1; i < cith_name.length; i++) {
                if (address.contains(cith_name[i])) {
                    province = cith_name[i];
                }
            }
        }
        return province;
    }

    /**
     * 城市名对应的地区 id：地区数组里的位置；不在数组里的查缓存的热门城市；都没有算全国。
     */
    private String getIdByName(String name) {
        // For example, "北京市" contains "北京" and gives "1". An empty name, or a name found neither
        // here nor in the hot-city cache, gives "0".
        String id = "0";
        if (TextUtils.isEmpty(name)) {
            return id;
        }
        boolean found = false;
        for (int i = 0; i < cith_name.length; i++) {
            // The match is by containment and the last match wins. A name containing "全国" counts
            // as found and keeps "0".
            if (name.contains(cith_name[i])) {
                id = i + "";
                found = true;
            }
        }
        if (!found) {
            String hotNames = MySharedPreferences.getString(getActivity(), "hotcity_name", "place_data");
            String hotIds = MySharedPreferences.getString(getActivity(), "hotcity_id", "place_data");
            if (!TextUtils.isEmpty(hotNames) && !TextUtils.isEmpty(hotIds)) {
                String[] names = hotNames.split(",");
                String[] ids = hotIds.split(",");
                // The cached name and id lists are paired by position and cut to the shorter list.
                // Here a name must match exactly, and the last match wins.
                for (int i = 0; i < names.length && i < ids.length; i++) {
                    if (names[i].equals(name)) {
                        id = ids[i];
                    }
                }
            }
        }
        return id;
    }
}
