/*
 * Tests the promotion screens reached from the Shop tab: listing shop and platform promotions,
 * creating and editing discounts, reduction promotions with per-product prices, and joining and
 * leaving a platform activity. Data is seeded and checked through SRV, the one BackendServer
 * shared by all tests, where each test's data is kept apart by its phone number. Moving between
 * screens uses Screens.next after a tap and Screens.back after a screen finishes, and
 * Screens.destroyAll runs after each test. The helpers drive widgets with synthesized MotionEvents
 * to scroll, pull to refresh and turn wheels, and they set times in the date picker by selecting
 * the wheel items that match a Calendar.
 */
package com.torbeno.android.hotshop.promotion;

import static com.torbeno.android.hotshop.promotion.Screens.back;
import static com.torbeno.android.hotshop.promotion.Screens.next;
import static com.torbeno.android.hotshop.promotion.Screens.nameOf;
import static com.torbeno.android.hotshop.promotion.Screens.str;
import static com.torbeno.android.hotshop.promotion.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.hotshop.AppRun;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.TestApp;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.standin.BackendServer;
import com.torbeno.android.hotshop.ui.activity.activity.ActivityDetailActivity;
import com.torbeno.android.hotshop.ui.activity.activity.ActivityEditActivity;
import com.torbeno.android.hotshop.ui.activity.activity.ActivityProductEditActivity;
import com.torbeno.android.hotshop.ui.components.datetime.DatetimeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** The promotion jobs, from the Shop tab's promotions entry of a signed-in seller. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {

    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;
    /**
     * Read once per class, so every test shares the same server object.
     */
    private static final BackendServer SRV = TestApp.server();

    @After
    public void closeScreens() {
        Screens.destroyAll();
    }

    @Test
    public void listShowsShopAndPlatformPromotionsRefreshesOnPullAndOpensEachByKind() throws Exception {
        String phone = "13500000001";
        Activity main = AppRun.signedInMain(phone, "abc123");
        long now = System.currentTimeMillis();
        // Arguments are phone, name, start, end, type and discount; type 1 is what the editor
        // saves for a shop discount.
        SRV.addPromotion(phone, "店庆九折", now + DAY, now + 2 * DAY, 1, 0.9);
        SRV.addPromotion(phone, "立减专场", now + 3 * DAY, now + 4 * DAY, 3, 0);
        // Started a day ago and ending in half a day, so this promotion is running.
        SRV.addPromotion(phone, "正在进行", now - DAY, now + DAY / 2, 1, 0.8);
        String platform = SRV.addPlatformActivity("j17平台大促", now + 5 * DAY, now + 6 * DAY, 0.8);
        Activity list = promotions(main);
        // The operation label depends on the kind: a future shop promotion shows edit, a running
        // one shows started, and a platform activity shows sign-up.
        assertEquals(str(R.string.common_edit), text(row(list, "店庆九折"), R.id.operation_tv));
        assertEquals(str(R.string.activity_time_state_start), text(row(list, "正在进行"), R.id.operation_tv));
        assertEquals(str(R.string.activity_sigin_up), text(row(list, "j17平台大促"), R.id.operation_tv));

        // Added after the list loaded, so the row is looked up only after the pull reloads it.
        SRV.addPromotion(phone, "新品折扣", now + 7 * DAY, now + 8 * DAY, 1, 0.7);
        pull(list);
        row(list, "新品折扣");

        // Type 1 opens the discount editor and type 3 opens the product list.
        assertTrue(tapRow(list, "店庆九折") instanceof ActivityEditActivity);
        assertTrue(tapRow(list, "立减专场") instanceof ActivityProductEditActivity);
        Activity rules = tapRow(list, "j17平台大促");
        assertTrue(rules instanceof ActivityDetailActivity);
        // The platform row opens its rules page at the base URL plus /activity/rules/ and the id
        // returned by addPlatformActivity.
        assertEquals(SRV.getBaseUrl() + "/activity/rules/" + platform,
                shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void createShopDiscountIsSavedAndListed() throws Exception {
        String phone = "13500000002";
        Activity list = promotions(AppRun.signedInMain(phone, "abc123"));
        Activity edit = create(list, "周末八五折");
        // The discount is typed in tenths, so 8.5 is saved as 0.85.
        AppRun.type(edit, R.id.shop_discount_et, "8.5");
        edit.findViewById(R.id.remind_tb).performClick();
        AppRun.tapRight(edit);
        AppRun.waitUntil("saved", edit::isFinishing);
        back(list, edit);

        row(list, "周末八五折");
        JsonObject saved = SRV.promotions(phone).get(0);
        assertEquals(0.85, saved.get("discount").getAsDouble(), 1e-9);
        assertEquals(1, saved.get("preferentialType").getAsInt());
        // The start is tomorrow at exactly 10:00, the time pickTime selected, with seconds and
        // milliseconds zero.
        assertEquals(at(1).getTimeInMillis(), saved.get("startTime").getAsLong());
        assertTrue(saved.get("remind").getAsBoolean());
    }

    @Test
    public void reductionGoesOnToChooseProductsWithPricesAndASwipeRemovesOne() throws Exception {
        String phone = "13500000003";
        Activity main = AppRun.signedInMain(phone, "abc123");
        SRV.addProduct(phone, "保温杯", 50, 10, "ONSALE");
        SRV.addProduct(phone, "帆布包", 30, 5, "ONSALE");
        // An INSTOCK product is not offered, so the picker below waits for only two products.
        SRV.addProduct(phone, "旧款帽", 20, 3, "INSTOCK");
        Activity list = promotions(main);
        Activity edit = create(list, "立减日");
        edit.findViewById(R.id.preferential_type_tv).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        // The wheel is dragged up one row to select the next type; cancelling the dialog keeps
        // that choice.
        dragWheelUp(types.findViewById(R.id.preferentia_dv));
        types.cancel();
        assertEquals(str(R.string.activity_reduction_price), text(edit, R.id.preferential_type_tv));
        // For a reduction the right button becomes next step instead of save.
        assertEquals(str(R.string.common_nextstep), text(edit, R.id.base_topbar_right));
        AppRun.tapRight(edit);

        Activity products = next(edit);
        chooseProducts(products, 2, "保温杯", "帆布包");
        AppRun.tapRight(products);
        // Finishing before any product has a reduction is refused.
        assertEquals(str(R.string.activity_input_right_reduction_tip), ShadowToast.getTextOfLatestToast());
        ListView chosen = (ListView) products.findViewById(R.id.listview);
        // A zero reduction is refused.
        Dialog price = reduce(chosen, "保温杯", "0");
        assertEquals(str(R.string.activity_reduction_price_zero_tip), ShadowToast.getTextOfLatestToast());
        ((TextView) price.findViewById(R.id.price_et)).setText("50");
        // A reduction of 50 equals the cup's price and is refused as too large.
        price.findViewById(R.id.ok_btn).performClick();
        assertEquals(str(R.string.activity_reduction_price_max_tip), ShadowToast.getTextOfLatestToast());
        ((TextView) price.findViewById(R.id.price_et)).setText(".");
        // A lone dot is not a number and is refused.
        price.findViewById(R.id.ok_btn).performClick();
        assertEquals(str(R.string.activity_reduction_price_input_tip), ShadowToast.getTextOfLatestToast());
        ((TextView) price.findViewById(R.id.price_et)).setText("5");
        ((TextView) price.findViewById(R.id.amount_et)).setText("8");
        // A reduction of 5 with an activity amount of 8 is accepted.
        price.findViewById(R.id.ok_btn).performClick();
        reduce(chosen, "帆布包", "3");
        // The cup's new price is 50 − 5, shown as 45.00.
        assertEquals("￥45.00", text(Screens.row(chosen, "保温杯"), R.id.new_product_item_price));
        AppRun.tapRight(products);
        AppRun.waitUntil("products saved", products::isFinishing);
        back(edit, products);
        back(list, edit);

        // The reduction promotion is this phone's only one.
        String id = SRV.promotions(phone).get(0).get("id").getAsString();
        List<JsonObject> in = SRV.promotionProducts(phone, id);
        assertEquals(2, in.size());
        for (JsonObject p : in) {
            boolean cup = "保温杯".equals(p.get("name").getAsString());
            // The cup carries reduction 5 and the bag 3; only the cup was given an activity
            // amount.
            assertEquals(cup ? 5.0 : 3.0, p.get("reduction").getAsDouble(), 1e-9);
            if (cup) {
                assertEquals(8, p.get("activityAmount").getAsInt());
            }
        }

        // Tapping a reduction promotion opens its product list again.
        products = tapRow(list, "立减日");
        ListView listed = (ListView) products.findViewById(R.id.listview);
        View bag = Screens.row(listed, "帆布包");
        // A left swipe reveals the row's right_holder, and tapping it removes the bag; the server
        // keeps one product once the screen is finished.
        Screens.swipeLeft(listed, bag);
        bag.findViewById(R.id.right_holder).performClick();
        AppRun.tapRight(products);
        AppRun.waitUntil("product removed", () -> SRV.promotionProducts(phone, id).size() == 1);
        assertEquals("保温杯", SRV.promotionProducts(phone, id).get(0).get("name").getAsString());
    }

    @Test
    public void editRenamesDeleteRemovesAndStartedOnesAreReadOnly() throws Exception {
        String phone = "13500000004";
        Activity main = AppRun.signedInMain(phone, "abc123");
        long now = System.currentTimeMillis();
        SRV.addPromotion(phone, "待改活动", now + DAY, now + 2 * DAY, 1, 0.9);
        SRV.addPromotion(phone, "已开始活动", now - DAY, now + DAY / 2, 1, 0.8);
        Activity list = promotions(main);

        Activity edit = tapRow(list, "待改活动");
        assertEquals(str(R.string.activity_edit), text(edit, R.id.base_topbar_title));
        // The stored 0.9 is shown in tenths as 9.0.
        assertEquals("9.0", text(edit, R.id.shop_discount_et));
        AppRun.type(edit, R.id.name_et, "已改活动");
        AppRun.tapRight(edit);
        AppRun.waitUntil("updated", edit::isFinishing);
        back(list, edit);
        row(list, "已改活动");
        // The rename reaches the server as well as the list.
        assertEquals("已改活动", SRV.promotions(phone).get(0).get("name").getAsString());

        edit = tapRow(list, "已改活动");
        edit.findViewById(R.id.delete_rl).performClick();
        // Deleting needs the confirm dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_btn_ok).performClick();
        AppRun.waitUntil("deleted", edit::isFinishing);
        back(list, edit);
        // Only the started promotion remains.
        assertEquals(1, SRV.promotions(phone).size());
        assertEquals(-1, position(list, "已改活动"));

        // A started promotion opens read-only, with a view title, disabled fields and no save
        // button.
        Activity look = tapRow(list, "已开始活动");
        assertEquals(str(R.string.activity_look), text(look, R.id.base_topbar_title));
        assertFalse(look.findViewById(R.id.name_et).isEnabled());
        assertFalse(look.findViewById(R.id.starttime_tv).isEnabled());
        assertEquals(View.GONE, look.findViewById(R.id.base_topbar_right).getVisibility());
    }

    @Test
    public void joinPlatformActivityWithProductsAndReasonThenLeaveIt() throws Exception {
        String phone = "13500000005";
        Activity main = AppRun.signedInMain(phone, "abc123");
        SRV.addProduct(phone, "联名T恤", 99, 20, "ONSALE");
        // Twenty-one products on sale, enough that the picker must load more than the first page.
        for (int i = 1; i <= 20; i++) {
            SRV.addProduct(phone, "款式" + i, 10 + i, 5, "ONSALE");
        }
        long now = System.currentTimeMillis();
        String act = SRV.addPlatformActivity("j17平台秒杀", now + 3 * DAY, now + 4 * DAY, 0.9);
        Activity list = promotions(main);

        Activity detail = tapRow(list, "j17平台秒杀");
        detail.findViewById(R.id.sign_rl).performClick();
        Activity products = next(detail);
        // Picks one product from the end of the loaded pages and the first one added.
        chooseProducts(products, 21, "款式20", "联名T恤");
        AppRun.tapRight(products);
        Dialog reason = ShadowDialog.getLatestDialog();
        // An empty reason is refused.
        reason.findViewById(R.id.ok_btn).performClick();
        assertEquals(str(R.string.activity_reason_hint), ShadowToast.getTextOfLatestToast());
        ((TextView) reason.findViewById(R.id.reason_et)).setText("新品首发");
        reason.findViewById(R.id.ok_btn).performClick();
        AppRun.waitUntil("joined", products::isFinishing);
        JsonObject join = SRV.activityJoin(phone, act);
        // The join keeps the typed reason, and both chosen products are recorded for the activity.
        assertEquals("新品首发", join.get("reason").getAsString());
        assertEquals(2, join.get("checkFlag").getAsInt());
        assertEquals(2, SRV.promotionProducts(phone, act).size());
        back(detail, products);
        back(list, detail);
        // After joining, the list labels the activity as operating.
        assertEquals(str(R.string.activity_state_operateing), text(row(list, "j17平台秒杀"), R.id.operation_tv));

        Activity joined = tapRow(list, "j17平台秒杀");
        joined.findViewById(R.id.operation_btn).performClick();
        Activity rules = next(joined);
        assertEquals(View.VISIBLE, rules.findViewById(R.id.operateing_rl).getVisibility());
        // Cancelling from the joined rules page removes the join on the server and closes the
        // page; a pull then shows sign-up again.
        rules.findViewById(R.id.cancel_btn).performClick();
        AppRun.waitUntil("left", () -> SRV.activityJoin(phone, act) == null);
        AppRun.waitUntil("closed", rules::isFinishing);
        pull(list);
        assertEquals(str(R.string.activity_sigin_up), text(row(list, "j17平台秒杀"), R.id.operation_tv));
    }

    @Test
    public void editorRefusesMissingOrWrongFieldsAndTimeConflicts() throws Exception {
        String phone = "13500000006";
        Activity main = AppRun.signedInMain(phone, "abc123");
        // Existing promotions run from day 3 to day 5 and from day 7 to day 8, each at 10:00.
        SRV.addPromotion(phone, "已有活动", at(3).getTimeInMillis(), at(5).getTimeInMillis(), 1, 0.9);
        SRV.addPromotion(phone, "短活动", at(7).getTimeInMillis(), at(8).getTimeInMillis(), 1, 0.9);
        Activity list = promotions(main);
        // The right button on the list opens an empty editor for a new promotion.
        AppRun.tapRight(list);
        Activity edit = next(list);
        Calendar lastYear = at(0);
        lastYear.add(Calendar.YEAR, -1);

        // Each tap is refused with the next missing or wrong field in turn: no name, no start, no
        // end, a start from last year, the start after the end, no discount, a discount of 10, a
        // lone dot, and finally 9 over days 2 to 4, which overlaps days 3 to 5.
        assertRefused(edit, R.string.activity_input_name_tip);
        AppRun.type(edit, R.id.name_et, "检查活动");
        assertRefused(edit, R.string.activity_input_start_time_tip);
        pickTime(edit, R.id.starttime_tv, lastYear);
        assertRefused(edit, R.string.activity_input_end_time_tip);
        pickTime(edit, R.id.endtime_tv, at(1));
        assertRefused(edit, R.string.activity_input_right_starttime_tip);
        pickTime(edit, R.id.starttime_tv, at(2));
        assertRefused(edit, R.string.activity_input_right_time_tip);
        pickTime(edit, R.id.endtime_tv, at(4));
        assertRefused(edit, R.string.activity_input_discount_tip);
        AppRun.type(edit, R.id.shop_discount_et, "10");
        assertRefused(edit, R.string.activity_input_right_discount_tip);
        AppRun.type(edit, R.id.shop_discount_et, ".");
        assertRefused(edit, R.string.activity_input_right_discount_tip);
        AppRun.type(edit, R.id.shop_discount_et, "9");
        assertRefused(edit, R.string.activity_time_conflict_tip);

        // a range around another promotion conflicts too
        pickTime(edit, R.id.starttime_tv, at(6));
        // Days 6 to 9 enclose the day 7 to 8 promotion entirely.
        pickTime(edit, R.id.endtime_tv, at(9));
        // The reset ensures the asserted toast comes from this tap, since the previous one had the
        // same text.
        ShadowToast.reset();
        assertRefused(edit, R.string.activity_time_conflict_tip);
        // No refused attempt reached the server.
        assertEquals(2, SRV.promotions(phone).size());
    }

    // ------------------------------------------------------------------ helpers

    /** Waits for the shop, taps the Shop tab's promotions entry and waits for the list. */
    private static Activity promotions(Activity main) throws Exception {
        // The promotions entry is tapped only after the shop has loaded.
        AppRun.waitUntil("shop", () -> UserDataManager.getInstance(main).getShop() != null);
        main.findViewById(R.id.shop_activity_rl).performClick();
        Activity list = next(main);
        PullToRefreshListView p = (PullToRefreshListView) list.findViewById(R.id.listview);
        // Loading counts as done when the list has stopped refreshing and the server has seen the
        // list request.
        AppRun.waitUntil("promotions", () -> !p.isRefreshing() && SRV.calls().contains("POST /activity/list"));
        return list;
    }

    /** Taps create on the list and fills in the name and times from tomorrow to the day after, at 10:00. */
    private static Activity create(Activity list, String name) throws Exception {
        // The list's right button opens a new promotion editor.
        AppRun.tapRight(list);
        Activity edit = next(list);
        AppRun.type(edit, R.id.name_et, name);
        pickTime(edit, R.id.starttime_tv, at(1));
        pickTime(edit, R.id.endtime_tv, at(2));
        return edit;
    }

    private static ListView listOf(Activity list) {
        // The pull-to-refresh widget wraps a plain ListView, which is where the rows live.
        return ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
    }

    private static View row(Activity list, String name) {
        return Screens.row(listOf(list), name);
    }

    private static int position(Activity list, String name) {
        ListView lv = listOf(list);
        for (int i = 0; i < lv.getCount(); i++) {
            // Scans the adapter items by name and returns -1 when none match.
            if (name.equals(nameOf(lv.getItemAtPosition(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the promotion's row and opens the screen it starts. */
    private static Activity tapRow(Activity list, String name) throws Exception {
        View r = row(list, name);
        ListView lv = listOf(list);
        // The position comes from the row view itself, so header rows are counted correctly; that
        // position is also passed as the id.
        int pos = lv.getPositionForView(r);
        lv.performItemClick(r, pos, pos);
        return next(list);
    }

    /** In the product picker the products screen opened, waits for all offered products (scrolling loads the next page), ticks some and finishes. */
    private static void chooseProducts(Activity products, int offered, String... names) throws Exception {
        Activity select = next(products);
        ListView lv = (ListView) select.findViewById(R.id.listview);
        // Each check scrolls once so the next page loads, and it ends when the rows minus footers
        // equal offered; with offered 21, that means all 21 products are listed.
        AppRun.waitUntil("the products on sale, page by page", () -> {
            scrollUp(lv);
            return lv.getCount() - lv.getFooterViewsCount() == offered;
        });
        for (String name : names) {
            Screens.row(lv, name).findViewById(R.id.product_cb).performClick();
        }
        AppRun.tapRight(select);
        // After ticking, the picker's result is handed back to the products screen.
        back(products, select);
    }

    /** A finger drag from the list's bottom to its top. */
    private static void scrollUp(ListView lv) {
        int x = lv.getWidth() / 2;
        int h = lv.getHeight();
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h - 5, 0));
        // Ten moves from near the bottom to near the top in equal steps of (h − 10) / 10; with h =
        // 1000 the finger goes 995, 896, and so on down to 5.
        for (int i = 1; i <= 10; i++) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, h - 5 - i * (h - 10) / 10f, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** A downward pull at the top of the list, past the refresh threshold. */
    private static void pull(Activity list) {
        PullToRefreshListView p = (PullToRefreshListView) list.findViewById(R.id.listview);
        // The pull only refreshes from the top of the list, so the list is scrolled there first.
        p.getRefreshableView().setSelection(0);
        AppRun.idle();
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        // Moves 20 → 200 → 400 pixels, a drag long enough to pass the refresh threshold.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
        // Refreshing must have started right after the finger lifts; the helper then waits for it
        // to end.
        assertTrue("refreshing", p.isRefreshing());
        AppRun.waitUntil("refreshed", () -> !p.isRefreshing());
    }

    private static void assertRefused(Activity edit, int tip) {
        AppRun.tapRight(edit);
        // The tap must show the expected tip and leave the editor open.
        assertEquals(str(tip), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    /** Taps a chosen product's price button, types the reduction and confirms; returns the dialog. */
    private static Dialog reduce(ListView lv, String name, String amount) {
        // The chosen product's operation button opens its price dialog.
        Screens.row(lv, name).findViewById(R.id.operation_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.price_et)).setText(amount);
        d.findViewById(R.id.ok_btn).performClick();
        AppRun.idle();
        return d;
    }

    /** Drags a wheel up by one row (twice its 18sp text). */
    private static void dragWheelUp(View wheel) {
        // One wheel row is twice the 18sp text in pixels; at a scale of 1.0 that is 36 pixels.
        float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, wheel.getResources().getDisplayMetrics());
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200 - row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 200 - row, 0));
    }

    /** Today plus the days, at 10:00. */
    private static Calendar at(int days) {
        Calendar c = Calendar.getInstance();
        // For example, at(1) is tomorrow at 10:00:00.000 in the default time zone.
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Taps a time field, turns the picker's wheels to the time and confirms. */
    private static void pickTime(Activity a, int field, Calendar c) {
        a.findViewById(field).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        int[] wheels = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min};
        // Calendar months start at 0 while the wheels show 1 to 12, hence the + 1.
        int[] values = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        for (int k = 0; k < wheels.length; k++) {
            DatetimeView w = (DatetimeView) d.findViewById(wheels[k]);
            for (int i = 0; i < w.getAdapter().getItemCount(); i++) {
                // Each wheel's item text is trimmed and parsed as an int, and the item whose value
                // matches is selected.
                if (Integer.parseInt(w.getAdapter().getItem(i).trim()) == values[k]) {
                    w.setCurrentItem(i);
                }
            }
        }
        // The positive button confirms the picked time into the field.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }
}
