/*
 * Drives the ranking screen under Robolectric against a backend that Harness starts before each
 * test and that is stopped after it. Each test logs in through Harness and reaches the screen
 * through openRanking, which goes through MainActivity's person tab and builds a
 * RankingListActivity from the intent that tab started. Rows are read through the adapter with row
 * and likes, offset past the header views so that index 0 is the first ranked user. The tests
 * cover ordering by credits, liking a row or the user's own header, a refresh that fails, and the
 * share popup.
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;

@RunWith(RobolectricTestRunner.class)
public class RankingListActivityTest {

    /**
     * Reassigned in the network test, which stops this backend and starts a new one so that the
     * teardown still has a running instance to stop.
     */
    private Backend backend;

    @Before
    public void start() {
        backend = Harness.startBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The me tab's 养鸡排行, as the logged-in user, until the first page is shown. */
    private RankingListActivity openRanking() throws Exception {
        // setup runs create, start and resume. The click on rb_person switches tabs, and yjRanking
        // cannot be found until that tab's view is inflated, hence the wait.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_person).performClick();
        Harness.idleUntil(() -> main.findViewById(R.id.yjRanking) != null);
        main.findViewById(R.id.yjRanking).performClick();
        // Under Robolectric the click only records the intent, and building the ranking activity
        // from it passes on whatever extras MainActivity set.
        Intent started = shadowOf(main).getNextStartedActivity();
        RankingListActivity activity = Robolectric.buildActivity(RankingListActivity.class, started).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_ranking);
        // The count includes header and footer views, so a list holding only those is still
        // loading; a count above them means at least one ranked row has arrived.
        Harness.idleUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return activity;
    }

    private static View row(ListView list, int i) {
        // A null convertView makes the adapter inflate a fresh row on each call, so callers fetch
        // the row again after an update rather than keeping an old view.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static String likes(View row) {
        return ((TextView) row.findViewById(R.id.tv_like)).getText().toString();
    }

    @Test
    public void rankingAfterTwoSignInsOrdersUsersByCredits() throws Exception {
        // Each signIn post counts for the user logged in just before it, and adds 5 to the credits
        // given in the trailing comment: 12 becomes 17 and 0 becomes 5.
        Harness.login(backend, "13900000003");   // 王老板, 12
        Harness.post("User/signIn", "");
        Harness.login(backend, "13800000001");   // new, 0
        Harness.post("User/signIn", "");

        RankingListActivity activity = openRanking();
        ListView list = (ListView) activity.findViewById(R.id.list_ranking);
        List<String> names = new ArrayList<>();
        // Subtracting the header and footer views leaves only the ranked users, in the order they
        // are shown.
        for (int i = 0; i < list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
            View row = row(list, i);
            names.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + likes(row));
        }
        // Rows are ordered by descending count. The new user has no name, so its phone number is
        // shown with the middle digits starred.
        assertEquals(Arrays.asList("张大姐 35", "李师傅 28", "王老板 17", "138****0001 5"), names);
        // the user's own row in the header
        assertEquals("第4名", ((TextView) activity.findViewById(R.id.tv_ranking)).getText().toString());
        // The header outside the list repeats the logged-in user's own rank and count: 4th with 5.
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_like)).getText().toString());
    }

    @Test
    public void aLikeShowsOnTheRow() throws Exception {
        Harness.login(backend, "13800000001");
        ListView list = (ListView) openRanking().findViewById(R.id.list_ranking);

        // The click goes to the zanll container, not to the icon. Row 1 shows 28 before it, and
        // the wait expects 29.
        row(list, 1).findViewById(R.id.zanll).performClick();
        // Each poll calls row again, because only a freshly inflated view reflects the adapter's
        // current data.
        Harness.idleUntil(() -> "29".equals(likes(row(list, 1))));
        ImageView like = (ImageView) row(list, 1).findViewById(R.id.iv_like);
        // getCreatedFromResId tells which drawable resource the background was built from, so this
        // checks for the liked icon without comparing images.
        assertEquals(R.mipmap.ic_like, shadowOf(like.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aLikeGivenElsewhereShowsTheStandInsMessageAndLeavesTheRow() throws Exception {
        // login returns the user's JSON, whose id is needed as my_id in the direct server call
        // below.
        String me = Harness.login(backend, "13800000001").get("id").getAsString();
        ListView list = (ListView) openRanking().findViewById(R.id.list_ranking);
        // The like is given on the server after the list has loaded, so row 0 on screen still
        // looks not yet liked.
        Harness.post("User/addGood", "user_id=901&my_id=" + me + "&type=1");

        row(list, 0).findViewById(R.id.zanll).performClick();
        // The server's refusal reaches the user as a toast, and the test waits for that text.
        Harness.idleUntil(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 keeps 35, so a refused like leaves the shown count unchanged.
        assertEquals("35", likes(row(list, 0)));
    }

    @Test
    public void theOwnHeaderLikeIsWiredAndToggles() throws Exception {
        Harness.login(backend, "13800000001");
        RankingListActivity activity = openRanking();
        TextView count = (TextView) activity.findViewById(R.id.tv_like);

        // The same header icon both likes and unlikes: the first click takes the count from 0 to 1
        // and the second brings it back to 0.
        activity.findViewById(R.id.iv_like).performClick();
        Harness.idleUntil(() -> "1".equals(count.getText().toString()));
        activity.findViewById(R.id.iv_like).performClick();
        Harness.idleUntil(() -> "0".equals(count.getText().toString()));
    }

    @Test
    public void aPullWhileTheServerIsUnreachableEndsItsRefresh() throws Exception {
        Harness.login(backend, "13800000001");
        ListView list = (ListView) openRanking().findViewById(R.id.list_ranking);
        // Stopping the backend before the drag makes the refresh request fail.
        backend.stop();
        Harness.drag(list, 5, 420);
        // Right after the drag the header shows its refreshing text, before any network result
        // comes back.
        assertEquals("正在刷新…", Harness.headTip(list));
        Harness.idleUntil(() -> "网络连接错误。".equals(ShadowToast.getTextOfLatestToast()));
        // Once the error toast appears, the header tip is back to its pull prompt, so a failed
        // request still ends the refresh.
        assertEquals("下拉刷新", Harness.headTip(list));
        // Restarted so that stop in the teardown has a live backend.
        backend = Harness.startBackend();
    }

    @Test
    public void shareOffersWeChatsDownloadAndAppRegisterRunsOnItsBroadcast() throws Exception {
        Harness.login(backend, "13800000001");
        RankingListActivity activity = openRanking();

        activity.findViewById(R.id.tvRightMenu).performClick();
        // The share menu is not tied to a view id here, so the test takes the application's latest
        // popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.share_wechat).performClick();
        // Choosing the WeChat entry dismisses the popup before the dialog is checked.
        Harness.idleUntil(() -> !popup.isShowing());
        // the WeChat stand-in counts as not installed: nothing is sent, the download page is offered
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有安装微信，是否去下载？", shadowOf(dialog).getMessage().toString());

        // hasReceiverForIntent confirms that a receiver for this action is registered, before the
        // broadcast is sent to it.
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(refresh));
        RuntimeEnvironment.getApplication().sendBroadcast(refresh);
        // The always-true condition gives idleUntil nothing to wait for. The test passes as long
        // as handling the broadcast raises no exception.
        Harness.idleUntil(() -> true);
    }
}
