/*
 * Checks that the description screen shows exactly the title and the text passed through its own
 * getIntent factory, and that the left menu button closes it.
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;

@RunWith(RobolectricTestRunner.class)
public class DescActivityTest {

    @Test
    public void showsTheDescriptionItIsGivenAndGoesBack() {
        String text = "产蛋期每天光照16小时，饲料粗蛋白16%以上。";
        DescActivity activity = Robolectric.buildActivity(DescActivity.class,
                DescActivity.getIntent(RuntimeEnvironment.getApplication(), text)).setup().get();

        // Comparing the whole list of decor-view texts, rather than checking containment, also
        // proves that no other text is on screen.
        assertEquals(java.util.Arrays.asList("更多详情", text),
                Harness.texts(activity.getWindow().getDecorView()));
        activity.findViewById(R.id.tvLeftMenu).performClick();
        assertTrue(activity.isFinishing());
    }
}
