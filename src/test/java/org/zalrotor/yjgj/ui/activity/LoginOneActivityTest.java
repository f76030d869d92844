/*
 * Drives the login screen against a backend started for each test. The first test comes from the
 * main screen's henhouse tab, requests a code and reads it back from the backend. It then logs in
 * and checks the saved token, user id, address and keeper name, the me tab updated by broadcast
 * and the henhouse screen launched on return. The second test enters a code that differs from the
 * sent one, checks that nothing is saved and that the destroyed screen's countdown stops. The
 * third walks the form's validation messages in order and follows the agreement link, with every
 * tap going through click.
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class LoginOneActivityTest {

    private static final String MOBILE = "13800000001";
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
    public void logsInWithTheStandInsCodeAndReturnsToTheOpener() throws Exception {
        // a returning user with an address, logged out on this phone
        Harness.login(backend, MOBILE);
        // The add_text that the login later stores combines the backend's province and city names
        // with the street address given here.
        Harness.post("Address/create", "name=张三&mobile=13900000009&province_id=10&city_id=1001&address=历下区1号");
        // Emptying the token and userId on the device makes the app act as logged out, while the
        // backend still knows the user and the address.
        Config.Token.setToken(RuntimeEnvironment.getApplication(), "");
        MySharedPreferences.setString(RuntimeEnvironment.getApplication(), "userId", "", "user_data");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = (TextView) main.findViewById(R.id.name);
        // With an empty token the me tab shows the login prompt instead of a name.
        assertEquals("登录/注册", name.getText().toString());
        main.findViewById(R.id.rb_list).performClick();
        // Without a login the henhouse tab starts the login screen for a result, and the request
        // code checked here is the one the main screen handles later.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1112, started.requestCode);

        LoginOneActivity login = Robolectric.buildActivity(LoginOneActivity.class, started.intent).setup().get();
        type(login, R.id.phone, MOBILE);
        click(login, R.id.sendAgain);
        TextView send = (TextView) login.findViewById(R.id.sendAgain);
        // The countdown text is set at the tap, before the backend replies; the next waits see the
        // send toast and then the count drop by one second.
        assertEquals("60秒后重新获取", send.getText().toString());
        Harness.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        Harness.idleUntil(() -> "59秒后重新获取".equals(send.getText().toString()));
        // The code comes from what the backend generated for this number, so the test does not
        // depend on a fixed code.
        type(login, R.id.verification, backend.lastSmsCode(MOBILE));
        click(login, R.id.login);
        // The screen finishes only after the backend accepts the code, so the test waits on
        // isFinishing.
        Harness.idleUntil(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertFalse(TextUtils.isEmpty(Config.Token.getToken(login)));
        assertFalse(TextUtils.isEmpty(MySharedPreferences.getString(login, "userId", "user_data")));
        assertEquals("山东省济南市历下区1号", MySharedPreferences.getString(login, "add_text", "user_data"));
        assertEquals("王建国", MySharedPreferences.getString(login, "Keeper_name", "user_data"));
        // the me tab follows the login_ok broadcast
        Harness.idleUntil(() -> "张三".equals(name.getText().toString()));
        // Feeding RESULT_OK back with the original intent makes the main screen continue to the
        // henhouse screen the tab asked for.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(HenhouseManagerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeShowsTheStandInsMessageAndStoresNothing() throws Exception {
        ActivityController<LoginOneActivity> screen = Robolectric.buildActivity(LoginOneActivity.class).setup();
        LoginOneActivity login = screen.get();
        type(login, R.id.phone, MOBILE);
        click(login, R.id.sendAgain);
        // The wrong code is chosen against the code actually sent, so the test first waits until
        // the backend has one.
        Harness.idleUntil(() -> backend.lastSmsCode(MOBILE) != null);
        // Whichever of "0000" and "1111" differs from the sent code is typed, so the login always
        // fails: if the sent code is 0000 it types 1111, otherwise 0000.
        type(login, R.id.verification, "0000".equals(backend.lastSmsCode(MOBILE)) ? "1111" : "0000");
        click(login, R.id.login);
        Harness.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertTrue(TextUtils.isEmpty(Config.Token.getToken(login)));
        assertTrue(TextUtils.isEmpty(MySharedPreferences.getString(login, "userId", "user_data")));

        // leaving the screen stops its resend countdown
        screen.pause().stop().destroy();
        // The text is captured after destroy; if the timer were still running, the one-second
        // sleep and the looper flush would change it.
        String countdown = ((TextView) login.findViewById(R.id.sendAgain)).getText().toString();
        Thread.sleep(1200);
        // An always-true condition only lets queued main-looper work run before the comparison.
        Harness.idleUntil(() -> true);
        assertEquals(countdown, ((TextView) login.findViewById(R.id.sendAgain)).getText().toString());
    }

    @Test
    public void theFormSaysWhatIsWrongAndTheAgreementLinkOpensTheClause() throws Exception {
        LoginOneActivity login = Robolectric.buildActivity(LoginOneActivity.class).setup().get();
        TextView send = (TextView) login.findViewById(R.id.sendAgain);
        // An empty phone number must leave the resend button as it was, so its idle text is kept
        // for the comparison.
        String idle = send.getText().toString();
        click(login, R.id.sendAgain);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(idle, send.getText().toString());
        // Each step clears the previous complaint and exposes the next one. A seven-digit number
        // is rejected as malformed, a valid number without a code asks for the code, and tapping
        // cb turns the agreement off, which blocks the login.
        type(login, R.id.phone, "1380000");
        click(login, R.id.login);
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone, MOBILE);
        click(login, R.id.login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.verification, "1234");
        click(login, R.id.cb);
        click(login, R.id.login);
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());

        TextView warn = (TextView) login.findViewById(R.id.tv_login_one_warn);
        Spanned text = (Spanned) warn.getText();
        // The first ClickableSpan must cover exactly the agreement title, and calling onClick
        // directly skips hit-testing the text.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《注册与服务协议》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(warn);
        assertEquals(ClauseActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The screen ignores taps less than half a second apart (by the wall clock). */
    private static void click(Activity activity, int id) throws InterruptedException {
        // Sleeps for 510 ms, which is 10 ms over the half-second gap, and does this before every
        // tap, including the first in a test.
        Thread.sleep(510);
        activity.findViewById(id).performClick();
    }
}
