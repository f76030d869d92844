/*
 * Drives a day's production log end to end against a local backend. The test opens the henhouse
 * list, follows a row to its log screen, and opens the entry form from there. It fills the form,
 * checks that a blank temperature is refused, and submits. Each started screen's Intent is
 * captured and built by hand, and each result code is handed back by hand. This lets the test
 * check that the log history and the henhouse row both refresh from the new entry.
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalrotor.yjgj.ui.activity.HenhouseManagerActivityTest.row;
import static org.zalrotor.yjgj.ui.activity.HenhouseManagerActivityTest.rows;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;

@RunWith(RobolectricTestRunner.class)
public class ChickenLogActivityTest {

    /**
     * Backend started fresh before each test and stopped after it, so no coops or logs carry over
     * between tests.
     */
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Harness.startBackend();
        Harness.login(backend, "13800000001");
        // Seeds one coop of 1000 hens so the manager list has exactly one row, and the log's stock
        // figures start from 1000.
        Harness.post("Coop/create", "coop_name=一号舍&hens_breed=京红&init_count=1000&init_time=1700049600&init_days=150&feed_breed=a&feed_price=1");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void writeADaysLogAndSeeItInTheHistoryAndTheList() throws Exception {
        HenhouseManagerActivity manager = Robolectric.buildActivity(HenhouseManagerActivity.class).setup().get();
        ListView coops = (ListView) manager.findViewById(R.id.list_goods);
        // rows() skips the list's header and footer views, so 1 means exactly the seeded coop.
        Harness.idleUntil(() -> rows(coops) == 1);
        row(coops, 0).findViewById(R.id.theLog_tx).performClick();
        // Robolectric records started activities instead of launching them, so the captured Intent
        // is used to build the log screen with the same extras.
        Intent toLog = shadowOf(manager).getNextStartedActivity();
        ChickenLogActivity log = Robolectric.buildActivity(ChickenLogActivity.class, toLog).setup().get();
        // A new coop has no log entries, so the empty view shows once loading has finished.
        Harness.idleUntil(() -> log.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        log.findViewById(R.id.tvRightMenu).performClick();
        Intent toDetail = shadowOf(log).getNextStartedActivity();
        ListDetailActivity detail = Robolectric.buildActivity(ListDetailActivity.class, toDetail).setup().get();
        // no weight this week yet: the optional weight and evenness rows show
        Harness.idleUntil(() -> detail.findViewById(R.id.rl_average_weight).getVisibility() == View.VISIBLE);
        assertTrue(Harness.texts(detail.findViewById(R.id.ll_list)).containsAll(Arrays.asList("鸡舍 一号舍", "京红", "1000 羽")));
        // ids and values are paired by index, so the two arrays must keep the same length and
        // order.
        int[] ids = {R.id.sitao, R.id.zonghaoliaoliang, R.id.chandanzhongliang, R.id.pingjundanzhong, R.id.jixindan,
                R.id.jinridanjia, R.id.pingjuntizhong, R.id.wendu, R.id.shidu};
        String[] values = {"5", "110", "50", "62.5", "8", "4.2", "1.6", "23", "60"};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) detail.findViewById(ids[i])).setText(values[i]);
        }
        ((TextView) detail.findViewById(R.id.wendu)).setText("");
        detail.findViewById(R.id.tvRightMenu).performClick();
        assertEquals("温度还没有填", ShadowToast.getTextOfLatestToast());
        ((TextView) detail.findViewById(R.id.wendu)).setText("23");
        detail.findViewById(R.id.tvRightMenu).performClick();
        // The form finishes itself only after the server accepts the entry, so waiting for
        // isFinishing also waits for the submit to complete.
        Harness.idleUntil(detail::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Results are not delivered automatically either, so the form's own result code is passed
        // back, which makes the log screen reload its history.
        shadowOf(log).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
        ListView history = (ListView) log.findViewById(R.id.list_goods);
        Harness.idleUntil(() -> rows(history) == 1);
        List<String> day = Harness.texts(row(history, 0));
        // Expected values follow from the entries: 1000 hens minus 5 dead leaves 995, 50 kg of
        // eggs at 62.5 g each is 800 eggs, 800 of 995 hens is 80.4%, and 8 of 800 eggs is 1%.
        assertTrue(day.toString(), day.containsAll(Arrays.asList("存栏995羽", "5羽", "110.0kg", "800枚", "80.4%",
                "1%", "温度\n23.0℃", "湿度\n60RH")));
        assertEquals(View.GONE, log.findViewById(R.id.empty_view).getVisibility());

        // The log screen marks itself RESULT_OK once a day is added, and passing that to the
        // manager makes its coop row reload with the new stock.
        assertEquals(Activity.RESULT_OK, shadowOf(log).getResultCode());
        shadowOf(manager).receiveResult(toLog, Activity.RESULT_OK, null);
        Harness.idleUntil(() -> Harness.texts(row(coops, 0)).contains("符合要求"));
        assertTrue(Harness.texts(row(coops, 0)).contains("995 羽"));
    }
}
