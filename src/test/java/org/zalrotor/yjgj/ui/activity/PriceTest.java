/*
 * Checks the price screens against the backend's seeded daily prices. It covers egg lists by
 * region with paging and retry, the egg-price banner, the loading dialog on failure, a direct Api
 * detail call and a feed tab. It also covers a chart page's header, axis labels and tap popup, the
 * header wording for rises and flat prices, and LineTestActivity's header. Expected rows come from
 * want, which asks the backend's DailyPrice/getList for the same category, province and page and
 * formats each row as the lists show it. Shown rows come from rows, so each comparison is between
 * two lists of text lists.
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.achartengine.chart.XYChart;
import org.json.JSONArray;
import org.json.JSONObject;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.net.http.Api;
import org.zalrotor.yjgj.net.http.HttpResult;
import org.zalrotor.yjgj.ui.fragment.BeanFragment;
import org.zalrotor.yjgj.ui.fragment.LocalFragment;
import org.zalrotor.yjgj.ui.fragment.TodayFragment;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;

/** 价格列表和走势图：从首页的菜单和广告进去，对着替身服务器的种子价格。 */
@RunWith(RobolectricTestRunner.class)
public class PriceTest {

    private Backend backend;

    @Before
    public void start() {
        backend = Harness.startBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void eggPricesFollowTheChosenRegionAndLoadTheirSecondPage() throws Exception {
        // 首页的城市选了河南（城市头写的 place_data）
        MySharedPreferences.setString(RuntimeEnvironment.getApplication(), "provinceName", "河南", "place_data");
        // Both values are written before the screen is built, so its first requests already use
        // province 11.
        MySharedPreferences.setString(RuntimeEnvironment.getApplication(), "provinceId", "11", "place_data");
        FragmentActivity prices = (FragmentActivity) openFromHome("蛋价行情");
        // The prices screen hosts both fragments at once, and each has its own list_eggs fed by a
        // separate request for the same region.
        View today = page(prices, TodayFragment.class);
        ListView todayList = (ListView) today.findViewById(R.id.list_eggs);
        ListView localList = (ListView) page(prices, LocalFragment.class).findViewById(R.id.list_eggs);
        // The two lists fill from separate requests, so the test waits for both counts together.
        Harness.idleUntil(() -> rows(todayList).size() == 2 && rows(localList).size() == 1);
        assertEquals(want("egg_producer", "11", 1), rows(todayList));
        assertEquals(want("egg", "11", 1), rows(localList));
        assertEquals("河南", ((TextView) today.findViewById(R.id.tvArea)).getText().toString());

        // 下拉地区：全国、所在省份、热门城市；选全国，两页都换成全国的第一页
        today.findViewById(R.id.tvArea).performClick();
        ListView regions = (ListView) today.findViewById(R.id.add_listview);
        // Seven positions give ten texts in the check below, so some positions hold more than one
        // label.
        Harness.idleUntil(() -> regions.getCount() == 7);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < regions.getCount(); i++) {
            shown.addAll(Harness.texts(regions.getAdapter().getView(i, null, regions)));
        }
        assertEquals(Arrays.asList("全国", "河南", "所在省份", "热门城市", "山东", "河南", "河北", "辽宁", "江苏", "湖北"), shown);
        // Choosing the nationwide entry reloads both lists from page 1 of province 0.
        today.findViewById(R.id.quanguo).performClick();
        Harness.idleUntil(() -> rows(todayList).size() == 10 && rows(localList).size() == 4);
        assertEquals(want("egg_producer", "0", 1), rows(todayList));
        assertEquals(want("egg", "0", 1), rows(localList));

        // 滑到底加载第二页：断网时失败一次，连上后再滑到底，要的还是第二页
        backend.stop();
        // Selecting the last data row makes the list ask for the next page, and with the backend
        // down that request fails with the network toast.
        todayList.setSelection(todayList.getCount() - todayList.getFooterViewsCount() - 1);
        Harness.idleUntil(() -> "网络连接错误。".equals(ShadowToast.getTextOfLatestToast()));
        // The new backend is assigned to the field, so stop() shuts down this one rather than the
        // one already stopped.
        backend = Harness.startBackend();
        // Moving back to the top first makes the following selection of the last row a new arrival
        // at the end.
        todayList.setSelection(0);
        Harness.idleUntil(() -> true);
        todayList.setSelection(todayList.getCount() - todayList.getFooterViewsCount() - 1);
        // Twelve rows are page 1 followed by page 2, so the failed attempt did not advance the
        // page number it asks for.
        Harness.idleUntil(() -> rows(todayList).size() == 12);
        List<List<String>> both = want("egg_producer", "0", 1);
        both.addAll(want("egg_producer", "0", 2));
        assertEquals(both, rows(todayList));
    }

    @Test
    public void theEggPriceBannerListsEggPricesThroughTheApiStack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup banners = (ViewGroup) main.findViewById(R.id.view_pager);
        // All three banners must be in the pager before any of them can be clicked.
        Harness.idleUntil(() -> banners.getChildCount() == 3);
        // Every banner is clicked, and the loop below then drains the started intents until it
        // reaches EggPriceActivity, so the banner's position does not matter.
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).findViewById(R.id.iv_banner_pic).performClick();
        }
        Intent started;
        do {
            started = shadowOf(main).getNextStartedActivity();
        } while (!started.getComponent().getClassName().equals(EggPriceActivity.class.getName()));
        Activity prices = Robolectric.buildActivity(EggPriceActivity.class, started).setup().get();
        ListView list = (ListView) prices.findViewById(R.id.list_eggs);
        Harness.idleUntil(() -> rows(list).size() == 4);
        assertEquals(want("egg", "0", 1), rows(list));
        assertEquals("最新价(元/斤)", ((TextView) prices.findViewById(R.id.tvNewPrice)).getText().toString());
        // Once the list has loaded, the latest dialog, which is the loading dialog, must be
        // closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedEggPriceRequestClosesTheLoadingDialog() throws Exception {
        // The backend is stopped before the screen is built, so the screen's very first request
        // fails.
        backend.stop();
        Robolectric.buildActivity(EggPriceActivity.class).setup();
        Harness.idleUntil(() -> "网络连接错误。".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A backend is started again so that stop() has a running one to shut down.
        backend = Harness.startBackend();
    }

    @Test
    public void theApiPriceDetailOfANonAsciiRegionReturnsItsPriceAndHistory() throws Exception {
        List<String> got = new ArrayList<>();
        // Calls the Api layer without any screen, and the region name is non-ASCII. Exactly one of
        // the callbacks adds one line to got: either the formatted detail or the error code.
        Api.getEggPriceDetail("culling_chicken", "辽宁沈阳", RuntimeEnvironment.getApplication(),
                new HttpResult(RuntimeEnvironment.getApplication(), null) {
                    @Override
                    public void onSuccess(JSONObject detail) {
                        JSONArray data = detail.optJSONArray("data");
                        List<String> history = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            history.add(data.optJSONObject(i).optString("price"));
                        }
                        // Joins address, price and the history list with spaces, and List.toString
                        // puts the history in brackets.
                        got.add(detail.optString("address") + " " + detail.optString("price") + " " + history);
                    }

                    @Override
                    public void onError(int errCode) {
                        got.add("onError " + errCode);
                    }
                });
        Harness.idleUntil(() -> !got.isEmpty());
        assertEquals(Arrays.asList("辽宁沈阳 5.3 [5.3, 5.4, 5.5, 5.6, 5.5, 5.6, 5.65, 5.6, 5.55, 5.5]"), got);
    }

    @Test
    public void aFeedTabShowsItsCategory() throws Exception {
        Activity meal = openFromHome("饲料价格");
        ViewPager pager = (ViewPager) meal.findViewById(R.id.meal_pager);
        // Tapping radioBean must move the pager to page 1, where BeanFragment sits.
        meal.findViewById(R.id.radioBean).performClick();
        assertEquals(1, pager.getCurrentItem());
        View bean = page((FragmentActivity) meal, BeanFragment.class);
        ListView list = (ListView) bean.findViewById(R.id.list_meal);
        Harness.idleUntil(() -> rows(list).size() == 3);
        assertEquals("最新价(元/吨)", ((TextView) bean.findViewById(R.id.tvNewPrice)).getText().toString());
        // Feed rows use the same three-text format as egg rows, here for category soybean in
        // province 0.
        assertEquals(want("soybean", "0", 1), rows(list));
    }

    @Test
    public void aRowOpensItsChartWithTheLatestPriceAndOnePointADay() throws Exception {
        Activity culling = openFromHome("淘汰鸡价格");
        ListView list = (ListView) culling.findViewById(R.id.list_eggs);
        Harness.idleUntil(() -> rows(list).size() == 3);
        // The rows keep the backend's order, so the index of the wanted region is searched for
        // rather than fixed.
        int row = 0;
        while (!rows(list).get(row).get(0).equals("辽宁沈阳")) {
            row++;
        }
        list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).performClick();
        Activity chart = next(culling);
        // Reads the same detail straight from the backend to build the expected header and chart.
        JsonObject detail = Harness.post("DailyPrice/detail", "category=culling_chicken&address=辽宁沈阳")
                .getAsJsonObject("result");
        ViewGroup layout = (ViewGroup) chart.findViewById(R.id.chart_layout_cullingchicken);
        // The chart view is added after the detail arrives, and a width above zero shows it has
        // been laid out, which toScreenPoint below needs.
        Harness.idleUntil(() -> layout.getChildCount() == 1 && layout.getChildAt(0).getWidth() > 0);

        // 头部：地区、最新价和单位、跌了多少（绿色）
        View top = chart.findViewById(R.id.linear_cullingchicken_top);
        assertEquals(Arrays.asList("辽宁沈阳", detail.get("price").getAsString(), "元/斤", "涨跌",
                detail.get("changed_price").getAsString(), "跌幅", detail.get("price_change_ratio").getAsString() + "%"),
                Harness.texts(top));
        assertEquals(chart.getResources().getColor(R.color.line_top_green),
                ((TextView) chart.findViewById(R.id.tvLineDownValue)).getCurrentTextColor());

        // 走势图：一天一个点，从最早到今天，横轴是日期
        JsonArray days = detail.getAsJsonArray("data");
        int n = days.size();
        View view = layout.getChildAt(0);
        // field reads achartengine's private members by reflection: first the view's mChart, then
        // the chart's dataset and renderer.
        XYChart lineChart = (XYChart) field(view, "mChart");
        // One point per entry of data, which means one point for each day.
        assertEquals(n, ((XYMultipleSeriesDataset) field(lineChart, "mDataset")).getSeriesAt(0).getItemCount());
        Map<Double, String> labels = ((XYMultipleSeriesRenderer) field(lineChart, "mRenderer")).getXTextLabels();
        Calendar day = Calendar.getInstance();
        // Labels run from n−1 days ago at x=1 up to today at x=n, formatted as MM-dd; for example,
        // with n=10, x=1 is nine days before today and x=10 is today.
        day.add(Calendar.DAY_OF_MONTH, 1 - n);
        for (int i = 1; i <= n; i++) {
            assertEquals(new SimpleDateFormat("MM-dd", Locale.CHINA).format(day.getTime()), labels.get((double) i));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // 点今天的那个点，弹出今天的价格
        double latest = days.get(0).getAsJsonObject().get("price").getAsDouble();
        // Converts the chart point (n, latest) to pixels, and a DOWN and an UP at that spot make a
        // tap on it.
        double[] at = lineChart.toScreenPoint(new double[]{n, latest});
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (float) at[0], (float) at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (float) at[0], (float) at[1], 0));
        Harness.idleUntil(() -> popupPrice() != null);
        // The popup shows two decimals, so a price of 5.3 appears as "5.30".
        assertEquals(String.format(Locale.ROOT, "%.2f", latest), popupPrice());
    }

    @Test
    public void theChangeSignPicksTheHeaderWording() throws Exception {
        Activity up = open(EggLineActivity.class, "egg", "山东济南");
        Activity flat = open(BabyChickenLineActivity.class, "baby_chick", "河北保定");
        // The two screens load independently, and waiting until both change labels are filled
        // waits for both headers.
        Harness.idleUntil(() -> ((TextView) up.findViewById(R.id.tvLineDown)).length() > 0
                && ((TextView) flat.findViewById(R.id.tvLineDown)).length() > 0);
        // A rise shows 涨幅 with "+" on both the change and the ratio and is coloured red. An
        // unchanged price shows 0.00, 持平 and a ratio with neither "+" nor "%".
        assertEquals(Arrays.asList("山东济南", "3.95", "元/斤", "涨跌", "+0.08", "涨幅", "+2.07%"),
                Harness.texts(up.findViewById(R.id.linear_egg_top)));
        assertEquals(up.getResources().getColor(R.color.line_top_red),
                ((TextView) up.findViewById(R.id.tvLineUpValue)).getCurrentTextColor());
        assertEquals(Arrays.asList("河北保定", "3.1", "元/羽", "涨跌", "0.00", "持平", "0.0"),
                Harness.texts(flat.findViewById(R.id.linear_babychicken_top)));
    }

    @Test
    public void lineTestActivityShowsThePriceHeader() throws Exception {
        Activity test = open(LineTestActivity.class, "egg_producer", "上海");
        TextView price = (TextView) test.findViewById(R.id.tvLinePrice);
        Harness.idleUntil(() -> price.length() > 0);
        assertEquals("蛋价走势", ((TextView) test.findViewById(R.id.tvTtileActionBar)).getText().toString());
        // The header is reached as the price view's grandparent, and unlike the chart screens
        // above it has no unit text.
        assertEquals(Arrays.asList("上海", "3.78", "涨跌", "-0.03", "跌幅", "-0.79%"),
                Harness.texts((View) price.getParent().getParent()));
    }

    /** 首页菜单里点一项，打开它启动的页面 */
    private static Activity openFromHome(String title) throws Exception {
        // Each call builds a new main screen and waits for its menu to load from the backend.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup grid = (ViewGroup) main.findViewById(R.id.gridview);
        // Every cell whose texts include the title is clicked, but only the first started intent
        // is returned.
        Harness.idleUntil(() -> Harness.texts(grid).contains(title));
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Harness.texts(grid.getChildAt(i)).contains(title)) {
                grid.getChildAt(i).performClick();
            }
        }
        return next(main);
    }

    private static Activity next(Activity from) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        // Builds whichever activity class the intent names, so a caller only gets back the started
        // screen.
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
                started).setup().get();
    }

    /** 价格行打开走势页时带的 category 和 address */
    private static Activity open(Class<? extends Activity> screen, String category, String address) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("category", category);
        intent.putExtra("address", address);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the given type, and fails the test
        // with that type's name if there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** 列表里的价格行，每行：地区、价格、涨跌幅 */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        // Header and footer positions are skipped, and rows are built from the adapter, so rows
        // off screen count too.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(Harness.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** 替身服务器这一页的价格行，按列表的写法：涨跌幅不小于 0 时带 "+" */
    private static List<List<String>> want(String category, String province, int page) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        for (JsonElement e : Harness.post("DailyPrice/getList", "category=" + category + "&province=" + province
                + "&page=" + page).getAsJsonObject("result").getAsJsonArray("data")) {
            JsonObject row = e.getAsJsonObject();
            double ratio = row.get("price_change_ratio").getAsDouble();
            rows.add(Arrays.asList(row.get("address").getAsString(), row.get("price").getAsString(),
                    (ratio < 0 ? "" : "+") + ratio + "%"));
        }
        return rows;
    }

    /** 走势图弹出的价格，没有弹出时为 null */
    private static String popupPrice() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The popup sits in its own window outside the activity's view tree, so every root view is
        // searched for it.
        for (String name : windows.getViewRootNames()) {
            View price = windows.getRootView(name).findViewById(R.id.tv_pop_price);
            // A popup view that exists but is hidden counts as no popup.
            if (price != null && price.isShown()) {
                return ((TextView) price).getText().toString();
            }
        }
        return null;
    }

    private static Object field(Object owner, String name) throws Exception {
        // Walks up from the runtime class, because the field may be declared on a superclass, and
        // returns the first field with that name.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // 在父类里
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }
}
