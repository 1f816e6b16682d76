/*
 * Tests the Messages tab, starting from a signed-in main screen. System messages arrive through
 * push(), which hands a JSON string to the push library's deliverMessage; read state is checked
 * through MessageDao's unread count for the signed-in user. Order threads and assistant messages
 * are seeded on TestApp.server(). comeBack pauses and resumes the main screen before its red dots
 * are checked, and each screen opened by a tap is taken from AppRun.nextStarted and created with
 * AppRun.open.
 */
package com.torbeno.android.hotshop.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.AppRun;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.TestApp;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.db.dao.MessageDao;
import com.torbeno.android.hotshop.domain.vo.MessageVO;
import com.torbeno.android.hotshop.ui.activity.MsgAssistWebActivity;
import com.torbeno.android.hotshop.ui.activity.WebActivity;
import com.torbeno.android.hotshop.ui.activity.main.income.MyIncomeActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Messages tab's jobs, from the app's start, against the backend stand-in and the local database. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    private static Activity messageTab(String phone) throws Exception {
        Activity main = AppRun.signedInMain(phone, "secret88");
        // message_rl is the Messages tab entry on the main screen.
        main.findViewById(R.id.message_rl).performClick();
        AppRun.idle();
        return main;
    }

    /** Pauses and resumes a screen, as when the user comes back to it. */
    private static void comeBack(Activity a) {
        // A bare Instrumentation is used only to run the pause and then the resume lifecycle calls
        // on the activity.
        new Instrumentation().callActivityOnPause(a);
        new Instrumentation().callActivityOnResume(a);
        AppRun.idle();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** The push service hands the app a message. */
    private static void push(int type, String title, String detailUrl, String data0) throws Exception {
        Thread.sleep(5); // distinct arrival times
        // The JSON is built by concatenation, so a null argument appears as the text null inside
        // quotes, and titles must contain no quotes or backslashes.
        PushManager.deliverMessage(AppApplication.getInstance(), "{\"type\":" + type + ",\"title\":\"" + title
                + "\",\"detailUrl\":\"" + detailUrl + "\",\"data0\":\"" + data0 + "\"}");
        AppRun.idle();
    }

    /** Row i of the screen's list, as the list draws it. */
    private static View row(Activity a, int i) {
        // getView with a null convertView builds a fresh row, so performClick on it reaches only
        // listeners the adapter attached to the row view.
        ListView list = (ListView) a.findViewById(R.id.listview);
        return list.getAdapter().getView(i, null, list);
    }

    private static int rows(Activity a) {
        return ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static long unread() {
        // Counts unread messages in the local database for the signed-in user's id.
        String uid = UserDataManager.getInstance(AppApplication.getInstance()).getUserInfo().getId();
        return new MessageDao(AppApplication.getInstance()).getUnreadMessageCount(uid);
    }

    @Test
    public void pushedSystemMessagesAreListedNewestFirstMarkedReadAndOpenWhereTheirTypeSays() throws Exception {
        Activity main = messageTab("13600000101");
        // Before any push the tab's dot is hidden.
        assertEquals(View.GONE, shown(main, R.id.main_tab_indicator_id_point));
        push(1, "新功能上线", "http://127.0.0.1/static/news.html", null);
        // A push shows the tab dot at once, without a resume.
        assertEquals(View.VISIBLE, shown(main, R.id.main_tab_indicator_id_point));
        push(2002, "订单已完成", null, "order-77");
        // After the resume both pushes count under system messages, so the system dot shows and
        // the order dot stays hidden.
        comeBack(main);
        assertEquals(View.VISIBLE, shown(main, R.id.message_system_point));
        assertEquals(View.GONE, shown(main, R.id.message_order_point));

        main.findViewById(R.id.message_system_rl).performClick();
        Activity system = AppRun.open(AppRun.nextStarted(main));
        // This push arrives while the system list is open, and the list shows it.
        push(3001, "收益到账", null, null);
        ListView list = (ListView) system.findViewById(R.id.listview);
        String[] titles = {"收益到账", "订单已完成", "新功能上线"};
        // Three rows, newest first by arrival time, which push() keeps distinct.
        assertEquals(3, rows(system));
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((MessageVO) list.getAdapter().getItem(i)).getTitle());
        }

        // Type 3001 opens the income screen.
        row(system, 0).performClick();
        assertEquals(MyIncomeActivity.class.getName(), AppRun.nextStarted(system).getComponent().getClassName());
        row(system, 1).performClick();
        // Type 2002 opens the order, passing data0 as the orderid extra.
        assertEquals("order-77", AppRun.nextStarted(system).getStringExtra("orderid"));
        // Two of the three messages have been tapped, so one is still unread; tapping a row marks
        // it read.
        assertEquals(1, unread());
        row(system, 2).performClick();
        Intent web = AppRun.nextStarted(system);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Type 1 opens the web screen with the pushed detailUrl.
        assertEquals("http://127.0.0.1/static/news.html", web.getStringExtra("URL"));
        assertEquals(0, unread());
        // After resuming with nothing unread, both the system dot and the tab dot are hidden.
        comeBack(main);
        assertEquals(View.GONE, shown(main, R.id.message_system_point));
        assertEquals(View.GONE, shown(main, R.id.main_tab_indicator_id_point));
    }

    @Test
    public void anOrderThreadIsReadAndRepliedTo() throws Exception {
        String phone = "13600000102";
        Activity main = messageTab(phone);
        String product = TestApp.server().addProduct(phone, "青瓷杯", 30, 5, "ONSALE");
        String order = TestApp.server().placeOrder(phone, product, 1, "张三", "13900000001", "杭州西湖区1号");
        TestApp.server().leaveBuyerMessage(phone, order, "什么时候发货？");
        // A type-200 push carries the order id in data0 and lights the order dot.
        push(200, "买家留言", null, order);
        comeBack(main);
        assertEquals(View.VISIBLE, shown(main, R.id.message_order_point));

        main.findViewById(R.id.message_order_rl).performClick();
        Activity box = AppRun.open(AppRun.nextStarted(main));
        AppRun.waitUntil("threads", () -> rows(box) == 1);
        // The thread row shows the buyer's name as its title and the buyer's message as its
        // description.
        assertEquals("张三", text(row(box, 0), R.id.message_title));
        assertEquals("什么时候发货？", text(row(box, 0), R.id.message_desc));
        row(box, 0).performClick();
        Activity thread = AppRun.open(AppRun.nextStarted(box));
        AppRun.waitUntil("the order's messages", () -> rows(thread) == 1);
        assertEquals("青瓷杯", text(thread.getWindow().getDecorView(), R.id.product_title));
        assertEquals("实付：¥30.00", text(thread.getWindow().getDecorView(), R.id.paied_price));
        // The order was placed but never paid, so the payment-time label shows its placeholder.
        assertEquals("付款时间：暂无", text(thread.getWindow().getDecorView(), R.id.paied_date)); // not paid
        // Opening the thread marks the pushed message read.
        assertEquals(0, unread());

        ViewGroup content = (ViewGroup) row(thread, 0).findViewById(R.id.layout_message_content);
        // The last child of the message content is the reply control, and tapping it starts the
        // text editor for a result.
        content.getChildAt(content.getChildCount() - 1).performClick();
        AppRun.idle();
        Intent editing = shadowOf(thread).getNextStartedActivityForResult().intent;
        Activity edit = AppRun.open(editing);
        AppRun.type(edit, R.id.common_edittext_et, "明天就发");
        AppRun.tapRight(edit);
        // The editor's result is handed to the thread by hand so that it posts the reply.
        shadowOf(thread).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppRun.waitUntil("the reply shown", () -> {
            // The reply is expected as the second-to-last child, because the reply control stays
            // last.
            View reply = content.getChildAt(content.getChildCount() - 2);
            return reply instanceof TextView && ((TextView) reply).getText().toString().contains("明天就发");
        });

        // The server keeps it: the box opened again shows it as the thread's last message.
        Activity again = AppRun.open(new Intent(main, box.getClass()));
        // A fresh box reloads from the server, and its one thread now ends with the reply.
        AppRun.waitUntil("threads", () -> rows(again) == 1);
        assertEquals("明天就发", text(row(again, 0), R.id.message_desc));
    }

    @Test
    public void anEmptyOrderBoxSaysSo() throws Exception {
        Activity main = messageTab("13600000103");
        main.findViewById(R.id.message_order_rl).performClick();
        Activity box = AppRun.open(AppRun.nextStarted(main));
        // With no threads, the no_content view shows and the list is INVISIBLE rather than GONE.
        AppRun.waitUntil("the empty box", () -> shown(box, R.id.no_content) == View.VISIBLE);
        assertEquals(View.INVISIBLE, shown(box, R.id.listview));
    }

    @Test
    public void assistantMessagesAreMarkedReadAndTheirPageLinksOpenScreens() throws Exception {
        Activity main = messageTab("13600000104");
        String url = TestApp.server().getBaseUrl() + "/static/push/postageSettings.html";
        String id = TestApp.server().addAssistantMessage("设置邮费", url);

        main.findViewById(R.id.message_assistant_rl).performClick();
        Activity assistant = AppRun.open(AppRun.nextStarted(main));
        AppRun.waitUntil("assistant messages", () -> rows(assistant) > 0);
        // The indicator is visible while the assistant message is unread.
        assertEquals(View.VISIBLE, row(assistant, 0).findViewById(R.id.message_indictor).getVisibility());
        row(assistant, 0).performClick();
        Intent open = AppRun.nextStarted(assistant);
        assertEquals(MsgAssistWebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(url, open.getStringExtra("URL"));
        // The read state is kept as a list of message ids in the settings store.
        assertTrue(AppApplication.getInstance().getSettingsStore().getAssistantReadList().contains(id));
        // The row rebuilt by getView now hides the indicator.
        assertEquals(View.INVISIBLE, row(assistant, 0).findViewById(R.id.message_indictor).getVisibility());

        Activity page = AppRun.open(open);
        WebView web = (WebView) page.findViewById(R.id.webview);
        // an ordinary link is left to the page to follow
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        // A link with the app's own scheme is taken over: the client returns true, starts the shop
        // settings screen and finishes the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kkkd:///gotopostagesetting"));
        assertEquals(ShopSettingActivity.class.getName(), AppRun.nextStarted(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
