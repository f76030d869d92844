/*
 * Opens each web-backed screen with an intent and checks, through Robolectric's WebView shadow,
 * the URL it loaded and its action bar title. WebActivity takes webUrl and title extras and sets
 * its result from the position it was given. ClauseActivity, ConsultActivity and
 * AgronomistsActivity take a url extra and use fixed titles. AdvertisingActivity needs no extra
 * and builds its own product URL. No backend is started, since only the requested URL is compared.
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zalrotor.yjgj.R;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * The shadowed WebView records this URL without fetching it, so any well-formed address
     * serves.
     */
    private static final String PAGE = "https://api1.service.example:18002/Article/show/id/1";

    @Test
    public void eachWebScreenLoadsThePageItIsGivenUnderItsTitle() {
        // description is left empty, and position 2 is the value the result has to send back.
        Intent article = new Intent().putExtra("webUrl", PAGE).putExtra("title", "春季蛋鸡饲养要点")
                .putExtra("description", "").putExtra("position", 2);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, article).setup().get();
        assertEquals(PAGE, loaded(web, R.id.webview_url));
        assertEquals("春季蛋鸡饲养要点", title(web));
        // the article list counts the view on the position it gets back
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals(2, shadowOf(web).getResultIntent().getIntExtra("position", -1));

        Intent page = new Intent().putExtra("url", PAGE);
        // These three screens share the wv_cluase WebView id and read the url extra instead of
        // webUrl.
        ClauseActivity clause = Robolectric.buildActivity(ClauseActivity.class, page).setup().get();
        assertEquals(PAGE, loaded(clause, R.id.wv_cluase));
        assertEquals("条款详情", title(clause));
        ConsultActivity consult = Robolectric.buildActivity(ConsultActivity.class, page).setup().get();
        assertEquals(PAGE, loaded(consult, R.id.wv_cluase));
        assertEquals("在线咨询", title(consult));
        AgronomistsActivity signUp = Robolectric.buildActivity(AgronomistsActivity.class, page).setup().get();
        assertEquals(PAGE, loaded(signUp, R.id.wv_cluase));
        assertEquals("农技师报名", title(signUp));
        AdvertisingActivity insurance = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
        // Only the path suffix is checked, leaving the host to whatever the screen is built with.
        assertTrue(loaded(insurance, R.id.wv_cluase).endsWith("/Product/detail/id/1"));
        assertEquals("蛋鸡保险", title(insurance));
    }

    private static String loaded(Activity activity, int webView) {
        // getLastLoadedUrl returns the argument of the most recent loadUrl call.
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTtileActionBar)).getText().toString();
    }
}
