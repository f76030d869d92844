/*
 * Tests the tools tab of MainActivity, which pages through one score fragment per henhouse in a
 * ViewPager. coop creates a henhouse on the backend and reads its id back. openTools clicks the
 * tab and idles once, page reaches a fragment's view through MyFragmentPagerAdapter, row reads a
 * score item after the list headers, and shown reads the arc's private value by reflection. The
 * tests cover scores from immunisations, the empty state and its broadcast, item navigation and
 * the header colour bands.
 */
package org.zalrotor.yjgj.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import backend.Backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.lang.reflect.Field;
import java.time.Duration;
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
import org.zalrotor.yjgj.control.bean.messageReceive.ScoreData;
import org.zalrotor.yjgj.ui.activity.AdvertisingActivity;
import org.zalrotor.yjgj.ui.activity.ImmunizationRecordActivity;
import org.zalrotor.yjgj.ui.activity.LoginOneActivity;
import org.zalrotor.yjgj.ui.activity.MainActivity;
import org.zalrotor.yjgj.ui.activity.WebActivity;
import org.zalrotor.yjgj.ui.adapter.MyFragmentPagerAdapter;
import org.zalrotor.yjgj.ui.view.ColorArcProgressBar;

@RunWith(RobolectricTestRunner.class)
public class MyToolsFragmentTest {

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
    public void twoHenhousesShowTwoScorePagesWithTheirScores() throws Exception {
        Harness.login(backend, "13800000001");
        String a = coop("一号鸡舍", "海兰褐");
        coop("二号鸡舍", "京红");
        // Marks immunisations 1 to 7 done for the first henhouse only, so the second stays at
        // zero.
        for (int id = 1; id <= 7; id++) {
            Harness.post("User/setImm", "coop_id=" + a + "&immunity_id=" + id);
        }
        ViewPager pager = openTools(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Waits until the adapter holds one page per henhouse.
        Harness.idleUntil(() -> pager.getAdapter().getCount() == 2);
        // Three seconds of looper time let the arc animate to its final value before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View first = page(pager, 0), second = page(pager, 1);
        assertTrue(Harness.texts(first).containsAll(Arrays.asList("工具", "一号鸡舍", "海兰褐")));
        // Switches to page 1 without a smooth scroll, and the idle then lets the pager settle.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Harness.texts(second).containsAll(Arrays.asList("二号鸡舍", "京红")));
        // all seven immunisations done: 科学防疫's 20 points, the other items nothing yet
        assertEquals(20f, shown(first), 0);
        // A delta of 0 makes the comparison exact. The second henhouse has no immunisations done,
        // so its arc shows 0.
        assertEquals(0f, shown(second), 0);
        // Row 0 is the immunisation item, and on the first page it shows the points earned.
        assertTrue(Harness.texts(row(first, 0)).contains("+20分"));
        assertEquals(View.VISIBLE, row(second, 0).findViewById(R.id.jg).getVisibility());
        // the swipe arrow on every page but the last
        assertEquals(View.VISIBLE, first.findViewById(R.id.arrow_tool).getVisibility());
        // On the last page the arrow is INVISIBLE rather than GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.arrow_tool).getVisibility());
    }

    @Test
    public void noHenhouseShowsTheEmptyStateUntilOneIsBuilt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // logged out, the tab asks for the login first
        main.findViewById(R.id.rb_tools).performClick();
        // While logged out, the tab click starts the login screen instead of showing the tools.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginOneActivity.class.getName(), login.getComponent().getClassName());
        Harness.login(backend, "13800000001");
        // Passing RESULT_OK back for that login intent, after the real login, makes the activity
        // show the tab with the account's data.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        // no_data is looked up on each poll because the tab's view may not exist yet.
        Harness.idleUntil(() -> main.findViewById(R.id.no_data) != null
                && main.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        View noData = main.findViewById(R.id.no_data);
        assertTrue(Harness.texts(noData).contains("您还没有建立鸡舍哦~赶紧新建一个吧！"));

        coop("一号鸡舍", "海兰褐");
        // The buildhenhouse broadcast makes the tab load its henhouses again.
        main.sendBroadcast(new Intent("buildhenhouse"));
        ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
        Harness.idleUntil(() -> pager.getAdapter().getCount() == 1);
        // Once a page exists, the empty view is hidden as INVISIBLE.
        assertEquals(View.INVISIBLE, noData.getVisibility());
    }

    @Test
    public void anImmunisationMarkedDoneShowsTheNewScore() throws Exception {
        Harness.login(backend, "13800000001");
        String a = coop("一号鸡舍", "海兰褐");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = openTools(main);
        Harness.idleUntil(() -> pager.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The fragment is kept so that the wait below can tell, by identity, when the adapter has
        // built a new one.
        Object before = ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(0);
        assertEquals(0f, shown(page(pager, 0)), 0);

        // what the immunisation record screen does when a row is marked done
        Harness.post("User/setImm", "coop_id=" + a + "&immunity_id=1");
        // The broadcast carries the id of the henhouse whose score changed.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("immunization_ok").putExtra("coop_id", a));
        // Waits until page 0 is a new fragment, and Fragment.getView is null until that fragment's
        // view has been created.
        Harness.idleUntil(() -> ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(0) != before
                && page(pager, 0) != null);
        // Lets the new arc animate. 20 * 1 / 7 is 2.857..., which the arc shows as 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // one of the seven immunisations: 20 * 1 / 7 points
        assertEquals(3f, shown(page(pager, 0)), 0);
    }

    @Test
    public void itemsOpenTheirScreens() throws Exception {
        Harness.login(backend, "13800000001");
        String a = coop("一号鸡舍", "海兰褐");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = openTools(main);
        Harness.idleUntil(() -> pager.getAdapter().getCount() == 1);
        View page = page(pager, 0);

        // Row 0 opens the immunisation record and passes this henhouse's id as coop_id.
        row(page, 0).performClick();
        Intent imm = shadowOf(main).getNextStartedActivity();
        assertEquals(ImmunizationRecordActivity.class.getName(), imm.getComponent().getClassName());
        assertEquals(a, imm.getStringExtra("coop_id"));
        // Row 1 opens the advertising screen. Row 2 is not tried, and row 3 opens a web page
        // titled with the item's name.
        row(page, 1).performClick();
        assertEquals(AdvertisingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(page, 3).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("产蛋率", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("webUrl").endsWith("a=eggRate_show"));
    }

    @Test
    public void theHeaderColourFollowsTheScoreBand() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each pair is a total score and the colour the header should take for it. 59 and 60 get
        // different colours, so a band starts at 60, and 91 falls in a third band.
        int[][] bands = {{59, R.color.red}, {60, R.color.yjgj_title_color_blue}, {91, R.color.blue}};
        for (int[] band : bands) {
            // Gson's fromJson accepts the unquoted names and single quotes. Only the fields the
            // header needs are set.
            ScoreData data = new Gson().fromJson("{coop_id:'1',coop_name:'一号鸡舍',total_code:" + band[0] + "}",
                    ScoreData.class);
            ScoreFragment score = ScoreFragment.getInstance(0, data);
            // Each fragment is added directly into framemain, outside the pager, and removed at
            // the end of the loop so that the next band starts fresh.
            main.getSupportFragmentManager().beginTransaction().add(R.id.framemain, score).commit();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Both backgrounds are plain ColorDrawables, and the header and the title bar must
            // carry the same band colour.
            int header = ((ColorDrawable) score.getView().findViewById(R.id.header).getBackground()).getColor();
            int title = ((ColorDrawable) score.getView().findViewById(R.id.include_view).getBackground()).getColor();
            assertEquals("score " + band[0], main.getResources().getColor(band[1]), header);
            assertEquals("score " + band[0], header, title);
            main.getSupportFragmentManager().beginTransaction().remove(score).commit();
        }
    }

    /** Creates a henhouse on the stand-in and returns its id. */
    private static String coop(String name, String breed) throws Exception {
        // init_time is the current Unix time in seconds.
        Harness.post("Coop/create", "coop_name=" + name + "&hens_breed=" + breed + "&init_count=500"
                + "&init_time=" + System.currentTimeMillis() / 1000 + "&init_days=1&feed_breed=玉米&feed_price=2.5");
        JsonArray coops = Harness.post("Coop/show", "").getAsJsonArray("result");
        // The last entry of Coop/show is taken as the henhouse just created.
        return coops.get(coops.size() - 1).getAsJsonObject().get("id").getAsString();
    }

    private static ViewPager openTools(MainActivity main) {
        main.findViewById(R.id.rb_tools).performClick();
        // One idle runs the tab's fragment transaction so that vPager can be found.
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewPager) main.findViewById(R.id.vPager);
    }

    private static View page(ViewPager pager, int i) {
        return ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The score item row i of a page (after the list's header). */
    private static View row(View page, int i) {
        ListView list = (ListView) page.findViewById(R.id.listview);
        // Header views come first in the adapter, so item 0 sits at index getHeaderViewsCount.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** The value the arc shows. */
    private static float shown(View page) throws Exception {
        // currentValue is private, so reflection reads it. Its value is animated, which is why the
        // tests idle before reading it.
        Field value = ColorArcProgressBar.class.getDeclaredField("currentValue");
        value.setAccessible(true);
        return value.getFloat(page.findViewById(R.id.bar1));
    }
}
