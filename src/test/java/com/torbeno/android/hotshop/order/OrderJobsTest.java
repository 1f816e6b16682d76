/*
 * Drives a seller's order, customer and Sales-tab screens under Robolectric against the
 * BackendServer S from TestApp, checking both what the screens show and what S records. S is
 * static and shared by every test, so each test first creates a seller with a phone no other test
 * uses. Orders are placed and moved between statuses directly on S; main() then signs in, and the
 * helpers tap through screens, open each started intent with AppRun.open and hand finished
 * children's results back with back(). Screens load asynchronously, so checks wait with
 * AppRun.waitUntil rather than asserting at once.
 */
package com.torbeno.android.hotshop.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbeno.android.hotshop.AppRun;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.TestApp;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.standin.BackendServer;
import com.torbeno.android.hotshop.ui.activity.main.shop.CustomerDetailActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.OrderDetailActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.OrderManagerActivity;
import com.torbeno.android.hotshop.ui.dialog.FirstOrderDialog;
import com.torbeno.android.hotshop.ui.dialog.ShareDialog2;
import com.torbeno.android.hotshop.util.PasswordEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order, customer and Sales-tab jobs, from the main tabs of a signed-in seller. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private static final BackendServer S = TestApp.server();
    private String phone;
    private String product;
    /**
     * Maps each buyer name to the phone order() gave it; JUnit builds a new instance for each
     * test, so the numbering restarts in every test.
     */
    private final java.util.Map<String, String> buyers = new java.util.HashMap<>();

    /** A seller with a product on sale at 12.50. */
    private void seller(String p) {
        phone = p;
        S.addSeller(p, PasswordEncoder.encode("abc123"));
        product = S.addProduct(p, "红茶", 12.5, 1000, "ONSALE");
    }

    /** A buyer's order of n items (each buyer has a phone of their own). */
    private String order(int n, String buyer, boolean paid) {
        // computeIfAbsent runs the lambda before inserting, so the first new buyer gets
        // 13912341000, the second 13912341001, and a repeated name reuses its phone;
        // searchCustomersByNameOrPhone relies on this numbering.
        String bp = buyers.computeIfAbsent(buyer, k -> "1391234" + (1000 + buyers.size()));
        // The order starts unpaid on S, and payOrder moves it to paid only when asked, so order(n,
        // name, false) gives an unpaid order.
        String id = S.placeOrder(phone, product, n, buyer, bp, buyer + "的地址");
        if (paid) {
            S.payOrder(phone, id);
        }
        return id;
    }

    private Activity main() throws Exception {
        Activity main = AppRun.signedInMain(phone, "abc123");
        String shop = S.shop(phone).get("id").getAsString(); // the shop manager outlives a test: this seller's
        // The wait ends only once the stored shop's id equals this seller's, so screens opened
        // afterwards act on this seller's shop.
        AppRun.waitUntil("shop", () -> UserDataManager.getInstance(main).getShop() != null
                && shop.equals(UserDataManager.getInstance(main).getShop().getId()));
        return main;
    }

    /**
     * The clicked view must start an activity: idling records the start, and the started intent is
     * opened and returned as the new screen.
     */
    private static Activity tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        AppRun.idle();
        return AppRun.open(AppRun.nextStarted(a));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits for an exact count, so it keeps waiting while the list holds more or fewer rows, for
     * instance before a next page arrives.
     */
    private static ListView list(Activity a, int id, int rows) {
        ListView l = (ListView) a.findViewById(id);
        AppRun.waitUntil(rows + " rows", () -> l.getAdapter().getCount() == rows);
        return l;
    }

    /**
     * Builds a fresh row view for position i instead of reading a laid-out child; order and
     * customer rows both carry the buyer's name in R.id.customer_name.
     */
    private static String row(ListView l, int i) {
        return ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.customer_name)).getText().toString();
    }

    /** Hands the closed child screen's result back to the screen that started it. */
    private static void back(Activity from, Intent started, Activity child) {
        assertTrue(child.isFinishing());
        // Robolectric does not deliver a finished child's result by itself; this passes the
        // child's result code and intent to the starting screen's onActivityResult, then idles so
        // its reaction runs.
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppRun.idle();
    }

    /**
     * Passes through the order manager screen, then opens the detail directly with the orderid
     * extra instead of finding its row; page_content turning visible marks the order as loaded.
     */
    private Activity detail(String id) throws Exception {
        Activity orders = tap(main(), R.id.myshop_shop_order_mgr_btn);
        Intent i = new Intent(orders, OrderDetailActivity.class).putExtra("orderid", id);
        Activity d = AppRun.open(i);
        AppRun.waitUntil("order", () -> d.findViewById(R.id.page_content).getVisibility() == View.VISIBLE);
        return d;
    }

    private static void search(Activity s, String key) {
        AppRun.type(s, R.id.search_word, key);
        // Only an Enter ACTION_DOWN is sent, so the screen must start its search on that event.
        s.findViewById(R.id.search_word).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void firstPaidOrderOffersToShareIt() throws Exception {
        seller("13400000001");
        order(2, "首单", true);
        OrderManagerActivity.isFirstOrderPending = true; // a fresh process
        Activity orders = tap(main(), R.id.myshop_shop_order_mgr_btn);
        AppRun.waitUntil("first-order dialog", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(x -> x instanceof FirstOrderDialog && x.isShowing()));
        // Tapping share in the first-order dialog must open a ShareDialog2, while the paid order
        // still shows in the unshipped list.
        ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof FirstOrderDialog).findFirst().get()
                .findViewById(R.id.first_order_share).performClick();
        AppRun.idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(x -> x instanceof ShareDialog2 && x.isShowing()));
        assertEquals("首单", row(list(orders, R.id.unshipped_order_list, 1), 0));
    }

    @Test
    public void ordersListedByStatusAndPagedAsTheListScrolls() throws Exception {
        seller("13400000002");
        // Twenty-two paid orders exceed one page: the first load shows 20, newest first, so 待发21
        // heads the list.
        for (int i = 0; i < 22; i++) {
            order(1, "待发" + i, true);
        }
        // One order for each other status follows: unpaid, closed while unpaid, shipped, and
        // shipped then confirmed as complete.
        order(1, "未付", false);
        S.closeOrder(phone, order(1, "关闭", false));
        S.shipOrder(phone, order(1, "已发", true));
        String done = order(1, "完成", true);
        S.shipOrder(phone, done);
        S.confirmOrder(phone, done);

        Activity orders = tap(main(), R.id.myshop_shop_order_mgr_btn);
        ListView paid = list(orders, R.id.unshipped_order_list, 20);
        assertEquals("待发21", row(paid, 0));
        // Selecting row 19, the last of the first page, must make the list load the rest, bringing
        // it to all 22 paid orders.
        paid.setSelection(19);
        list(orders, R.id.unshipped_order_list, 22);

        // The three arrays are read by the same index: clicking tabs[i] must leave lists[i]
        // visible and holding only the order of buyer names[i].
        int[] tabs = {R.id.shipped_tv, R.id.unpaied_tv, R.id.completed_tv, R.id.close_tv};
        int[] lists = {R.id.shipped_order_list, R.id.unpaied_order_list, R.id.close_order_list, R.id.close_order_list};
        String[] names = {"已发", "未付", "完成", "关闭"};
        for (int i = 0; i < tabs.length; i++) {
            orders.findViewById(tabs[i]).performClick();
            ListView l = (ListView) orders.findViewById(lists[i]);
            String want = names[i];
            AppRun.waitUntil(want, () -> l.getAdapter().getCount() == 1 && want.equals(row(l, 0)));
            assertEquals(View.VISIBLE, l.getVisibility());
        }
    }

    @Test
    public void searchOrdersByKeywordWithinTheTabsStatus() throws Exception {
        seller("13400000003");
        order(1, "张三", true);
        order(2, "李四", true);
        order(3, "张五", false);
        // Search opens from the order manager's top-bar right button and stays within the open
        // tab's status, so the unpaid 张五 is left out although it matches 张.
        Activity search = tap(tap(main(), R.id.myshop_shop_order_mgr_btn), R.id.base_topbar_right);
        search(search, "张");
        ListView l = list(search, R.id.listview, 1);
        assertEquals("张三", row(l, 0));
        // Tapping a result must start OrderDetailActivity; the started intent is checked but not
        // opened.
        l.getAdapter().getView(0, null, l).performClick();
        assertEquals(OrderDetailActivity.class.getName(), AppRun.nextStarted(search).getComponent().getClassName());

        // A keyword with no match must show no_items_tip.
        search(search, "王");
        AppRun.waitUntil("no results", () -> search.findViewById(R.id.no_items_tip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void detailShowsTheOrderAndDispatchesWithARememberedExpress() throws Exception {
        seller("13400000004");
        String id = order(2, "王五", true);
        // Another buyer's order is shipped first so the shipped tab holds one row before the
        // dispatch.
        S.shipOrder(phone, order(1, "赵六", true));
        Activity orders = tap(main(), R.id.myshop_shop_order_mgr_btn);
        ListView l = list(orders, R.id.unshipped_order_list, 1);
        // Loading the shipped tab before the shipment lets the end of the test show that it
        // reloads instead of keeping its old single row.
        orders.findViewById(R.id.shipped_tv).performClick();
        list(orders, R.id.shipped_order_list, 1);
        orders.findViewById(R.id.unshipped_tv).performClick();
        l.getAdapter().getView(0, null, l).performClick();
        Intent di = AppRun.nextStarted(orders);
        Activity d = AppRun.open(di);
        AppRun.waitUntil("order", () -> d.findViewById(R.id.page_content).getVisibility() == View.VISIBLE);
        assertTrue(text(d, R.id.customer_name).contains("王五"));
        assertTrue(text(d, R.id.customer_address).contains("王五的地址"));
        // Two items at 12.50 give the ¥25.00 total.
        assertTrue(text(d, R.id.order_detail_totalfee_tv).contains("¥25.00"));
        String item = ((TextView) ((android.view.ViewGroup) d.findViewById(R.id.order_detail_products_ll)).getChildAt(0)
                .findViewById(R.id.product_name)).getText().toString();
        assertEquals("红茶", item);

        d.findViewById(R.id.order_detail_dispatch_btn).performClick();
        Intent dispatchIntent = AppRun.nextStarted(d);
        Activity dispatch = AppRun.open(dispatchIntent);
        dispatch.findViewById(R.id.layout_express_company).performClick();
        Intent ei = AppRun.nextStarted(dispatch);
        Activity express = AppRun.open(ei);
        ((ListView) express.findViewById(R.id.listview)).getChildAt(1).performClick();
        // Row 1 of the express list was tapped; the server later records it as 圆通速递.
        AppRun.idle();
        // Confirming the choice finishes the express screen with its result.
        AppRun.tapRight(express);
        back(dispatch, ei, express);
        dispatch.findViewById(R.id.btn_capture).performClick();
        // The capture button starts a scanner; instead of running it, the test returns RESULT_OK
        // with the qrcode extra as the scanned tracking number.
        shadowOf(dispatch).receiveResult(AppRun.nextStarted(dispatch), Activity.RESULT_OK,
                new Intent().putExtra("qrcode", "YT2026"));
        AppRun.tapRight(dispatch);
        // Confirming the dispatch sends the shipment and returns its result to the detail screen.
        back(d, dispatchIntent, dispatch);

        AppRun.waitUntil("shipped", () -> "SHIPPED".equals(S.order(phone, id).get("status").getAsString()));
        assertEquals("圆通速递", S.order(phone, id).get("logisticsCompany").getAsString());
        assertEquals("YT2026", S.order(phone, id).get("logisticsOrderNo").getAsString());
        AppRun.waitUntil("shown shipped", () -> text(d, R.id.order_detail_express_tv).contains("YT2026"));
        d.findViewById(R.id.base_topbar_left).performClick();
        back(orders, di, d);
        // Back on the manager, the unshipped list must already be empty, since its only paid order
        // has shipped.
        assertEquals(0, l.getAdapter().getCount());
        // each tab reloads once after the shipment, whichever is opened first
        orders.findViewById(R.id.completed_tv).performClick();
        orders.findViewById(R.id.shipped_tv).performClick();
        list(orders, R.id.shipped_order_list, 2);
        // Reopening the same dispatch intent must show the last chosen company, so the express
        // choice is remembered between dispatches.
        assertEquals("圆通速递", text(AppRun.open(dispatchIntent), R.id.express_company));
    }

    /** Changes the unpaid order's price and postage on the detail screen. */
    private static void changePrice(Activity d, String price, String postage, String total) throws Exception {
        d.findViewById(R.id.order_detail_change_price_btn).performClick();
        Intent ci = AppRun.nextStarted(d);
        Activity change = AppRun.open(ci);
        AppRun.type(change, R.id.price, price);
        AppRun.type(change, R.id.shippingfee, postage);
        change.findViewById(R.id.submit).performClick();
        back(d, ci, change);
        // Waits for the detail screen to reload with the new total.
        AppRun.waitUntil("new total", () -> text(d, R.id.order_detail_totalfee_tv).contains(total));
    }

    @Test
    public void changeThePriceAndPostageOfAnUnpaidOrder() throws Exception {
        seller("13400000005");
        String id = order(2, "赵六", false);
        // The price field sets the goods total, not the unit price: for two items, 20.5 becomes
        // goodsFee 20.5, and with postage 3 the total reads ¥23.50.
        changePrice(detail(id), "20.5", "3", "¥23.50");
        JsonObject o = S.order(phone, id);
        // A delta of 0 means the server must store exactly the typed values.
        assertEquals(20.5, o.get("goodsFee").getAsDouble(), 0);
        assertEquals(3, o.get("logisticsFee").getAsDouble(), 0);
    }

    /** Opens the refund screen of the detail, picks a partial goods refund; returns it with its intent. */
    private Object[] partialRefund(Activity d) throws Exception {
        d.findViewById(R.id.order_detail_refund_btn).performClick();
        Intent ri = AppRun.nextStarted(d);
        Activity refund = AppRun.open(ri);
        refund.findViewById(R.id.layout_refund_price).performClick();
        // The refund-amount choices appear in a popup window; the entry tagged "1" is taken.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewWithTag("1").performClick();
        // The starting intent is returned too, because back() needs it to deliver the refund
        // screen's result.
        return new Object[] {ri, refund};
    }

    @Test
    public void refundPartOfThePaidGoods() throws Exception {
        seller("13400000006");
        String id = order(2, "钱七", false);
        // The price is changed while unpaid, 25 goods plus 5 postage, and only then is the order
        // paid on the server.
        changePrice(detail(id), "25", "5", "¥30.00");
        S.payOrder(phone, id);
        // A new detail screen loads the now-paid order; the refund button shows and the
        // change-price button hides only once that load lands.
        Activity d = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderid", id));
        AppRun.waitUntil("paid", () -> d.findViewById(R.id.order_detail_refund_btn).getVisibility() == View.VISIBLE
                && d.findViewById(R.id.order_detail_change_price_btn).getVisibility() == View.GONE); // the order loaded
        Object[] r = partialRefund(d);
        Activity refund = (Activity) r[1];
        // The cap is the goods fee of 25.00, without the postage.
        assertEquals("最多可退¥25.00", text(refund, R.id.refund_price_tip));
        AppRun.type(refund, R.id.refund_price_amount, "10");
        refund.findViewById(R.id.submit).performClick();
        back(d, (Intent) r[0], refund);
        // Refunding 10 of the 25 goods leaves the order PAID, while the postage of 5 is refunded
        // in full.
        AppRun.waitUntil("refunded", () -> S.order(phone, id).get("refundGoodsFee").getAsDouble() == 10);
        assertEquals(5, S.order(phone, id).get("refundLogisticsFee").getAsDouble(), 0);
        assertEquals("PAID", S.order(phone, id).get("status").getAsString());
    }

    @Test
    public void customersSortedThreeWaysOpenTheirDetail() throws Exception {
        seller("13400000007");
        // 甲 has two one-item orders (25.00), 乙 one five-item order (62.50), 丙 one one-item order
        // placed last (12.50), so each sort puts a different buyer first.
        order(1, "甲", true);
        order(1, "甲", true);
        order(5, "乙", true);
        order(1, "丙", true);
        Activity c = tap(main(), R.id.myshop_shop_customer_mgr_btn);
        ListView l = list(c, R.id.mycustomer_list, 3);
        // The default sort puts 丙, the last to order, first.
        assertEquals("丙", row(l, 0));
        c.findViewById(R.id.custom_order_tv).performClick();
        AppRun.waitUntil("by count", () -> "甲".equals(row(l, 0)));
        c.findViewById(R.id.custom_sum_tv).performClick();
        AppRun.waitUntil("by sum", () -> "乙".equals(row(l, 0)));

        l.getAdapter().getView(0, null, l).performClick();
        Activity detail = AppRun.open(AppRun.nextStarted(c));
        assertTrue(detail instanceof CustomerDetailActivity);
        AppRun.waitUntil("address", () -> "乙的地址".equals(text(detail, R.id.customer_address)));
        // The phone shown must be the one order() assigned to 乙.
        assertEquals(buyers.get("乙"), text(detail, R.id.customer_phone));
    }

    @Test
    public void searchCustomersByNameOrPhone() throws Exception {
        seller("13400000008");
        order(1, "孙一", true);
        order(2, "周二", true);
        Activity search = tap(tap(main(), R.id.myshop_shop_customer_mgr_btn), R.id.base_topbar_right);
        // 1001 ends the second buyer's phone, 周二's 13912341001, and does not occur in 孙一's
        // 13912341000.
        search(search, "1001");
        ListView l = list(search, R.id.listview, 1);
        assertEquals("周二", row(l, 0));
        search(search, "吴");
        AppRun.waitUntil("none", () -> search.findViewById(R.id.no_items_tip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void salesTabShowsTheShopsOrderCountsAsTheyAreWhenItComesBackIntoView() throws Exception {
        // Two paid orders and one shipped give the starting counts 2, 1 and 0.
        seller("13400000009");
        String first = order(1, "一", true);
        order(1, "二", true);
        String third = order(1, "三", true);
        S.shipOrder(phone, third);
        Activity main = main();
        main.findViewById(R.id.sales_rl).performClick();
        AppRun.idle();
        counts(main, "2", "1", "0");
        AppRun.settle(); // the tab's own request is answered before the shipment
        main.findViewById(R.id.sales_orders_rl).performClick();
        assertEquals(OrderManagerActivity.class.getName(), AppRun.nextStarted(main).getComponent().getClassName());
        // Main is paused while the order manager would be in front, and the shipment happens
        // meanwhile, so resuming must reload the counts to 1 paid and 2 shipped.
        new Instrumentation().callActivityOnPause(main);
        S.shipOrder(phone, first); // shipped from the order manager (its own test drives the screens)
        new Instrumentation().callActivityOnResume(main);
        counts(main, "1", "2", "0");
        // switched to from the Messages tab (the Sales page stays resumed beside it) after the buyer confirmed
        main.findViewById(R.id.message_rl).performClick();
        AppRun.idle();
        // Confirming 三 while Messages is shown moves it to success; selecting the Sales tab again
        // must reload to 1, 1 and 1 although the activity was never paused.
        S.confirmOrder(phone, third);
        main.findViewById(R.id.sales_rl).performClick();
        counts(main, "1", "1", "1");
    }

    private static void counts(Activity main, String paid, String shipped, String success) {
        // All three counts must match in the same check, so a half-updated page keeps the wait
        // going.
        AppRun.waitUntil("counts " + paid + shipped + success, () -> paid.equals(text(main, R.id.sales_paid_count_tv))
                && shipped.equals(text(main, R.id.sales_shipped_count_tv)) && success.equals(text(main, R.id.sales_success_count_tv)));
    }

    @Test
    public void checksBeforeSending() throws Exception {
        seller("13400000010");
        String id = order(2, "检查", true);
        Activity d = detail(id);
        // shipping by express needs a company and a tracking number
        d.findViewById(R.id.order_detail_dispatch_btn).performClick();
        Activity dispatch = AppRun.open(AppRun.nextStarted(d));
        AppRun.type(dispatch, R.id.express_company, "顺丰速运");
        // Confirming with a company but no tracking number must show the select-express tip and
        // keep the screen open.
        AppRun.tapRight(dispatch);
        assertEquals(dispatch.getString(R.string.order_handle_select_express_info_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(!dispatch.isFinishing());
        // a searched express company can't be empty
        Activity express = tap(dispatch, R.id.layout_express_company);
        // The search-by-name screen, confirmed with nothing typed, must show the input tip.
        Activity byName = tap(express, R.id.layout_express);
        AppRun.tapRight(byName);
        assertEquals(d.getString(R.string.order_handle_input_express_info_tip), ShadowToast.getTextOfLatestToast());
        // refunds: unparsable, then above the goods paid
        Activity refund = (Activity) partialRefund(d)[1];
        // 1..2 cannot be parsed as a number, and 25.01 is one cent above the 25.00 of goods for
        // two items.
        AppRun.type(refund, R.id.refund_price_amount, "1..2");
        refund.findViewById(R.id.submit).performClick();
        assertEquals(d.getString(R.string.order_refund_input_error_tip), ShadowToast.getTextOfLatestToast());
        AppRun.type(refund, R.id.refund_price_amount, "25.01");
        refund.findViewById(R.id.submit).performClick();
        assertEquals(d.getString(R.string.order_refund_goodsfee_error_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(!refund.isFinishing());
        // an empty keyword searches nothing
        Activity search = tap(tap(main(), R.id.myshop_shop_order_mgr_btn), R.id.base_topbar_right);
        // S.calls() records requests; equal /order/search counts before and after the empty search
        // show that no request was sent.
        long searches = S.calls().stream().filter(c -> c.contains("/order/search")).count();
        search(search, "");
        AppRun.idle();
        assertEquals(searches, S.calls().stream().filter(c -> c.contains("/order/search")).count());
        // refundedAt stays unset because neither refused refund reached the server.
        assertNull(S.order(phone, id).get("refundedAt"));
    }
}
