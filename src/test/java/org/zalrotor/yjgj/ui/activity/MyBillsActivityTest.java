/*
 * Tests the instalment bills screen, which openFromMeTab reaches from the me tab of a freshly
 * built main screen. One test creates an instalment order through the backend and checks the next
 * instalment in the header and the three bills in the list. It then follows the first bill through
 * repayment, the cashier and the pay result. The other test checks the empty state. PayTask's
 * next-payment flag is static state shared across tests, so stop() resets it.
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import backend.Backend;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;

@RunWith(RobolectricTestRunner.class)
public class MyBillsActivityTest {

    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Harness.startBackend();
        // Both tests run logged in as the same number.
        Harness.login(backend, "13800000001");
    }

    @After
    public void stop() {
        // This runs after a failing test too, so a paid flag left set cannot carry over into a
        // later test.
        PayTask.setNextPaymentPaid(false);
        backend.stop();
    }

    @Test
    public void billsOfAnInstalmentOrderAreListedAndOneOpensTheRepayment() throws Exception {
        Harness.post("Address/create", "name=Wang&mobile=13800000001&province_id=1&city_id=101&address=No.1");
        // 两袋饲料 356 元：首付 71.2，余下 284.8 分 3 期
        JsonObject order = Harness.post("Order/create", "source_id=3&amount=2&payable=71.2&goods_total_price=356.0"
                + "&pay_count=3&payment=71.2&percount_pay=94.93&total_loan=284.8&address_id=1").getAsJsonObject("result");
        // The created order's bill_sn is the first bill, which the first row's button must pass on
        // to the repayment screen.
        String firstBill = order.get("bill_sn").getAsString();
        MyBillsActivity activity = openFromMeTab();
        ListView list = (ListView) activity.findViewById(R.id.list_goods);
        // pay_count=3 yields three bills in the list.
        Harness.idleUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);

        // the next instalment in the header, the three in the list
        ViewGroup header = (ViewGroup) activity.findViewById(R.id.l_layout_1);
        // The header holds a single entry: the next instalment, at the per-instalment amount.
        assertEquals(1, header.getChildCount());
        assertTrue(Harness.texts(header).contains("￥94.93"));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        List<String> texts = Harness.texts(row);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("借款 284.8", "本期应还", "￥94.93", "还款")));

        // RePaymentActivity is built by hand from the intent that the row's button started.
        row.findViewById(R.id.bt).performClick();
        Intent repay = shadowOf(activity).getNextStartedActivity();
        assertEquals(firstBill, repay.getStringExtra("billSn"));
        RePaymentActivity repayment = Robolectric.buildActivity(RePaymentActivity.class, repay).setup().get();
        assertTrue(Harness.texts(repayment.getWindow().getDecorView()).containsAll(Arrays.asList("￥94.93", firstBill)));

        repayment.findViewById(R.id.but_pay).performClick();
        Intent cashier = shadowOf(repayment).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(firstBill, cashier.getStringExtra("order_sn"));
        // The cashier receives the bill number as order_sn and one instalment as price, not the
        // order total.
        assertEquals("94.93", cashier.getStringExtra("price"));

        // paid: the result page speaks of the repayment, not of goods
        PayTask.setNextPaymentPaid(true);
        CashierActivity pay = Robolectric.buildActivity(CashierActivity.class, cashier).setup().get();
        pay.findViewById(R.id.btn_pay).performClick();
        Intent[] result = new Intent[1];
        // The assignment inside the condition keeps the intent once it appears, because
        // getNextStartedActivity removes it from the queue.
        Harness.idleUntil(() -> (result[0] = shadowOf(pay).getNextStartedActivity()) != null);
        PayResultActivity paid = Robolectric.buildActivity(PayResultActivity.class, result[0]).setup().get();
        texts = Harness.texts(paid.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("已支付", "分期还款")));
        // A repayment result must not show the goods-count text or the generic payment
        // description.
        assertFalse(texts.toString(), texts.contains("1件") || texts.contains(paid.getString(R.string.pay_result_desc)));
    }

    @Test
    public void noBillsShowsTheEmptyState() throws Exception {
        MyBillsActivity activity = openFromMeTab();
        // An empty bill list is reported by a toast, and the list and the header both stay empty.
        Harness.idleUntil(() -> "您还没有分期账单".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = (ListView) activity.findViewById(R.id.list_goods);
        assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.l_layout_1)).getChildCount());
    }

    /** The me tab's 我的分期 row, as the user opens it from the app's start. */
    private MyBillsActivity openFromMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_person).performClick();
        // Idling the main looper lets the tab switch finish before hirePurchase is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.hirePurchase).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MyBillsActivity.class, started).setup().get();
    }
}
