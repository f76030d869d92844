/*
 * Follows the daily sign-in from MainActivity's home page. The menu item is found by its visible
 * label, the started intent is followed into UserSignActivity, and the test checks the total, the
 * +5 animation overlay and the record list. The same controller is then paused and resumed, as
 * when the user returns the same day, and no further credit, animation or record may appear. A
 * backend is started for each test and stopped afterward.
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;

@RunWith(RobolectricTestRunner.class)
public class UserSignActivityTest {

    private Backend backend;

    @Before
    public void start() {
        backend = Harness.startBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The first shown TextView with this text, or null. */
    private static TextView find(View view, String text) {
        // Searches depth-first in child order, and a match on a view wins over its children.
        // isShown leaves out views hidden themselves or through an ancestor, so a hidden copy of
        // the label is skipped.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when no shown TextView in the subtree has exactly this text.
        return null;
    }

    @Test
    public void signingInTwiceInADayGivesCreditsOnce() throws Exception {
        Harness.login(backend, "13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        Harness.idleUntil(() -> find(home, "每日签到") != null);
        View menu = find(home, "每日签到");
        // The label itself may have no listener, so the loop climbs to the nearest ancestor that
        // has one, which is the menu item the label sits in.
        while (!menu.hasOnClickListeners()) {
            menu = (View) menu.getParent();
        }
        menu.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(UserSignActivity.class.getName(), started.getComponent().getClassName());

        // The controller is kept so that the same instance can be paused and resumed later.
        ActivityController<UserSignActivity> controller = Robolectric.buildActivity(UserSignActivity.class, started).setup();
        UserSignActivity activity = controller.get();
        TextView total = (TextView) activity.findViewById(R.id.tvTotalCount);
        ListView records = (ListView) activity.findViewById(R.id.lv_record);
        View overlay = activity.findViewById(R.id.view_animation);
        TextView slide = (TextView) activity.findViewById(R.id.textCount);
        // Nothing is clicked on this screen: opening it is enough for the total to reach 5
        // credits.
        Harness.idleUntil(() -> "我的金蛋：5".equals(total.getText().toString()));
        // the first of the day: the coin egg turns and "+5" slides up over the overlay, which then goes
        assertEquals("+5", slide.getText().toString());
        AnimationDrawable egg = (AnimationDrawable) ((ImageView) activity.findViewById(R.id.cornLoading)).getBackground();
        // The egg's background is a four-frame animation.
        assertEquals(4, egg.getNumberOfFrames());
        // Moving the main looper 1200 ms ahead lets the animation end and the overlay hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(View.GONE, overlay.getVisibility());
        // Harness.texts lists the row's texts. Index 0 is the label and index 2 the credit change;
        // index 1 is not checked.
        List<String> record = Harness.texts(records.getAdapter().getView(0, null, records));
        assertEquals(Arrays.asList("每日签到", "+5"), Arrays.asList(record.get(0), record.get(2)));

        // back on the screen the same day: signed already, no more credits, no "+5" again
        slide.setText("");
        // The slide text was cleared just before, so any text there later could only come from a
        // second award. The current adapter is kept so that the wait below can tell when the
        // reload has replaced it.
        ListAdapter first = records.getAdapter();
        // Pausing and then resuming runs onResume again, which reloads the screen as a return to
        // it would.
        controller.pause().resume();
        Harness.idleUntil(() -> records.getAdapter() != first);
        assertEquals("我的金蛋：5", total.getText().toString());
        assertEquals("", slide.getText().toString());
        assertEquals(View.GONE, overlay.getVisibility());
        // Still a single record, so the second visit on the same day added nothing.
        assertEquals(1, records.getAdapter().getCount());
    }
}
