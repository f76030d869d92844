/*
 * Runs the immunisation plan flow end to end against a backend started for each test. The setup
 * logs one phone number in and creates one coop through that backend. The test opens the coop's
 * immunisation screen by building it from the intent the henhouse list row started. It then marks
 * the first plan row done through its confirmation dialog and checks three results: the broadcast,
 * the row's done marker and the flag the backend stored. The row and rows helpers come from
 * HenhouseManagerActivityTest.
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalrotor.yjgj.ui.activity.HenhouseManagerActivityTest.row;
import static org.zalrotor.yjgj.ui.activity.HenhouseManagerActivityTest.rows;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import backend.Backend;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;

@RunWith(RobolectricTestRunner.class)
public class ImmunizationRecordActivityTest {

    private Backend backend;

    @Before
    public void start() throws Exception {
        // Each test gets its own backend, and stop() shuts it down. The login comes before the
        // coop is created, and the test below expects this coop to be the only row, with coop_id
        // 1.
        backend = Harness.startBackend();
        Harness.login(backend, "13800000001");
        Harness.post("Coop/create", "coop_name=一号舍&hens_breed=京红&init_count=1000&init_time=1700049600&init_days=1&feed_breed=a&feed_price=1");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void markAnImmunisationDone() throws Exception {
        HenhouseManagerActivity manager = Robolectric.buildActivity(HenhouseManagerActivity.class).setup().get();
        ListView coops = (ListView) manager.findViewById(R.id.list_goods);
        Harness.idleUntil(() -> rows(coops) == 1);
        row(coops, 0).findViewById(R.id.Immunizationrecord).performClick();
        // Robolectric records the started activity but does not launch it, so the record screen is
        // built from that intent and receives the extras the row put in it.
        Intent started = shadowOf(manager).getNextStartedActivity();
        ImmunizationRecordActivity record = Robolectric.buildActivity(ImmunizationRecordActivity.class, started).setup().get();
        ListView plan = (ListView) record.findViewById(R.id.list_goods);
        // The seven plan rows arrive from the backend after the screen is built, so the test waits
        // for them instead of reading the list at once.
        Harness.idleUntil(() -> rows(plan) == 7);
        View first = row(plan, 0);
        assertTrue(Harness.texts(first).containsAll(java.util.Arrays.asList("2023-11-15", "马立克疫苗")));
        // Before the confirmation the done marker is INVISIBLE rather than GONE, and afterwards it
        // must become VISIBLE.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.yimianyi).getVisibility());

        first.findViewById(R.id.allrl).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Harness.texts(dialog).contains("确定要免疫？"));
        dialog.findViewById(R.id.tv_sure).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The broadcast is sent only after the backend answers, so the test waits for it rather
        // than checking straight after the tap.
        Harness.idleUntil(() -> !sent.isEmpty());
        assertEquals("immunization_ok", sent.get(0).getAction());
        assertEquals("1", sent.get(0).getStringExtra("coop_id"));
        assertEquals(View.VISIBLE, row(plan, 0).findViewById(R.id.yimianyi).getVisibility());
        // Reads the plan back from the backend for the same coop_id, and its first entry must now
        // carry is_done "1".
        JsonObject stored = Harness.post("User/addImmLog", "coop_id=1").getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("1", stored.get("is_done").getAsString());
    }
}
