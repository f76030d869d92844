/*
 * Logs in, opens the Me tab and the about screen, then taps the about title eight times. The test
 * checks that the stored token survives seven taps and is cleared on the eighth. It then checks
 * that the Me tab already built in MainActivity switches back to its logged-out label and hides
 * its address row.
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;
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
import org.robolectric.shadows.ShadowToast;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.ui.common.Config;

@RunWith(RobolectricTestRunner.class)
public class ForUsActivityTest {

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
    public void eightTapsOnTheTitleLogOutAndTheMeTabFollows() throws Exception {
        Harness.login(backend, "13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_person).performClick();
        // The tab switch posts work to the main looper, so the looper is idled before the profile
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = (TextView) main.findViewById(R.id.name);
        // The masked phone number appears only after the profile has loaded from the backend,
        // which is why the test waits for it.
        Harness.idleUntil(() -> "138****0001".equals(name.getText().toString()));
        main.findViewById(R.id.aboutWe).performClick();
        ForUsActivity about = Robolectric.buildActivity(ForUsActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        assertTrue(Harness.texts(about.getWindow().getDecorView()).containsAll(Arrays.asList("关于养鸡管家", "版本 1.0")));

        View title = about.findViewById(R.id.text_title1);
        // Seven taps are one short of the logout threshold, so the token must still be non-empty
        // afterwards.
        for (int i = 0; i < 7; i++) {
            title.performClick();
        }
        assertFalse(TextUtils.isEmpty(Config.Token.getToken(about)));
        title.performClick();
        // Logging out stores an empty string rather than removing the token, so equality with ""
        // is the check.
        assertEquals("", Config.Token.getToken(about));
        assertEquals("您已退出登陆", ShadowToast.getTextOfLatestToast());
        // The Me tab updates through queued main-looper work, so the looper is idled before its
        // label and address row are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录/注册", name.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.dizhilan).getVisibility());
    }
}
