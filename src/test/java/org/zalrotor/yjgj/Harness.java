package org.zalrotor.yjgj;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;

/**
 * The tests' one shared helper: starts the backend stand-in on the port the app's host names
 * lead to, and runs the main looper until a condition holds, so that answers from the
 * background HTTP threads reach their callbacks.
 */
public final class Harness {

    private Harness() {
    }

    /** A backend stand-in with a fresh store from its seed; stop it after the test. */
    public static Backend startBackend() {
        return Backend.start(18002);
    }

    /**
     * Logs the phone's user in on the stand-in (its SMS code, then User/login) and stores the
     * token and user id as the login screen does. Returns the login's result.
     */
    public static JsonObject login(Backend backend, String mobile) throws Exception {
        post("User/sendSmsCode", "mobile=" + mobile);
        JsonObject user = post("User/login", "mobile=" + mobile + "&code=" + backend.lastSmsCode(mobile))
                .getAsJsonObject("result");
        Config.Token.setToken(RuntimeEnvironment.getApplication(), user.get("token").getAsString());
        MySharedPreferences.setString(RuntimeEnvironment.getApplication(), "userId", user.get("id").getAsString(), "user_data");
        return user;
    }

    /** A form POST to the stand-in, with the stored token; returns the answer's envelope. */
    public static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("https://127.0.0.1:18002/" + path).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("token", Config.Token.getToken(RuntimeEnvironment.getApplication()));
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** The texts of the shown TextViews under root, in layout order (on screen, when attached). */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean offScreen = view.isAttachedToWindow() && !view.getGlobalVisibleRect(new Rect());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && !offScreen) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A finger drag from fromY to toY across the view. */
    public static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** A pull-to-refresh list's header words: 下拉刷新 when done, 正在刷新… while refreshing. */
    public static String headTip(View list) {
        return ((TextView) list.findViewById(R.id.head_tipsTextView)).getText().toString();
    }

    /** Idles the main looper until the condition holds, for at most 15 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached within 15 s");
            }
            Thread.sleep(10);
        }
    }
}
