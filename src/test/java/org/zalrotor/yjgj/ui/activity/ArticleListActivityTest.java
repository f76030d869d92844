/*
 * Checks the article list reached from the home tab: it loads a second page from its footer, opens
 * an article in a web screen and updates the view count from that screen's result. The `find`
 * helper searches the home screen's view tree for the menu label, and `rows` counts only the
 * article rows. The test then drives the list's adapter directly, reading rows through `getView`
 * rather than from laid-out children.
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;

@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest {

    /**
     * Started before each test and stopped after it, so every test sees the same twelve articles.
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

    /** The first shown TextView with this text, or null. */
    private static TextView find(View view, String text) {
        // `isShown` skips a hidden view that happens to carry the same label, so the match is one
        // the user could tap.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        // The search is depth first in child order, so the first match in that walk is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int rows(ListView list) {
        // Headers and footers take list positions too, so they are subtracted to leave only
        // article rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theSecondPageAndTheViewCountAfterReading() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        Harness.idleUntil(() -> find(home, "养鸡知识") != null);
        View menu = find(home, "养鸡知识");
        // The label itself has no click listener, so the loop climbs the parents until it reaches
        // the view that handles the tap.
        while (!menu.hasOnClickListeners()) {
            menu = (View) menu.getParent();
        }
        menu.performClick();
        ArticleListActivity activity = Robolectric.buildActivity(ArticleListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_article);
        // The first page holds ten of the twelve articles.
        Harness.idleUntil(() -> rows(list) == 10);

        // the footer asks for page 2: the last two of the stand-in's twelve
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        Harness.idleUntil(() -> rows(list) == 12);
        // Headers come before the rows, so the twelfth article's position is the header count plus
        // 11.
        assertTrue(Harness.texts(list.getAdapter().getView(list.getHeaderViewsCount() + 11, null, list))
                .contains("疫苗的保存与运输"));

        // the newest article (33 views) opens in WebActivity, which loads its page
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("33", ((TextView) first.findViewById(R.id.tvArticleCount)).getText().toString());
        first.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("夏季防暑降温", web.getStringExtra("title"));
        // The page the web screen would load is fetched directly; it reads 阅读 34, the view count
        // after this visit.
        try (InputStream in = new URL(web.getStringExtra("webUrl")).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            assertTrue(s.useDelimiter("\\A").next().contains("阅读 34"));
        }
        // The web screen returns the row's position, so the list can find the row and bump its
        // count from 33 to 34.
        shadowOf(activity).receiveResult(web, Activity.RESULT_OK,
                new Intent().putExtra("position", web.getIntExtra("position", -1)));
        // A fresh row view is drawn from the adapter so it reflects the updated item, not the old
        // one.
        first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("34", ((TextView) first.findViewById(R.id.tvArticleCount)).getText().toString());
    }
}
