/*
 * Drives the address screens under Robolectric against the backend that Harness starts, with one
 * user logged in before each test. Some tests build the flow through the UI (me tab, list, add
 * screen, keeper screen); others create rows directly with Harness.post and then open the list.
 * Each next activity is built by hand from the intent its predecessor recorded, and results are
 * passed back with receiveResult, so the order of those calls follows the real chain of screens.
 * Answers arrive on background HTTP threads, so every check that depends on them waits with
 * Harness.idleUntil.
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

import com.google.gson.JsonObject;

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
import org.zalrotor.yjgj.utils.dialog.pickerview.lib.WheelView;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;

/** The address book: list, add (with the keeper screen), default, edit, delete, pick for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    /**
     * A fresh backend for each test, so every test starts from the seed data, in which this user
     * has no addresses.
     */
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Harness.startBackend();
        // Stores the token and user id that every screen's requests send.
        Harness.login(backend, "13800000001");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void addTwoAddressesFromTheMeTabAndSeeBothWithTheFirstAsDefault() throws Exception {
        // The me tab must have loaded before its address row can be tapped.
        MainActivity main = meTab();
        main.findViewById(R.id.dizhilan).performClick();
        // Tapping the address row only records an intent; the list activity is built from that
        // intent here.
        AddresListActivity list = Robolectric.buildActivity(AddresListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits for the list's first answer, which is empty for this user.
        Harness.idleUntil(() -> rows(list) == 0);

        list.findViewById(R.id.iv_add_address).performClick();
        // These are wheel positions, not ids; which region they select depends on the order in
        // which Location/all returns regions.
        AddressSubmitActivity submit = addAddress(list, "张三", "13900000001", 6, 0, "历下区1号");
        // the keeper the me tab stored for this user
        assertEquals("赵服务", ((TextView) submit.findViewById(R.id.tv_guanjia_name)).getText().toString());
        // The second add starts from the no-data view, which also opens the add screen.
        list.findViewById(R.id.nodata_address).performClick();
        addAddress(list, "李四", "13900000002", 0, 0, "朝阳区2号");

        // Once both results have been handed back, the list is expected to reload to two rows.
        Harness.idleUntil(() -> rows(list) == 2);
        assertTrue(Harness.texts(row(list, 0)).containsAll(Arrays.asList("张三", "13900000001", "山东省济南市历下区1号")));
        assertTrue(Harness.texts(row(list, 1)).containsAll(Arrays.asList("李四", "北京市朝阳区2号")));
        // The first address saved becomes the default, so only its row shows iv_default.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_default).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_default).getVisibility());
        // The me tab, still alive, is expected to pick up the default receiver's name as well.
        Harness.idleUntil(() -> "张三".equals(text(main, R.id.shr_name)));
    }

    @Test
    public void tappingTheSecondMakesItDefaultAndTheMeTabFollows() throws Exception {
        // create takes province and city ids, unlike the wheel positions the UI flows use.
        create("张三", "10", "1001");
        create("李四", "11", "1102");
        MainActivity main = meTab();
        Harness.idleUntil(() -> "张三".equals(text(main, R.id.shr_name)));
        main.findViewById(R.id.dizhilan).performClick();
        AddresListActivity list = Robolectric.buildActivity(AddresListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Harness.idleUntil(() -> rows(list) == 2);

        // In a list opened without a from extra, a plain tap sets the default instead of returning
        // a result.
        row(list, 1).findViewById(R.id.allrl).performClick();
        Harness.idleUntil(() -> "李四".equals(text(main, R.id.shr_name)));
        assertEquals("河南省洛阳市街道1号", text(main, R.id.shr_add));
        assertEquals("刘秀英", text(main, R.id.yj_name));
        // row() rebinds through the adapter, so these calls read the updated default flags.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_default).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_default).getVisibility());
    }

    @Test
    public void editAnAddress() throws Exception {
        create("张三", "10", "1001");
        // list() waits until at least one row is shown.
        AddresListActivity list = list(new Intent());
        row(list, 0).findViewById(R.id.iv_update).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, started).setup().get();
        // The edit screen pre-fills the region field from the stored address.
        assertEquals("山东-济南", ((EditText) edit.findViewById(R.id.tv_city)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_name)).setText("王五");
        pickRegion(edit, R.id.tv_city, 7, 2);
        edit.findViewById(R.id.tvRightMenu).performClick();
        Harness.idleUntil(edit::isFinishing);
        // Handing the edit screen's result back to the list is what refreshes the row.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        Harness.idleUntil(() -> Harness.texts(row(list, 0)).contains("王五"));
        assertTrue(Harness.texts(row(list, 0)).contains("河南省南阳市街道1号"));
    }

    @Test
    public void editChecksItsFieldsAndShowsTheStandInsRefusal() throws Exception {
        // The id is kept so that the address can be deleted out from under the open edit screen.
        String id = create("张三", "10", "1001");
        AddresListActivity list = list(new Intent());
        row(list, 0).findViewById(R.id.iv_update).performClick();
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        EditText phone = (EditText) edit.findViewById(R.id.et_phone);

        // An empty phone is rejected on the screen with a toast, before any request is made.
        phone.setText("");
        edit.findViewById(R.id.tvRightMenu).performClick();
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());

        phone.setText("13900000009");
        // With the address deleted on the backend, the next save fails on the server side; the
        // screen must show the server's message and stay open.
        Harness.post("Address/delete", "id=" + id);
        edit.findViewById(R.id.tvRightMenu).performClick();
        Harness.idleUntil(() -> "修改失败：地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void deleteTheDefaultAfterConfirming() throws Exception {
        create("张三", "10", "1001");
        String second = create("李四", "11", "1101");
        AddresListActivity list = list(new Intent());

        // A long press opens a confirm dialog, and tv_sure in that dialog confirms the delete.
        row(list, 0).findViewById(R.id.allrl).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Harness.idleUntil(() -> rows(list) == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Harness.texts(row(list, 0)).contains("李四"));
        // Deleting the default moves the default to the remaining address, both in the list and on
        // the backend.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_default).getVisibility());
        assertEquals(second, defaultAddress().get("id").getAsString());
    }

    @Test
    public void pickOneFromTheOrderScreen() throws Exception {
        String first = create("张三", "10", "1001");
        String second = create("李四", "2", "201");
        // as ConfirmInsuranOrderActivity opens the list
        AddresListActivity list = list(new Intent().putExtra("from", 1));

        // In pick mode a tap finishes the list and returns the chosen AddressBean under the extra
        // key Address.
        row(list, 1).findViewById(R.id.allrl).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        AddressBean picked = (AddressBean) shadowOf(list).getResultIntent().getSerializableExtra("Address");
        assertEquals(second, picked.getId());
        assertEquals("李四", picked.getName());
        // picking for an order does not change the default
        assertEquals(first, defaultAddress().get("id").getAsString());
    }

    @Test
    public void aNewAddressFromTheOrderScreenIsReturnedAndKept() throws Exception {
        // as ConfirmInsuranOrderActivity opens the add screen when there is no address yet
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class,
                new Intent().putExtra("from", "1")).setup().get();
        // Unlike the list, the add screen is given from as the String "1".
        fill(add, "张三", "13900000001", 6, 1, "市南区3号");
        add.findViewById(R.id.btn_next).performClick();
        Intent started = shadowOf(add).getNextStartedActivity();
        AddressSubmitActivity submit = Robolectric.buildActivity(AddressSubmitActivity.class, started).setup().get();
        submit.findViewById(R.id.tvRightMenu).performClick();
        Harness.idleUntil(submit::isFinishing);
        // Passing the keeper screen's result to an add screen opened with from makes it finish and
        // return the new address under the key success.
        shadowOf(add).receiveResult(started, Activity.RESULT_OK, shadowOf(submit).getResultIntent());

        assertTrue(add.isFinishing());
        AddressBean made = (AddressBean) shadowOf(add).getResultIntent().getSerializableExtra("success");
        assertEquals("青岛", made.getCity());
        // The new address's id and its full text are also saved in the user_data preferences.
        assertEquals(made.getId(), pref("add_id"));
        assertEquals("山东省青岛市市南区3号", pref("add_text"));
    }

    @Test
    public void theAddScreenSaysWhatIsWrong() throws Exception {
        // Opened with no extras. Each tap on next should stop at the first missing or invalid
        // field, in order, with its own toast.
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
        View next = add.findViewById(R.id.btn_next);
        next.performClick();
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_phone)).setText("1390000");
        next.performClick();
        // A seven-digit number is rejected as a phone number.
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000001");
        next.performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        pickRegion(add, R.id.tv_city, 0, 0);
        next.performClick();
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        // None of the rejected taps started the next screen.
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void pullingTheListDownReloadsIt() throws Exception {
        // This one is created before the list opens, so the first load shows one row; the second
        // is created afterwards, and only a reload can show it.
        create("张三", "10", "1001");
        AddresListActivity list = list(new Intent());
        create("李四", "11", "1101");

        // Dragging from near the top to 420 px pulls the header far enough to start a refresh.
        Harness.drag(list.findViewById(R.id.lv_address), 5, 420);
        Harness.idleUntil(() -> rows(list) == 2);
    }

    /** MainActivity with the me tab open, its answer arrived. */
    private MainActivity meTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_person).performClick();
        // dizhilan becomes visible only once the me tab's answer has arrived.
        Harness.idleUntil(() -> main.findViewById(R.id.dizhilan).getVisibility() == View.VISIBLE);
        return main;
    }

    private AddresListActivity list(Intent intent) throws Exception {
        AddresListActivity list = Robolectric.buildActivity(AddresListActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), AddresListActivity.class)).setup().get();
        // Waits for a non-empty list, so it only suits tests that created addresses beforehand.
        Harness.idleUntil(() -> rows(list) > 0);
        return list;
    }

    /** Fills the add screen the list opened, then submits on the keeper screen; returns that screen. */
    private AddressSubmitActivity addAddress(AddresListActivity list, String name, String mobile, int province,
                                             int city, String street) throws Exception {
        // Each screen is built from the intent its predecessor started, and results are handed
        // back innermost first: the keeper screen's result to the add screen, then the add
        // screen's result to the list.
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class, addIntent).setup().get();
        fill(add, name, mobile, province, city, street);
        add.findViewById(R.id.btn_next).performClick();
        Intent submitIntent = shadowOf(add).getNextStartedActivity();
        AddressSubmitActivity submit = Robolectric.buildActivity(AddressSubmitActivity.class, submitIntent).setup().get();
        submit.findViewById(R.id.tvRightMenu).performClick();
        Harness.idleUntil(submit::isFinishing);
        shadowOf(add).receiveResult(submitIntent, Activity.RESULT_OK, shadowOf(submit).getResultIntent());
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        return submit;
    }

    private void fill(AddressAddActivity add, String name, String mobile, int province, int city, String street)
            throws Exception {
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_phone)).setText(mobile);
        pickRegion(add, R.id.tv_city, province, city);
        ((EditText) add.findViewById(R.id.et_detail_address)).setText(street);
    }

    /** Taps the region field once Location/all has arrived, turns the two wheels and confirms. */
    private void pickRegion(Activity screen, int field, int province, int city) throws Exception {
        // Taps the field again on each pass until the popup shows, because the picker opens only
        // after Location/all has answered.
        Harness.idleUntil(() -> {
            screen.findViewById(field).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
        });
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(province);
        ((WheelView) picker.findViewById(R.id.options2)).setCurrentItem(city);
        // Confirming writes the chosen region into the field.
        picker.findViewById(R.id.btnSubmit).performClick();
    }

    private static int rows(AddresListActivity list) {
        ListView lv = (ListView) list.findViewById(R.id.lv_address);
        // Subtracts the pull-to-refresh headers and any footers so that only address rows count;
        // for example, 2 addresses plus 1 header give 3 − 1 − 0 = 2.
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** A row as the adapter binds it; allrl inside it takes the taps. */
    private static View row(AddresListActivity list, int i) {
        ListView lv = (ListView) list.findViewById(R.id.lv_address);
        // Binds a fresh row view instead of finding one on screen, so it reflects the adapter's
        // current data even when the list has not been laid out; the index is offset past the
        // headers.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String pref(String key) {
        return MySharedPreferences.getString(RuntimeEnvironment.getApplication(), key, "user_data");
    }

    /** Creates an address on the stand-in for the logged-in user; returns its id. */
    private static String create(String name, String provinceId, String cityId) throws Exception {
        // Sent as a raw form without URL encoding, so the names and the street text go out as
        // UTF-8 bytes exactly as written.
        return Harness.post("Address/create", "name=" + name + "&mobile=13900000000&province_id=" + provinceId
                + "&city_id=" + cityId + "&address=街道1号").getAsJsonObject("result").get("id").getAsString();
    }

    private static JsonObject defaultAddress() throws Exception {
        // Asks the backend directly, so the check does not depend on any screen.
        return Harness.post("Address/getDefaultAddr", "").getAsJsonObject("result");
    }
}
