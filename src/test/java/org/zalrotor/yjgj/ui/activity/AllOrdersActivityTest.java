/*
 * Exercises the list of all orders opened from the me tab, against a backend that `Harness` starts
 * and logs into before each test. Each test first stores orders through the `order` helper, then
 * opens the list with `openFromMeTab`, waits for rows to show and follows taps into the screens
 * they start. Robolectric does not launch started activities, so the tests read each `Intent` from
 * the shadow and build the next activity from it themselves. Results are fed back by hand with
 * `receiveResult`, in the same order the app would deliver them.
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;

@RunWith(RobolectricTestRunner.class)
public class AllOrdersActivityTest {

    /**
     * Started fresh in `start` and stopped in `stop`, so orders and paid states never carry over
     * between tests.
     */
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Harness.startBackend();
        Harness.login(backend, "13800000001");
        // Every test needs an address to exist before an order is created, because `order` sends
        // `address_id=1` with each one.
        Harness.post("Address/create", "name=Wang&mobile=13800000001&province_id=1&city_id=101&address=No.1");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void twoOrdersAreListedWithTheirStatusAndOpenTheirDetails() throws Exception {
        // The insurance order is created before the feed order, so the list's newest-first order
        // puts it second.
        String insurance = order("1", 1000, "2500.0");
        order("3", 2, "356.0");
        // Only the insurance order is marked paid; the feed order stays unpaid, so one row of each
        // status is checked.
        backend.setPaid(insurance);
        AllOrdersActivity activity = openFromMeTab();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.lv_my_insuran_order);
        // Rows arrive after the list's request returns, so the test waits instead of reading the
        // children right away.
        Harness.idleUntil(() -> list.getChildCount() >= 2);

        // newest first: the unpaid feed, then the paid insurance
        List<String> goods = Harness.texts(list.getChildAt(0));
        assertTrue(goods.toString(), goods.containsAll(Arrays.asList("蛋鸡5%预混料", "待支付", "x2", "合计：￥356.0（含运费）")));
        List<String> policy = Harness.texts(list.getChildAt(1));
        assertTrue(policy.toString(), policy.containsAll(Arrays.asList("蛋鸡养殖保险", "已支付", "x1000羽", "订单号：" + insurance)));

        // A paid insurance row opens the policy overview rather than the order detail, which the
        // other row's click shows.
        list.getChildAt(1).performClick();
        Intent over = shadowOf(activity).getNextStartedActivity();
        PolicyOverActivity overActivity = Robolectric.buildActivity(PolicyOverActivity.class, over).setup().get();
        assertTrue(Harness.texts(overActivity.getWindow().getDecorView()).containsAll(
                Arrays.asList("保单详情", "蛋鸡养殖保险", "NO." + insurance, "无限制", "2500.0")));

        // The unpaid row leads to the order detail, whose 重新支付 button is the one the pay-again
        // test presses.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PolicyDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        PolicyDetailNewActivity detailActivity = Robolectric.buildActivity(PolicyDetailNewActivity.class, detail).setup().get();
        assertTrue(Harness.texts(detailActivity.getWindow().getDecorView()).containsAll(
                Arrays.asList("订单详情", "蛋鸡5%预混料", "待支付", "重新支付")));
    }

    @Test
    public void aPolicyOpensItsTermsAndCallsTheClaimsLineOnceAllowed() throws Exception {
        backend.setPaid(order("2", 500, "1500.0"));
        AllOrdersActivity activity = openFromMeTab();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.lv_my_insuran_order);
        Harness.idleUntil(() -> list.getChildCount() >= 1);
        list.getChildAt(0).performClick();
        PolicyOverActivity policy = Robolectric.buildActivity(PolicyOverActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        TextView read = (TextView) policy.findViewById(R.id.tv_read);
        // The terms text holds two clickable spans, the treaty first and the notice second, and
        // each starts a web screen carrying the page in its `url` extra.
        ClickableSpan[] links = ((Spanned) read.getText()).getSpans(0, read.length(), ClickableSpan.class);
        links[0].onClick(read);
        assertEquals("http://www.farm-portal.example/Product/treaty/id/1.html",
                shadowOf(policy).getNextStartedActivity().getStringExtra("url"));
        links[1].onClick(read);
        assertEquals("http://www.farm-portal.example/Product/notice/id/1.html",
                shadowOf(policy).getNextStartedActivity().getStringExtra("url"));

        // 理赔：first the CALL_PHONE question; once allowed, the confirm dialog dials
        policy.findViewById(R.id.service_phone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(policy).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is recorded on the application and also passed to the activity's callback, as
        // the system would deliver it after the user allows.
        shadowOf(policy.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        policy.onRequestPermissionsResult(2, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The confirm dialog appears only after the grant, and its sure button starts the
        // `ACTION_CALL` intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Intent call = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getDataString(), call.getDataString().endsWith("400-800-1234"));
    }

    @Test
    public void payingAgainFromTheDetailRefreshesTheList() throws Exception {
        String sn = order("3", 2, "356.0");
        AllOrdersActivity activity = openFromMeTab();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.lv_my_insuran_order);
        Harness.idleUntil(() -> list.getChildCount() >= 1);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        PolicyDetailNewActivity detailActivity = Robolectric.buildActivity(PolicyDetailNewActivity.class, detail).setup().get();

        detailActivity.findViewById(R.id.but_again_pay).performClick();
        Intent cashier = shadowOf(detailActivity).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(sn, cashier.getStringExtra("order_sn"));
        assertEquals("356.0", cashier.getStringExtra("price"));

        // the cashier paid it and answers OK: the detail closes with OK, and the list asks again
        backend.setPaid(sn);
        shadowOf(detailActivity).receiveResult(cashier, Activity.RESULT_OK, null);
        assertTrue(detailActivity.isFinishing());
        // The detail's own result code is forwarded to the list, which reloads on it; the test
        // then waits for the new status.
        shadowOf(activity).receiveResult(detail, shadowOf(detailActivity).getResultCode(), null);
        Harness.idleUntil(() -> list.getChildCount() >= 1 && Harness.texts(list.getChildAt(0)).contains("待发货"));
    }

    @Test
    public void pullingUpLoadsTheNextPageAndRefreshStartsAgain() throws Exception {
        // Eleven orders is one more than the first page of ten, so a second page exists.
        for (int i = 0; i < 11; i++) {
            order("1", 100 + i, "250.0");
        }
        AllOrdersActivity activity = openFromMeTab();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.lv_my_insuran_order);
        // ten orders and the load-more footer
        Harness.idleUntil(() -> list.getAdapter().getItemCount() == 11);

        list.scrollToPosition(10);
        Harness.idleUntil(() -> !list.canScrollVertically(1));
        // The upward drag at the bottom loads page two, adding the eleventh order: 11 orders plus
        // the footer make 12.
        Harness.drag(activity.findViewById(R.id.xrefreshview), 400, 100);
        Harness.idleUntil(() -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        Harness.idleUntil(() -> !list.canScrollVertically(-1));
        // The downward drag at the top refreshes from page one, which drops back to ten orders
        // plus the footer, so 11.
        Harness.drag(activity.findViewById(R.id.xrefreshview), 100, 500);
        Harness.idleUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void noOrdersShowsTheEmptyState() throws Exception {
        AllOrdersActivity activity = openFromMeTab();
        View nolist = activity.findViewById(R.id.nolist);
        // With no orders stored, the empty view becomes visible and the adapter holds no items,
        // not even the footer.
        Harness.idleUntil(() -> nolist.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.lv_my_insuran_order)).getAdapter().getItemCount());
    }

    /** An order of the product made on the stand-in; returns its order_sn. */
    private String order(String product, int amount, String payable) throws Exception {
        // `payable` is sent as the goods total as well, and the instalment fields are zero, so
        // each order is a plain one-off payment.
        return Harness.post("Order/create", "source_id=" + product + "&amount=" + amount + "&payable=" + payable
                + "&goods_total_price=" + payable + "&pay_count=0&payment=0&percount_pay=0&total_loan=0&address_id=1")
                .getAsJsonObject("result").get("order_sn").getAsString();
    }

    /** The me tab's 全部订单 row, as the user opens it from the app's start. */
    private AllOrdersActivity openFromMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The me tab's content loads on the main looper, so it is idled before the `allOrder` row
        // is looked up.
        main.findViewById(R.id.rb_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.allOrder).performClick();
        // The list screen is built from the intent the me tab started, so it gets whatever extras
        // the app passes.
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AllOrdersActivity.class, started).setup().get();
    }
}
