/*
 * Tests the feedback screen against a local backend. One test checks that an empty opinion is
 * refused with the server's message while the screen stays open, and that a real opinion closes
 * it. The other checks that destroying the screen while a request is in flight takes its loading
 * dialog down with it.
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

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
    public void feedbackReachesTheStandInAndTheScreenClosesWithItsMessage() throws Exception {
        // Only the submit test logs in; the dialog test needs just a request in flight, not a
        // successful one.
        Harness.login(backend, "13800000001");
        FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // an empty opinion: the stand-in refuses it and the screen stays
        feedBack.findViewById(R.id.tvRightMenu).performClick();
        Harness.idleUntil(() -> "请填写反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedBack.isFinishing());

        ((EditText) feedBack.findViewById(R.id.et_feed_back)).setText("希望鸡舍温度能按小时显示");
        feedBack.findViewById(R.id.tvRightMenu).performClick();
        // The screen finishes only on success, and the thank-you toast can appear after finishing,
        // so the test waits for each in turn.
        Harness.idleUntil(feedBack::isFinishing);
        Harness.idleUntil(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void closingTheScreenWhileARequestIsOutClosesItsLoadingDialog() throws Exception {
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class).setup();
        // startHttp is called directly so a request is pending, and its loading dialog is up,
        // before any lifecycle change.
        screen.get().startHttp();
        Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Running the screen through pause, stop and destroy must dismiss the dialog; a dialog
        // left showing after destroy would outlive its window.
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }
}
