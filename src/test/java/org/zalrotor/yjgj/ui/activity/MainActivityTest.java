/*
 * Exercises the main screen against a backend started for each test. It covers the home tab's
 * banners, menu and goods, the login gate on the henhouse tab, the other tabs, the city picker's
 * result, the update dialog in its optional and forced forms, and the double back press that
 * exits. startApp builds the screen and waits for the backend's three seeded goods, so each test
 * begins from a loaded home tab. Started screens are checked through the next started intent, and
 * some are built from that intent to carry the flow further.
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.GoodsBean;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Backend backend;

    @Before
    public void start() {
        backend = Harness.startBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** MainActivity with the home tab's goods loaded. */
    private MainActivity startApp() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_goods);
        // Only data rows are counted: ListView.getCount includes header and footer views, so both
        // are subtracted.
        Harness.idleUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        return activity;
    }

    private static Intent next(Activity activity) {
        // Each call takes one started intent off Robolectric's queue, so calls must follow the
        // order in which the screen started activities.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeTabShowsTheStandInsBannersMenuAndGoods() throws Exception {
        View root = startApp().getWindow().getDecorView();
        ListView list = (ListView) root.findViewById(R.id.list_goods);

        assertTrue(Harness.texts(root).containsAll(Arrays.asList("全国", "蛋价行情", "饲料价格", "养鸡知识", "农技师报名")));
        // three seed banners, one dot each
        assertEquals(3, ((ViewGroup) root.findViewById(R.id.point)).getChildCount());
        List<String> goods = new ArrayList<>();
        // Goods views are built straight from the adapter over the data positions, so rows that
        // are off screen are included too.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            goods.addAll(Harness.texts(list.getAdapter().getView(i, null, list)));
        }
        // The collected texts serve as the failure message, which shows what was found when an
        // item is missing.
        assertTrue(goods.toString(), goods.containsAll(Arrays.asList("蛋鸡养殖保险", "成鸡养殖保险", "蛋鸡5%预混料")));
    }

    @Test
    public void henhouseAndToolsTabsAskForALoginFirstAndTheMeTabOpens() throws Exception {
        MainActivity activity = startApp();

        activity.findViewById(R.id.rb_list).performClick();
        // A fresh backend has no login, so the henhouse tab starts the login screen instead of the
        // henhouse.
        Intent login = next(activity);
        assertEquals(LoginOneActivity.class.getName(), login.getComponent().getClassName());
        // The login is done through the harness rather than the screen; feeding RESULT_OK back
        // then makes the tab continue to the henhouse screen.
        Harness.login(backend, "13800000001");
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(HenhouseManagerActivity.class.getName(), next(activity).getComponent().getClassName());

        activity.findViewById(R.id.rb_tools).performClick();
        // The always-true wait just lets the tab switch run on the main looper before the checks.
        Harness.idleUntil(() -> true);
        // logged in now: the tools tab shows without a login
        assertTrue(activity.findViewById(R.id.rb_tools).isSelected());
        assertTrue(activity.findViewById(R.id.vPager).isShown());

        activity.findViewById(R.id.rb_person).performClick();
        Harness.idleUntil(() -> true);
        assertTrue(activity.findViewById(R.id.rb_person).isSelected());
        // The me tab hides vPager, which the tools tab showed, and shows its own allOrder row
        // instead.
        assertFalse(activity.findViewById(R.id.vPager).isShown());
        assertTrue(activity.findViewById(R.id.allOrder).isShown());
    }

    @Test
    public void aBannerAMenuItemAndAGoodsRowOpenTheirScreens() throws Exception {
        MainActivity activity = startApp();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // Only the child whose left edge equals the pager's scroll position is the banner on
        // screen, so exactly one banner is clicked and one intent is started.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).findViewById(R.id.iv_banner_pic).performClick();
            }
        }
        Intent web = next(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Only the end of the link is checked, because the host part comes from the backend rather
        // than from the test.
        assertTrue(web.getStringExtra("webUrl").endsWith("/Article/show/id/1"));
        assertEquals("春季蛋鸡饲养要点", web.getStringExtra("title"));

        GridView menu = (GridView) activity.findViewById(R.id.gridview);
        // Cell 2 of the menu grid is the one expected to open the article list.
        menu.getChildAt(2).performClick();
        assertEquals(ArticleListActivity.class.getName(), next(activity).getComponent().getClassName());

        ListView list = (ListView) activity.findViewById(R.id.list_goods);
        // Position 2 after the headers is the third seeded good, and its click passes that
        // GoodsBean in a bundle under "good".
        list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list).performClick();
        Intent detail = next(activity);
        assertEquals(GoodDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        GoodsBean good = (GoodsBean) detail.getBundleExtra("bundle").getSerializable("good");
        assertEquals("蛋鸡5%预混料", good.getTitle());
    }

    @Test
    public void aHotCityChosenOnTheCityPageShowsOnTheHeaderAndIsKeptForThePrices() throws Exception {
        MainActivity activity = startApp();
        activity.findViewById(R.id.tvLeftMenu).performClick();
        Intent pick = next(activity);
        // The header starts on the default region and passes it to the picker as "city".
        assertEquals("全国", pick.getStringExtra("city"));

        HotAddressActivity cities = Robolectric.buildActivity(HotAddressActivity.class, pick).setup().get();
        GridView hot = (GridView) cities.findViewById(R.id.mv_hot_address);
        // The picker fills its six hot cities from the backend; clicking the first one finishes
        // the picker at once.
        Harness.idleUntil(() -> hot.getChildCount() == 6);
        assertEquals("山东", ((TextView) hot.getChildAt(0)).getText().toString());
        hot.getChildAt(0).performClick();
        assertTrue(cities.isFinishing());

        // Results are not delivered between activities built by hand, so the picker's result code
        // and intent are replayed onto the main screen.
        shadowOf(activity).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("山东", ((TextView) activity.findViewById(R.id.tvLeftMenu)).getText().toString());
        // The choice is stored in place_data as provinceName and provinceId, where the price lists
        // in PriceTest read their region.
        assertEquals("山东", MySharedPreferences.getString(activity, "provinceName", "place_data"));
        assertEquals("10", MySharedPreferences.getString(activity, "provinceId", "place_data"));
    }

    /** The first upgrade dialog (it has a 升级 button) shown after the first `from` dialogs. */
    private static Dialog updateDialog(int from) throws Exception {
        // A one-slot array lets the lambda keep the dialog it found, because a local captured by a
        // lambda must be effectively final.
        Dialog[] found = new Dialog[1];
        Harness.idleUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Starting at from skips the dialogs shown by earlier starts, so an older update
            // dialog is not taken for the new one; the loop stops at the first match.
            for (int i = from; i < shown.size() && found[0] == null; i++) {
                if (shown.get(i).findViewById(R.id.tv_sure) != null) {
                    found[0] = shown.get(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void anUpdateOnTheStandInShowsItsDialogAndAForcedOneAsksAgainAtTheNextStart() throws Exception {
        // publishVersion takes the version and whether it is forced, so this first offer is
        // optional and has both buttons.
        backend.publishVersion("1.1", false);
        startApp();
        Dialog offer = updateDialog(0);
        assertTrue(offer.isShowing());
        assertEquals("升级", ((TextView) offer.findViewById(R.id.tv_sure)).getText().toString());
        assertTrue(offer.findViewById(R.id.tv_cancel).isShown());

        backend.publishVersion("1.2", true);
        // The count of dialogs before each start marks where that start's own dialogs begin in the
        // shown list.
        int before = ShadowDialog.getShownDialogs().size();
        startApp();
        // forced: the dialog has no cancel
        assertEquals(null, updateDialog(before).findViewById(R.id.tv_cancel));

        // the next start asks before the check has answered, with the message of the last one
        before = ShadowDialog.getShownDialogs().size();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog atStart = updateDialog(before);
        String message = ((TextView) atStart.findViewById(R.id.tv_message)).getText().toString();
        assertTrue(message, message.contains("养殖日志优化"));
        // Confirming opens the download page through a data URI rather than an activity class, so
        // the test checks getDataString.
        atStart.findViewById(R.id.tv_sure).performClick();
        assertTrue(next(again).getDataString().endsWith("/Page/download"));
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity activity = startApp();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The same event is sent twice with no wait between the presses: the first only warns, and
        // the second finishes the screen.
        activity.dispatchKeyEvent(back);
        assertEquals("再按一次返回键退出程序！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());
    }
}
