/*
 * Exercises henhouse management against a local backend with a logged-in user. The tests create
 * coops through the build form and its pickers, and check the client-side validation order on that
 * form. They edit and delete coops from list rows, check pull-to-refresh both with no coops and
 * with no server, and open a row's share sheet. Started screens are built from captured Intents,
 * and results are passed back by hand so the list reloads. The static rows and row helpers are
 * also imported by the daily log test.
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import java.util.List;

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

@RunWith(RobolectricTestRunner.class)
public class HenhouseManagerActivityTest {

    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Harness.startBackend();
        Harness.login(backend, "13800000001");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void createTwoHenhousesFromTheHenhouseTabAndSeeBothListed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The henhouse tab starts the manager screen instead of showing it inline, so the next
        // started Intent is built here.
        main.findViewById(R.id.rb_list).performClick();
        HenhouseManagerActivity manager = Robolectric.buildActivity(HenhouseManagerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // A user with no coops gets the empty view after the first load, not an empty list.
        Harness.idleUntil(() -> manager.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertTrue(Harness.texts(manager.findViewById(R.id.no_data)).contains("您还没有建立鸡舍哦~赶紧新建一个吧！"));

        // Each create goes through the full form and hands RESULT_OK back, so the list holds two
        // rows after two calls.
        create(manager, "一号舍", "1000");
        create(manager, "二号舍", "800");
        ListView list = (ListView) manager.findViewById(R.id.list_goods);
        Harness.idleUntil(() -> rows(list) == 2);
        assertEquals(View.GONE, manager.findViewById(R.id.no_data).getVisibility());
        List<String> first = Harness.texts(row(list, 0));
        // The row labels show the entered name, stock and age; the log, temperature/humidity and
        // light fields show placeholders because no log exists yet.
        assertTrue(first.toString(), first.containsAll(java.util.Arrays.asList("鸡舍 一号舍", "1000 羽", "120 天",
                "还没填过日志", "温/湿度1", "光照强度\nLux")));
        assertTrue(Harness.texts(row(list, 1)).contains("鸡舍 二号舍"));
        // Creating a coop sends a broadcast with this action; index 0 is the first broadcast sent
        // during the test.
        assertEquals("buildhenhouse", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    /** Fills the new-henhouse form through its pickers, submits, and hands the result back. */
    private void create(HenhouseManagerActivity manager, String name, String count) throws Exception {
        manager.findViewById(R.id.tvRightMenu).performClick();
        Intent started = shadowOf(manager).getNextStartedActivity();
        BuildHouseActivity build = Robolectric.buildActivity(BuildHouseActivity.class, started).setup().get();
        ((TextView) build.findViewById(R.id.et_name)).setText(name);
        build.findViewById(R.id.et_chicken_type).performClick();
        build.pwOptions.getContentView().findViewById(R.id.btnSubmit).performClick();
        build.findViewById(R.id.et_in_date).performClick();
        build.pwTime.getContentView().findViewById(R.id.btnSubmit).performClick();
        ((TextView) build.findViewById(R.id.et_start_count)).setText(count);
        ((TextView) build.findViewById(R.id.et_in_age)).setText("120");
        ((TextView) build.findViewById(R.id.et_food_type)).setText("蛋鸡料");
        ((TextView) build.findViewById(R.id.et_food_price)).setText("1.6");
        assertEquals("京红", ((TextView) build.findViewById(R.id.et_chicken_type)).getText().toString());
        build.findViewById(R.id.tvRightMenu).performClick();
        Harness.idleUntil(build::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(build).getResultCode());
        // Passing RESULT_OK back makes the manager reload; without it the new coop would not
        // appear in the list.
        shadowOf(manager).receiveResult(started, Activity.RESULT_OK, null);
    }

    @Test
    public void newHenhouseSaysWhatIsMissingAndStaysOpenWhenTheServerRefuses() throws Exception {
        // Built without an Intent, so the form opens in create mode with every field empty.
        BuildHouseActivity build = Robolectric.buildActivity(BuildHouseActivity.class).setup().get();
        // Each step fills one more field, named by its view id, and then submits, and the toast
        // must name the next missing field. This pins the order of checks from name through feed
        // type. 30000000000 is above the int maximum of 2147483647, so it is refused as an invalid
        // count. 0 then parses and passes locally, and the check moves on to the entry date.
        String[][] steps = {{null, "鸡舍名称还没有填"}, {"et_name:三号舍", "鸡蛋品种还没有填"},
                {"et_chicken_type:海蓝褐", "初始存栏还没有填"}, {"et_start_count:30000000000", "请输入正确的初始存栏"},
                {"et_start_count:0", "入栏日期还没有填"},
                {"et_in_date:2024-03-01", "入栏日龄还没有填"}, {"et_in_age:30", "饲料品种还没有填"},
                {"et_food_type:育雏料", "饲料价格还没有填"}};
        for (String[] step : steps) {
            if (step[0] != null) {
                // The id name is looked up at runtime with getIdentifier so the steps table can
                // stay as plain strings.
                String[] field = step[0].split(":");
                ((TextView) build.findViewById(build.getResources().getIdentifier(field[0], "id",
                        build.getPackageName()))).setText(field[1]);
            }
            build.findViewById(R.id.tvRightMenu).performClick();
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
        // a count of 0 is refused by the server: its message shows and the form stays open
        ((TextView) build.findViewById(R.id.et_food_price)).setText("2");
        build.findViewById(R.id.tvRightMenu).performClick();
        Harness.idleUntil(() -> "初始存栏必须大于0".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(build.isFinishing());
    }

    @Test
    public void editOneHenhouseAndDeleteTheOther() throws Exception {
        // Two coops are seeded through the API, so the test starts from a two-row list without
        // going through the form.
        Harness.post("Coop/create", "coop_name=甲舍&hens_breed=京粉&init_count=500&init_time=1700049600&init_days=20&feed_breed=a&feed_price=1");
        Harness.post("Coop/create", "coop_name=乙舍&hens_breed=京红&init_count=600&init_time=1700049600&init_days=20&feed_breed=b&feed_price=1");
        HenhouseManagerActivity manager = Robolectric.buildActivity(HenhouseManagerActivity.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.list_goods);
        Harness.idleUntil(() -> rows(list) == 2);

        row(list, 0).findViewById(R.id.iv_edit).performClick();
        Intent started = shadowOf(manager).getNextStartedActivity();
        EditHouseActivity edit = Robolectric.buildActivity(EditHouseActivity.class, started).setup().get();
        // The edit form opens prefilled from the coop, including the creation timestamp in seconds
        // shown as a formatted day.
        assertTrue(Harness.texts(edit.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "编辑鸡舍", "甲舍", "京粉", "500", "2023-11-15", "20", "a", "1")));
        ((TextView) edit.findViewById(R.id.et_name)).setText("");
        edit.findViewById(R.id.tvRightMenu).performClick();
        assertEquals("鸡舍名称还没有填", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.et_name)).setText("甲舍新");
        ((TextView) edit.findViewById(R.id.et_start_count)).setText("30000000000");
        edit.findViewById(R.id.tvRightMenu).performClick();
        assertEquals("请输入正确的初始存栏", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.et_start_count)).setText("500");
        edit.findViewById(R.id.tvRightMenu).performClick();
        Harness.idleUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The edit screen's own result code is passed back, so the list reloads only if the screen
        // actually reported a change.
        shadowOf(manager).receiveResult(started, shadowOf(edit).getResultCode(), null);
        Harness.idleUntil(() -> Harness.texts(row(list, 0)).contains("鸡舍 甲舍新"));

        row(list, 1).findViewById(R.id.iv_edit).performClick();
        started = shadowOf(manager).getNextStartedActivity();
        EditHouseActivity delete = Robolectric.buildActivity(EditHouseActivity.class, started).setup().get();
        // Deleting needs no form input, and the screen finishes once the server confirms the
        // delete.
        delete.findViewById(R.id.btn_delete).performClick();
        Harness.idleUntil(delete::isFinishing);
        shadowOf(manager).receiveResult(started, shadowOf(delete).getResultCode(), null);
        Harness.idleUntil(() -> rows(list) == 1);
        assertTrue(Harness.texts(row(list, 0)).contains("鸡舍 甲舍新"));

        // the last one deleted: the list empties and says so; a pull with none left ends its refresh
        row(list, 0).findViewById(R.id.iv_edit).performClick();
        started = shadowOf(manager).getNextStartedActivity();
        EditHouseActivity last = Robolectric.buildActivity(EditHouseActivity.class, started).setup().get();
        last.findViewById(R.id.btn_delete).performClick();
        Harness.idleUntil(last::isFinishing);
        shadowOf(manager).receiveResult(started, shadowOf(last).getResultCode(), null);
        Harness.idleUntil(() -> rows(list) == 0);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.no_data).getVisibility());
        // The drag moves the list from y=5 to y=420, far enough past the header to trigger a
        // refresh; the header must show its refreshing tip and then fall back to the idle tip even
        // when no coops load.
        Harness.drag(list, 5, 420);
        assertEquals("正在刷新…", Harness.headTip(list));
        Harness.idleUntil(() -> "下拉刷新".equals(Harness.headTip(list)));
    }

    @Test
    public void aPullWhileTheServerIsUnreachableEndsItsRefresh() throws Exception {
        // With the server down before the screen starts, the first load already fails with the
        // network error toast.
        backend.stop();
        HenhouseManagerActivity manager = Robolectric.buildActivity(HenhouseManagerActivity.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.list_goods);
        Harness.idleUntil(() -> "网络连接错误1".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is reset so the wait below can only be satisfied by the toast from the pull's
        // own failed request.
        ShadowToast.reset();
        Harness.drag(list, 5, 420);
        assertEquals("正在刷新…", Harness.headTip(list));
        Harness.idleUntil(() -> "网络连接错误1".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the header must return to its idle tip; otherwise the list would stay
        // stuck refreshing.
        assertEquals("下拉刷新", Harness.headTip(list));
        // Restarting lets @After stop a running backend, since this test stopped the first one.
        backend = Harness.startBackend();
    }

    @Test
    public void aRowsShareButtonOpensTheShareSheet() throws Exception {
        Harness.post("Coop/create", "coop_name=丙舍&hens_breed=京粉&init_count=500&init_time=1700049600&init_days=20&feed_breed=a&feed_price=1");
        HenhouseManagerActivity manager = Robolectric.buildActivity(HenhouseManagerActivity.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.list_goods);
        Harness.idleUntil(() -> rows(list) == 1);
        row(list, 0).findViewById(R.id.iv_share).performClick();
        // The share sheet is a popup window, not a dialog, so it is read from the application's
        // latest popup.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sheet.findViewById(R.id.share_wechat).performClick();
        // the share stand-in has no WeChat client: the app offers to download it
        assertTrue(Harness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("您还没有安装微信，是否去下载？"));
    }

    static int rows(ListView list) {
        // The list's count includes the pull-to-refresh header and any footers, so both are
        // subtracted to get data rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int i) {
        // Adapter positions include header views, so i is shifted by the header count. A null
        // convertView makes getView inflate a new row from the current data each call, so repeated
        // reads see reloads.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }
}
