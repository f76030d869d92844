/*
 * Checks, with no backend started, that both the camera list and the player report that no camera
 * was found, and that the player's left menu closes it. The list test waits for the empty view;
 * the player is opened with a camera id and token as extras.
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;

@RunWith(RobolectricTestRunner.class)
public class YsActivityTest {

    @Test
    public void theCameraListAndPlayerSayNoCameraIsFound() throws Exception {
        YsActivity list = Robolectric.buildActivity(YsActivity.class).setup().get();
        TextView empty = (TextView) list.findViewById(R.id.empty_view);
        // The empty view turns visible only after the lookup finishes, so the test polls instead
        // of asserting right after setup.
        Harness.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("未找到摄像头", empty.getText().toString());

        Intent play = new Intent(RuntimeEnvironment.getApplication(), YsPlayActivity.class)
                .putExtra("camera_id", "C12345678").putExtra("camera_token", "t");
        YsPlayActivity player = Robolectric.buildActivity(YsPlayActivity.class, play).setup().get();
        // The message is searched among all of the window's texts, since no view id is known for
        // it.
        assertTrue(Harness.texts(player.getWindow().getDecorView()).contains("未找到摄像头，播放失败"));
        player.findViewById(R.id.tvLeftMenu).performClick();
        // isFinishing turns true as soon as finish is called, so no looper idle is needed after
        // the click.
        assertTrue(player.isFinishing());
    }
}
