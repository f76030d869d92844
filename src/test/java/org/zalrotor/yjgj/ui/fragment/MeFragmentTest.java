/*
 * Tests the person tab of MainActivity: the address and keeper block, and the screen each row
 * opens. meTab opens the tab and idles the main looper once. opened clicks a row and turns the
 * recorded intent into a Class, so the tests compare screen classes. Logged out, the rows that
 * need an account start the login screen; after Harness.login, the same rows on the same activity
 * open their own screens.
 */
package org.zalrotor.yjgj.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.ui.activity.AddresListActivity;
import org.zalrotor.yjgj.ui.activity.AllOrdersActivity;
import org.zalrotor.yjgj.ui.activity.CouponsActivity;
import org.zalrotor.yjgj.ui.activity.FeedBackActivity;
import org.zalrotor.yjgj.ui.activity.ForUsActivity;
import org.zalrotor.yjgj.ui.activity.LoginOneActivity;
import org.zalrotor.yjgj.ui.activity.MainActivity;
import org.zalrotor.yjgj.ui.activity.MyBillsActivity;
import org.zalrotor.yjgj.ui.activity.RankingListActivity;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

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
    public void showsTheDefaultAddressAndKeeperAndFollowsANewDefault() throws Exception {
        Harness.login(backend, "13800000001");
        // With no other address for this user, this one is the address the tab shows.
        Harness.post("Address/create", "name=张三&mobile=13900000009&province_id=10&city_id=1001&address=历下区1号");
        MainActivity main = meTab();
        TextView shrAdd = (TextView) main.findViewById(R.id.shr_add);
        // The address text stays empty until the request returns, so the test waits for it.
        Harness.idleUntil(() -> shrAdd.getText().length() > 0);
        // Besides the address, allrl shows a keeper's name, phone and station, which come from the
        // server's data for this user and not from this test.
        assertTrue(Harness.texts(main.findViewById(R.id.allrl)).containsAll(Arrays.asList(
                "张三", "13900000009", "山东省济南市历下区1号", "王建国", "0531-86001234", "山东济南畜牧服务站")));

        // another screen makes a Beijing address the default and says so
        String id = Harness.post("Address/create", "name=李四&mobile=13900000008&province_id=1&city_id=101&address=朝阳区2号")
                .getAsJsonObject("result").get("id").getAsString();
        Harness.post("Address/setDefaultAddr", "address_id=" + id);
        // The newaddress broadcast makes the tab fetch the address again, now the Beijing one set
        // as default just above.
        main.sendBroadcast(new Intent("newaddress"));
        // Polls because the reload finishes asynchronously.
        Harness.idleUntil(() -> "北京市朝阳区2号".equals(shrAdd.getText().toString()));
        assertEquals("李四", ((TextView) main.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void rowsOpenTheirScreensAndAskForALoginFirstWhereTheyNeedOne() throws Exception {
        MainActivity main = meTab();
        // Logged out, the dizhilan address row is gone.
        assertEquals(View.GONE, main.findViewById(R.id.dizhilan).getVisibility());
        // While no user is logged in, each of these rows starts the login screen.
        for (int row : new int[]{R.id.civ_me_pic, R.id.allOrder, R.id.yjRanking, R.id.hirePurchase, R.id.tv_coupons}) {
            assertEquals(LoginOneActivity.class, opened(main, row));
        }
        assertEquals(FeedBackActivity.class, opened(main, R.id.feed_back));
        assertEquals(ForUsActivity.class, opened(main, R.id.aboutWe));
        // The call row shows a dialog with the hotline instead of starting an activity.
        main.findViewById(R.id.call).performClick();
        assertTrue(Harness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("400-800-1234"));

        // The login happens after the tab was built, and the rows now open their own screens, so
        // each row checks the login when it is clicked.
        Harness.login(backend, "13800000001");
        assertEquals(AllOrdersActivity.class, opened(main, R.id.allOrder));
        assertEquals(RankingListActivity.class, opened(main, R.id.yjRanking));
        assertEquals(MyBillsActivity.class, opened(main, R.id.hirePurchase));
        assertEquals(CouponsActivity.class, opened(main, R.id.tv_coupons));
        assertEquals(AddresListActivity.class, opened(main, R.id.dizhilan));
    }

    private static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_person).performClick();
        // One idle lets the tab's fragment transaction run so that its views exist.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Class<?> opened(MainActivity main, int row) throws ClassNotFoundException {
        main.findViewById(row).performClick();
        // getNextStartedActivity consumes the intent, so each call sees only what the last click
        // started; if the click started nothing, it returns null and the call fails.
        return Class.forName(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
