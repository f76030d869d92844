/*
 * Walks the buying paths from the home tab's goods through detail, order confirmation, coupon
 * picking, cashier and payment result, against a backend that `Harness` starts for each test.
 * Helpers open a goods entry from the home list, pick a coupon, create addresses on the backend
 * and store a default address in shared preferences. Each test then reads the started `Intent`s
 * and builds the next screen from them, feeding results back with `receiveResult`. Orders and
 * bills are checked by posting to the backend afterwards. `PayTask`'s next-payment flag is static,
 * so `stop` resets it for the next test.
 */
package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.AddressBean;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;

/**
 * Buying from the home tab's goods: detail, order confirmation, coupons, cashier and payment result.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyingTest {

    /**
     * Started fresh in `start`, so orders, coupons and addresses never carry over between tests.
     */
    private Backend backend;

    @Before
    public void start() {
        backend = Harness.startBackend();
    }

    @After
    public void stop() {
        // The paid flag is static and would otherwise stay set, letting a later test's first
        // payment succeed.
        PayTask.setNextPaymentPaid(false);
        backend.stop();
    }

    @Test
    public void buysAProductWithTheDefaultAddressAndNoCoupon() throws Exception {
        // `openGoods` returns the intent the home row started, so the detail is built exactly as
        // the app launched it.
        GoodDetailNewActivity detail = Robolectric.buildActivity(GoodDetailNewActivity.class,
                openGoods("蛋鸡5%预混料")).setup().get();
        detail.findViewById(R.id.but_now_pay).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // +, +, − gives 2: the total is the goods alone whichever button led there (freight is waived later)
        popup.findViewById(R.id.add).performClick();
        popup.findViewById(R.id.add).performClick();
        popup.findViewById(R.id.minus).performClick();
        assertEquals("￥336.00", text(popup, R.id.tv_all_price));

        // not logged in: the login screen opens instead of the order
        popup.findViewById(R.id.but_sure_order).performClick();
        // The check happens before any login, so the order screen must not open.
        assertEquals(LoginOneActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        Harness.login(backend, "13800000001");
        // The default address is stored in preferences, which the confirm screen reads, so the
        // order carries its id.
        AddressBean home = storeDefault(address("张三"));
        popup.findViewById(R.id.but_sure_order).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmInsuranOrderActivity.class.getName(), next.getComponent().getClassName());

        ConfirmInsuranOrderActivity confirm = Robolectric.buildActivity(ConfirmInsuranOrderActivity.class, next).setup().get();
        // Freight ￥20.0 is shown but not added: the payable stays ￥336.0, matching the total the
        // popup showed.
        assertShows(confirm, "张三", "地址:北京市幸福路1号", "预混料", "x2", "￥336.0", "￥20.0", "未选用", "还需付 ￥336.0");
        confirm.findViewById(R.id.btn_pay).performClick();
        Intent cashier = nextStarted(confirm);
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("336.0", cashier.getStringExtra("price"));

        // The order is read from the backend to prove the screen sent goods 3, count 2 and the
        // default address, with an empty coupon id.
        JsonObject order = lastOrder();
        assertEquals(cashier.getStringExtra("order_sn"), order.get("order_sn").getAsString());
        assertEquals("3", order.get("goods_id").getAsString());
        assertEquals("2", order.get("amount").getAsString());
        assertEquals("336.0", order.get("payable").getAsString());
        assertEquals(home.getId(), order.get("address_id").getAsString());
        assertEquals("", order.get("coupon_id").getAsString());
    }

    @Test
    public void buysInsuranceWithAPickedAddressAndACoupon() throws Exception {
        Harness.login(backend, "13800000001");
        // A default is stored first, so the test can show that the address picked later replaces
        // it.
        storeDefault(address("张三"));
        AddressBean farm = address("李四");
        InsuranDetailNewActivity detail = Robolectric.buildActivity(InsuranDetailNewActivity.class,
                openGoods("蛋鸡养殖保险")).setup().get();
        View root = detail.getWindow().getDecorView();
        // three summary entries: the first two show, the third is left out
        assertShows(detail, "由安华农业保险承保", "保障期一年", "死亡按只赔付");
        // The detail shows only the first two of the three summary entries, so the third must be
        // absent from every text.
        assertFalse(Harness.texts(root).contains("报案后七日内赔付"));
        detail.findViewById(R.id.rl_insuran_summary).performClick();
        Intent clause = shadowOf(detail).getNextStartedActivity();
        assertEquals(ClauseActivity.class.getName(), clause.getComponent().getClassName());
        assertTrue(clause.getStringExtra("url").endsWith("/Product/treaty/id/1"));

        ((EditText) detail.findViewById(R.id.et_chicken_count)).setText("1000");
        // the 4 periods picked before an age is entered, then left again
        detail.findViewById(R.id.stages1).performClick();
        assertEquals("首付：500.00元", text(root, R.id.txt_payment));
        detail.findViewById(R.id.stages1).performClick();
        ((EditText) detail.findViewById(R.id.et_chicken_age)).setText("10");
        detail.findViewById(R.id.et_chicken_type).performClick();
        // Submitting the breed picker without scrolling keeps its first entry, 京红.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btnSubmit).performClick();
        assertEquals("京红", text(root, R.id.et_chicken_type));
        detail.findViewById(R.id.now_insure).performClick();
        // An age of 10 is under the 15-day minimum, so the order is refused with a toast and
        // nothing starts.
        assertEquals("鸡龄不建议小于15天哦", ShadowToast.getTextOfLatestToast());
        // the price falls with age: 2.5 / 500 × (500 − 100) a bird
        ((EditText) detail.findViewById(R.id.et_chicken_age)).setText("100");
        assertEquals("2000.00 元", text(root, R.id.tv_insuran_price));
        detail.findViewById(R.id.now_insure).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmInsuranOrderActivity.class.getName(), next.getComponent().getClassName());

        ConfirmInsuranOrderActivity confirm = Robolectric.buildActivity(ConfirmInsuranOrderActivity.class, next).setup().get();
        confirm.findViewById(R.id.rl_insuran_address).performClick();
        Intent list = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AddresListActivity.class.getName(), list.getComponent().getClassName());
        // The `from` extra of 1 is what the address list receives when it is opened to pick an
        // address.
        assertEquals(1, list.getIntExtra("from", 0));
        // The address list returns its choice under the `Address` extra; the add screen uses
        // `success` instead.
        shadowOf(confirm).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("Address", farm));

        confirm.findViewById(R.id.rl_coupons_info).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        Intent chosen = pickCoupon(pick, "保险新人券");
        // The coupon result is delivered after the address result, and the checks below show that
        // it keeps the picked address.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, chosen);
        // the picked address stays after the coupon
        assertShows(confirm, "李四", "地址:幸福路1号", "10元券", "还需付 ￥1990.0", "已优惠 ￥10.0");
        assertFalse(Harness.texts(confirm.getWindow().getDecorView()).contains("张三"));

        confirm.findViewById(R.id.btn_pay).performClick();
        assertEquals(CashierActivity.class.getName(), nextStarted(confirm).getComponent().getClassName());
        JsonObject order = lastOrder();
        assertEquals(farm.getId(), order.get("address_id").getAsString());
        // The order stores the id the picker returned and the discounted payable, plus the breed
        // chosen on the detail.
        assertEquals(chosen.getStringExtra("coupons_id"), order.get("coupon_id").getAsString());
        assertEquals("1990.0", order.get("payable").getAsString());
        assertEquals("京红", order.get("hens_breed").getAsString());
    }

    @Test
    public void cashierStaysWhenUnpaidAndShowsTheResultWhenPaid() throws Exception {
        Harness.login(backend, "13800000001");
        // The order is created directly on the backend, so the cashier can be tested without the
        // screens before it.
        String sn = Harness.post("Order/create", "source_id=1&amount=500&payable=1000.0")
                .getAsJsonObject("result").get("order_sn").getAsString();
        // These extras are the ones the cashier reads to show the title, count, order number,
        // price and summary.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierActivity.class)
                .putExtra("price", "1000.0").putExtra("count", "500").putExtra("type", "1")
                .putExtra("title", "蛋鸡养殖保险").putExtra("bill_sn", "").putExtra("order_sn", sn)
                .putExtra("order_time", System.currentTimeMillis() + "")
                .putStringArrayListExtra("summary", new ArrayList<>(Arrays.asList("保障期一年", "死亡按只赔付")));
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, intent).setup().get();
        assertShows(cashier, "蛋鸡养殖保险", "x500", sn, "￥1000.0", "支付宝");

        cashier.findViewById(R.id.btn_pay).performClick();
        // By default `PayTask` reports the payment as not completed; the cashier then shows a
        // toast and stays.
        Harness.idleUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cashier.isFinishing());
        assertNull(shadowOf(cashier).getNextStartedActivity());
        // Status `0` is the unpaid status and `1` the paid one; the failed attempt must leave the
        // backend order unchanged.
        assertEquals("0", lastOrder().get("status").getAsString());

        // Only this next payment is reported as paid, so the second tap reaches the result screen.
        PayTask.setNextPaymentPaid(true);
        cashier.findViewById(R.id.btn_pay).performClick();
        Intent result = nextStarted(cashier);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1", lastOrder().get("status").getAsString());

        PayResultActivity paid = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertShows(paid, "支付结果", "完成", "已支付", "蛋鸡养殖保险", "500只", "保障期一年", "死亡按只赔付", "咨询电话：400-800-1234");
        paid.findViewById(R.id.tv_call).performClick();
        // The call button only opens a dialog showing the number; it does not dial.
        assertEquals("400-800-1234", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_message));
        // back reports the payment to the cashier, which closes and tells its caller
        paid.onBackPressed();
        assertTrue(paid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        shadowOf(cashier).receiveResult(result, Activity.RESULT_OK, shadowOf(paid).getResultIntent());
        assertTrue(cashier.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
    }

    @Test
    public void instalmentOrderWithANewAddressAndNoCoupon() throws Exception {
        // A second user is logged in, so no address exists and none is stored as the default.
        Harness.login(backend, "13800000002");
        GoodDetailNewActivity detail = Robolectric.buildActivity(GoodDetailNewActivity.class,
                openGoods("蛋鸡5%预混料")).setup().get();
        detail.findViewById(R.id.but_now_pay).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.stages3).performClick();
        // The 12-period option asks for a first payment of 33.60, which is 10% of the ￥336.00
        // goods total.
        assertEquals("首付：33.60元", text(popup, R.id.txt_payment));
        // Choosing a period sends the order to the instalment confirm screen rather than the plain
        // one.
        popup.findViewById(R.id.but_sure_order).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmInsuranOrderPaymentActivity.class.getName(), next.getComponent().getClassName());

        ConfirmInsuranOrderPaymentActivity confirm = Robolectric.buildActivity(ConfirmInsuranOrderPaymentActivity.class, next).setup().get();
        confirm.findViewById(R.id.btn_pay).performClick();
        // Paying without an address is refused with a toast and leaves the order uncreated.
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        // no stored address: the add screen opens, and its new address comes back as "success"
        confirm.findViewById(R.id.rl_insuran_address).performClick();
        Intent add = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AddressAddActivity.class.getName(), add.getComponent().getClassName());
        AddressBean added = address("王五");
        // The add screen's result is read from the `success` extra, unlike the list's `Address`.
        shadowOf(confirm).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("success", added));

        confirm.findViewById(R.id.rl_coupons_info).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class, pick).setup().get();
        // The not-use option returns a result that clears the coupon, shown as 未选用.
        coupons.findViewById(R.id.tv_not_use).performClick();
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertShows(confirm, "王五", "￥33.6", "每期支付/12期", "￥11.2", "首付 ￥33.6");
        assertEquals("未选用", text(confirm.getWindow().getDecorView(), R.id.tv_coupons_price));

        confirm.findViewById(R.id.btn_pay).performClick();
        // Only the first payment goes to the cashier, and the order stores 12 periods with that
        // same payable.
        assertEquals("33.6", nextStarted(confirm).getStringExtra("price"));
        JsonObject order = lastOrder();
        assertEquals(added.getId(), order.get("address_id").getAsString());
        assertEquals(12, order.get("pay_count").getAsInt());
        assertEquals("33.6", order.get("payable").getAsString());
    }

    @Test
    public void billsFollowACountChangedAfterAPeriodIsPicked() throws Exception {
        Harness.login(backend, "13800000001");
        storeDefault(address("张三"));
        GoodDetailNewActivity detail = Robolectric.buildActivity(GoodDetailNewActivity.class,
                openGoods("蛋鸡5%预混料")).setup().get();
        detail.findViewById(R.id.but_now_pay).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The period is picked while the count is still 1; the later + must still update both the
        // label and the bills.
        popup.findViewById(R.id.stages1).performClick();
        popup.findViewById(R.id.add).performClick();
        // After + the count is 2, so 336 is spread over 3 periods of 89.60.
        assertEquals("3期(不含手续费)\n89.60/期", text(popup, R.id.stages1));
        popup.findViewById(R.id.but_sure_order).performClick();
        ConfirmInsuranOrderPaymentActivity confirm = Robolectric.buildActivity(ConfirmInsuranOrderPaymentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        confirm.findViewById(R.id.btn_pay).performClick();
        nextStarted(confirm);
        // The order's bills are read back from the backend, one for each of the 3 periods.
        JsonArray bills = Harness.post("User/getBills", "").getAsJsonObject("result").getAsJsonArray("list");
        assertEquals(3, bills.size());
        for (JsonElement bill : bills) {
            assertEquals("89.6", bill.getAsJsonObject().get("percount_pay").getAsString());
            // Each bill carries the per-period amount and the whole loan, and 3 × 89.6 = 268.8.
            assertEquals("268.8", bill.getAsJsonObject().get("total_loan").getAsString());
        }
    }

    @Test
    public void aCouponBelowItsMinimumIsRefusedAndNoOrderIsStored() throws Exception {
        Harness.login(backend, "13800000001");
        storeDefault(address("张三"));
        InsuranDetailNewActivity detail = Robolectric.buildActivity(InsuranDetailNewActivity.class,
                openGoods("蛋鸡养殖保险")).setup().get();
        ((EditText) detail.findViewById(R.id.et_chicken_count)).setText("500");
        ((EditText) detail.findViewById(R.id.et_chicken_age)).setText("499");
        detail.findViewById(R.id.et_chicken_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btnSubmit).performClick();
        detail.findViewById(R.id.now_insure).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        ConfirmInsuranOrderActivity confirm = Robolectric.buildActivity(ConfirmInsuranOrderActivity.class, next).setup().get();
        confirm.findViewById(R.id.rl_coupons_info).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        // The picker still lets the coupon be chosen; the refusal only comes when paying.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, pickCoupon(pick, "保险新人券"));

        confirm.findViewById(R.id.btn_pay).performClick();
        Harness.idleUntil(() -> "优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // The backend refuses the order, so no cashier starts and the order list stays empty.
        assertEquals(0, Harness.post("Order/getList", "").getAsJsonObject("result").getAsJsonArray("data").size());
    }

    @Test
    public void couponListWithoutATypeShowsAllTheUsersCouponsAndPicksNone() throws Exception {
        Harness.login(backend, "13800000001");
        // The user's first coupon is taken and used on an order, so the list must show it as used.
        String used = Harness.post("Coupon/show", "").getAsJsonObject("result").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("coupon_id").getAsString();
        Harness.post("Order/create", "source_id=1&amount=500&payable=1240&coupon_id=" + used);
        // Built without an intent, the picker has no type, so it lists all three coupons and hides
        // the not-use option.
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.coupons_list);
        Harness.idleUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        assertEquals(View.GONE, coupons.findViewById(R.id.tv_not_use).getVisibility());

        int first = list.getHeaderViewsCount();
        View usedRow = list.getAdapter().getView(first, null, list);
        assertEquals(Arrays.asList("保险新人券", "有效期：", "￥10", "满100元可用"), Arrays.asList(text(usedRow, R.id.tv_coupons),
                text(usedRow, R.id.tv_time_coupons).substring(0, 4), text(usedRow, R.id.tv_price), text(usedRow, R.id.tv_tiaojian_coupons)));
        int grey = coupons.getResources().getColor(R.color.gary3);
        // A used coupon's title is drawn in the grey color.
        assertEquals(grey, ((TextView) usedRow.findViewById(R.id.tv_coupons)).getCurrentTextColor());
        // the unused coupon drawn into the used one's recycled row is not grey
        View freeRow = list.getAdapter().getView(first + 1, usedRow, list);
        assertFalse(grey == ((TextView) freeRow.findViewById(R.id.tv_coupons)).getCurrentTextColor());
        list.performItemClick(freeRow, first + 1, list.getAdapter().getItemId(first + 1));
        // Without a type the screen is only a list, so tapping a coupon does not finish it with a
        // result.
        assertFalse(coupons.isFinishing());
    }

    /** Starts the app, waits for the home tab's goods and taps the one with this title; returns what it opened. */
    private Intent openGoods(String title) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list_goods);
        // The home list shows three goods; waiting for all three keeps the search below from
        // missing one.
        Harness.idleUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Harness.texts(row).contains(title)) {
                row.performClick();
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // No row carries the title, so the test fails naming it.
        throw new AssertionError(title);
    }

    /** Opens the coupon picker with its intent and taps the named coupon; returns the picker's result. */
    private Intent pickCoupon(Intent pick, String name) throws Exception {
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class, pick).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.coupons_list);
        // The coupons arrive after a request, so the helper waits for at least one row.
        Harness.idleUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Harness.texts(row).contains(name)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                // Picking a coupon with a picker intent closes the screen, and its result intent
                // is what the caller receives.
                assertTrue(coupons.isFinishing());
                return shadowOf(coupons).getResultIntent();
            }
        }
        throw new AssertionError(name);
    }

    /** A new address of the logged-in user on the stand-in, as the address screens return it. */
    private AddressBean address(String name) throws Exception {
        JsonObject a = Harness.post("Address/create", "name=" + name
                + "&mobile=13900000000&province_id=1&city_id=101&address=幸福路1号").getAsJsonObject("result");
        // Gson fills the bean from the backend's `result` object, giving the same shape the
        // address screens return.
        return new Gson().fromJson(a, AddressBean.class);
    }

    /** Stores the address as the default, as the login screen does. */
    private AddressBean storeDefault(AddressBean a) {
        MySharedPreferences.setString(RuntimeEnvironment.getApplication(), "add_id", a.getId(), "user_data");
        MySharedPreferences.setString(RuntimeEnvironment.getApplication(), "add_name", a.getName(), "user_data");
        MySharedPreferences.setString(RuntimeEnvironment.getApplication(), "add_phone", a.getMobile(), "user_data");
        // The stored text carries a 北京市 prefix, which is how the default address can be told from
        // a picked one on screen.
        MySharedPreferences.setString(RuntimeEnvironment.getApplication(), "add_text", "北京市" + a.getAddress(), "user_data");
        return a;
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        // The lambda cannot assign a local variable, so a one-element array carries the intent out
        // of it.
        Intent[] next = new Intent[1];
        // The start often follows a backend request, so the helper waits until some activity has
        // been started.
        Harness.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static JsonObject lastOrder() throws Exception {
        // Element 0 of the order list is read; every test that uses it has created only one order
        // by then.
        return Harness.post("Order/getList", "").getAsJsonObject("result").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private static void assertShows(Activity activity, String... texts) {
        java.util.List<String> shown = Harness.texts(activity.getWindow().getDecorView());
        // The shown texts are the failure message, so a missing text can be seen in the output.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
    }

    private static String text(View root, int id) {
        // Throws if the view with this id is absent or not a `TextView`, failing the test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
