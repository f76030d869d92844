/*
 * Opens the hot address screen with a stored history of picked cities plus the located and current
 * cities in its Intent extras. The test checks the order of the visited grid, then checks that
 * tapping the located city finishes with result code 1116 and its name under "hotBean".
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import backend.Backend;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class HotAddressActivityTest {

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
    public void theLocatedCityReturnsItsNameAndTheHistoryListsTheOldestPickToo() throws Exception {
        // The history is a comma-separated string stored under the "citys" key in the "place_data"
        // preferences file.
        MySharedPreferences.setString(RuntimeEnvironment.getApplication(), "citys", "北京,上海", "place_data");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotAddressActivity.class)
                .putExtra("location", "山东").putExtra("city", "河南");
        HotAddressActivity activity = Robolectric.buildActivity(HotAddressActivity.class, intent).setup().get();

        GridView visits = (GridView) activity.findViewById(R.id.mv_visit_address);
        // The current city from the extras comes first, followed by the stored cities in reverse
        // order of the stored string.
        assertEquals(Arrays.asList("河南", "上海", "北京"), Harness.texts(visits));

        activity.findViewById(R.id.location_city).performClick();
        // 1116 is the result code callers of this screen look for; the located city name comes
        // back in the "hotBean" extra, not the "city" one.
        assertEquals(1116, shadowOf(activity).getResultCode());
        assertEquals("山东", shadowOf(activity).getResultIntent().getStringExtra("hotBean"));
    }
}
