/*
 * Drives the my-income screens for a seller whose orders are made directly on the BackendServer:
 * seller() registers the seller with a product at 12.50 and completes done one-item orders, and
 * income() signs in and opens my income once its total has arrived. Tests then bind Alipay, add
 * and change a bank card with SMS codes read from the server, switch accounts, page the history
 * and check the form tips. seller() and income() must run first, since they set phone, product and
 * income for the helpers. back() hands a closed child's result to its parent by hand through
 * receiveResult.
 */
package com.torbeno.android.hotshop.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.AppRun;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.TestApp;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.standin.BackendServer;
import com.torbeno.android.hotshop.ui.activity.main.income.MyAlipayInfoActivity;
import com.torbeno.android.hotshop.ui.activity.main.income.MyBankInfoActivity;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.util.PasswordEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The income jobs, from the Shop tab's income entry of a signed-in seller. */
@RunWith(RobolectricTestRunner.class)
public class IncomeJobsTest {

    private static final BackendServer S = TestApp.server();
    /**
     * Passes the card form's ID check; the second check case drops its last two characters to fail
     * it.
     */
    private static final String ID_CARD = "11010519491231002X";
    /**
     * Set by seller() and income() and read by the helpers.
     */
    private String phone;
    private String product;
    private Activity income;

    /** A seller with a product at 12.50 and `done` completed orders of one item each. */
    private void seller(String p, int done) {
        phone = p;
        S.addSeller(p, PasswordEncoder.encode("abc123"));
        product = S.addProduct(p, "绿茶", 12.5, 1000, "ONSALE");
        // Each completed order goes placed, paid, shipped, then confirmed.
        for (int i = 0; i < done; i++) {
            String id = paid();
            S.shipOrder(p, id);
            S.confirmOrder(p, id);
        }
    }

    private String paid() {
        String id = S.placeOrder(phone, product, 1, "买家", "13911112222", "收货地址");
        S.payOrder(phone, id);
        return id;
    }

    /** My income, opened from the Shop tab, once its amounts have arrived (total as given). */
    private Activity income(String total) throws Exception {
        Activity main = AppRun.signedInMain(phone, "abc123");
        String shop = S.shop(phone).get("id").getAsString(); // the shop manager outlives a test: this seller's
        AppRun.waitUntil("shop", () -> UserDataManager.getInstance(main).getShop() != null
                && shop.equals(UserDataManager.getInstance(main).getShop().getId()));
        income = tap(main, R.id.myshop_shop_income_mgr_btn);
        // The total comes from the server after the screen opens; waiting on the expected text
        // also shows it is this seller's.
        AppRun.waitUntil("income", () -> total.equals(text(income, R.id.total_money_tv)));
        return income;
    }

    /** My income opened afresh: what the server now holds. */
    private Activity again() throws Exception {
        Activity a = AppRun.open(new Intent(income, income.getClass()));
        // A matching total shows the new screen's data has arrived, so its other views now reflect
        // the server.
        AppRun.waitUntil("income again", () -> text(a, R.id.total_money_tv).equals(text(income, R.id.total_money_tv)));
        return a;
    }

    private static Activity tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // Lets work posted by the click run before the started intent is read.
        AppRun.idle();
        return AppRun.open(AppRun.nextStarted(a));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps OK on the confirm dialog on screen. */
    private static void ok() {
        // getShownDialogs keeps earlier dialogs, so the last ConfirmDialog still showing is taken;
        // get() throws if none is.
        Dialog d = ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof ConfirmDialog && x.isShowing())
                .reduce((a, b) -> b).get();
        d.findViewById(R.id.confirm_dialog_btn_ok).performClick();
    }

    /** Waits for the child screen to close and hands its result back to the screen that started it. */
    private static void back(Activity from, Intent started, Activity child) {
        AppRun.waitUntil(child.getClass().getSimpleName() + " closed", child::isFinishing);
        // The original intent goes back with the child's result so the parent matches it to its
        // request.
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppRun.idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** From my income: choose account -> Alipay (missing, so its entry screen) -> bind it. */
    private void bindAlipay(String account) throws Exception {
        income.findViewById(R.id.select_account_ll).performClick();
        Intent si = AppRun.nextStarted(income);
        Activity select = AppRun.open(si);
        select.findViewById(R.id.alipay_rl).performClick();
        Intent ai = AppRun.nextStarted(select);
        Activity alipay = AppRun.open(ai);
        assertTrue(alipay instanceof MyAlipayInfoActivity);
        AppRun.type(alipay, R.id.account_et, account);
        AppRun.type(alipay, R.id.name_et, "王小明");
        AppRun.tapRight(alipay);
        ok();
        // Results unwind innermost first: the Alipay form to the chooser, then the chooser to my
        // income.
        back(select, ai, alipay);
        back(income, si, select);
    }

    /** Picks the bank at the position from the server's bank list opened by the view. */
    private static void pickBank(Activity form, int view, int position) throws Exception {
        form.findViewById(view).performClick();
        Intent bi = AppRun.nextStarted(form);
        Activity banks = AppRun.open(bi);
        ListView l = (ListView) banks.findViewById(R.id.listview);
        AppRun.waitUntil("banks", () -> l.getAdapter() != null && l.getAdapter().getCount() > position);
        // The position doubles as the item id.
        l.performItemClick(l, position, position);
        back(form, bi, banks);
    }

    /** Fills the add-card form (bank: the list's first) with the card number. */
    private static void fillCard(Activity card, String name, String idCard, String number) throws Exception {
        AppRun.type(card, R.id.myincome_bankcard_accountname, name);
        AppRun.type(card, R.id.myincome_bankcard_idcard, idCard);
        pickBank(card, R.id.myincome_bankcard_bankname, 0);
        AppRun.type(card, R.id.myincome_bankcard_cardno, number);
    }

    /** Asks for an SMS code with the view and returns the code the server sent. */
    private String sms(Activity a, int view) {
        a.findViewById(view).performClick();
        // lastSmsCode stays null until the server has sent a code for this phone.
        AppRun.waitUntil("sms code", () -> S.lastSmsCode(phone) != null);
        return S.lastSmsCode(phone);
    }

    /** From my income: choose account -> bank card (missing, so the add form) -> add it. */
    private void addCard(String number) throws Exception {
        income.findViewById(R.id.select_account_ll).performClick();
        Intent si = AppRun.nextStarted(income);
        Activity select = AppRun.open(si);
        select.findViewById(R.id.bank_rl).performClick();
        Intent ci = AppRun.nextStarted(select);
        Activity card = AppRun.open(ci);
        assertTrue(card instanceof MyBankInfoActivity);
        fillCard(card, "王小明", ID_CARD, number);
        AppRun.type(card, R.id.myincome_bankcard_sms_authcode, sms(card, R.id.myincome_bankcard_sms_auth_auth_code_countdown));
        AppRun.tapRight(card);
        back(select, ci, card);
        // showedToast looks at every toast shown, not just the latest.
        assertTrue(ShadowToast.showedToast(card.getString(R.string.income_bankcard_save_success_tip)));
        back(income, si, select);
    }

    @Test
    public void myIncomeShowsTheFourAmountsAndTheAccount() throws Exception {
        seller("13400000101", 2);
        S.placeOrder(phone, product, 3, "未付", "13911113333", "地址"); // unpaid: not counted
        paid();
        // Two completed orders make 2 × 12.50 = 25.00; the unpaid order of 3 adds nothing.
        income("25.00");
        assertEquals("25.00", text(income, R.id.no_withdrawal_money_tv));
        // The paid but unshipped order's 12.50 counts as frozen, not in the total.
        assertEquals("12.50", text(income, R.id.freeze_money_money_tv));
        assertEquals("0.00", text(income, R.id.withdrawaling_tv));
        assertEquals(income.getString(R.string.myincome_account_none), text(income, R.id.select_account_tv));
        assertEquals(View.GONE, income.findViewById(R.id.account_ll).getVisibility());
    }

    @Test
    public void incomeHistoryPagesAsItScrolls() throws Exception {
        // Twelve completed orders make 12 × 12.50 = 150.00 and twelve history rows.
        seller("13400000102", 12);
        income("150.00");
        ((View) income.findViewById(R.id.total_money_tv).getParent()).performClick();
        Activity history = AppRun.open(AppRun.nextStarted(income));
        ListView l = (ListView) history.findViewById(R.id.myincome_list);
        // The first page holds 10 of the 12 rows.
        AppRun.waitUntil("first page", () -> l.getAdapter().getCount() == 10);
        l.setSelection(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the scroll stops on the last row
        ((AbsListView.OnScrollListener) history).onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppRun.waitUntil("second page", () -> l.getAdapter().getCount() == 12);
    }

    @Test
    public void bindAlipayFromTheAccountChoiceThenChangeItWithAnSmsCode() throws Exception {
        seller("13400000103", 1);
        income("12.50");
        bindAlipay("wxm@example.com");
        assertEquals("wxm@example.com", text(income, R.id.account_tv));
        assertEquals(income.getString(R.string.income_account_select_alipay), text(income, R.id.select_account_tv));

        Activity info = tap(income, R.id.account_ll);
        AppRun.tapRight(info);
        // Changing the account asks to confirm first; OK opens the change screen.
        ok();
        AppRun.idle();
        Activity modify = AppRun.open(AppRun.nextStarted(info));
        // No tap comes before this wait, so the change screen asks for the code itself when it
        // opens.
        AppRun.waitUntil("sms code", () -> S.lastSmsCode(phone) != null);
        AppRun.type(modify, R.id.account_et, "new@example.com");
        AppRun.type(modify, R.id.mycard_modify_sms_send_code_et, S.lastSmsCode(phone));
        AppRun.tapRight(modify);
        ok();
        AppRun.waitUntil("changed", modify::isFinishing);
        assertEquals("new@example.com", text(again(), R.id.account_tv));
    }

    @Test
    public void addABankCardThenChangeItWithAnSmsCode() throws Exception {
        seller("13400000104", 1);
        income("12.50");
        addCard("6222020200112233");
        assertEquals("6222020200112233", text(income, R.id.account_tv));
        assertEquals(income.getString(R.string.income_account_select_bank), text(income, R.id.select_account_tv));

        Activity info = tap(income, R.id.account_ll);
        AppRun.tapRight(info);
        ok();
        AppRun.idle();
        Activity modify = AppRun.open(AppRun.nextStarted(info));
        AppRun.waitUntil("sms code", () -> S.lastSmsCode(phone) != null);
        // Picks bank 1, unlike the first bank used when the card was added.
        pickBank(modify, R.id.mycard_modify_bankcard_bankname, 1);
        AppRun.type(modify, R.id.mycard_modify_bankcard_cardno, "6227000011112222");
        AppRun.type(modify, R.id.mycard_modify_sms_send_code_et, S.lastSmsCode(phone));
        AppRun.tapRight(modify);
        AppRun.waitUntil("changed", modify::isFinishing);
        assertEquals(modify.getString(R.string.income_bankcard_save_success_tip), toast());
        assertEquals("6227000011112222", text(again(), R.id.account_tv));
    }

    @Test
    public void chooseBetweenExistingWithdrawalAccounts() throws Exception {
        seller("13400000105", 1);
        income("12.50");
        bindAlipay("acc@example.com");
        addCard("6222020200114455");
        // The card added last is the current account.
        assertEquals("6222020200114455", text(income, R.id.account_tv));
        income.findViewById(R.id.select_account_ll).performClick();
        Intent si = AppRun.nextStarted(income);
        Activity select = AppRun.open(si);
        // With both accounts bound, choosing Alipay switches to it directly instead of opening the
        // entry form.
        select.findViewById(R.id.alipay_rl).performClick();
        back(income, si, select);
        assertEquals(select.getString(R.string.common_success), toast());
        assertEquals("acc@example.com", text(income, R.id.account_tv));
        // A fresh my income shows the switch was stored on the server.
        assertEquals(income.getString(R.string.income_account_select_alipay), text(again(), R.id.select_account_tv));
    }

    @Test
    public void checksOnTheAccountForms() throws Exception {
        seller("13400000106", 1);
        income("12.50");
        Activity select = tap(income, R.id.select_account_ll);
        Activity alipay = tap(select, R.id.alipay_rl);
        AppRun.tapRight(alipay);
        // Confirming an empty Alipay form only brings the input tip.
        ok();
        assertEquals(alipay.getString(R.string.myincome_alipay_input), toast());

        Activity card = tap(select, R.id.bank_rl);
        // Rows are name, ID, card number, SMS code and the expected tip's resource name; each row
        // fixes the fault before it and breaks one later field, so each tap fails on a single
        // check: empty name, short ID, bad card number, missing code, five-digit code.
        String[][] cases = {
                {"", ID_CARD, "6222020200112233", "", "income_bankcard_account_null_tip"},
                {"王小明", "1101051949123100", "6222020200112233", "", "income_bankcard_idcard_not_pass"},
                {"王小明", ID_CARD, "6222-0202", "", "income_bankcard_cardno_not_pass"},
                {"王小明", ID_CARD, "6222020200112233", "", "income_bankcard_validno_null_tip"},
                {"王小明", ID_CARD, "6222020200112233", "12345", "income_bankcard_validno_not_pass"},
        };
        // The bank is picked once and stays chosen for every case.
        pickBank(card, R.id.myincome_bankcard_bankname, 0);
        for (String[] c : cases) {
            AppRun.type(card, R.id.myincome_bankcard_accountname, c[0]);
            AppRun.type(card, R.id.myincome_bankcard_idcard, c[1]);
            AppRun.type(card, R.id.myincome_bankcard_cardno, c[2]);
            AppRun.type(card, R.id.myincome_bankcard_sms_authcode, c[3]);
            AppRun.tapRight(card);
            // Looks the tip's string id up by name; c[4] also serves as the assertion message.
            int tip = card.getResources().getIdentifier(c[4], "string", card.getPackageName());
            assertEquals(c[4], card.getString(tip), toast());
        }
        String code = sms(card, R.id.myincome_bankcard_sms_auth_auth_code_countdown);
        // Types a code sure to differ from the one sent, so the server must refuse it.
        AppRun.type(card, R.id.myincome_bankcard_sms_authcode, code.equals("000000") ? "111111" : "000000");
        AppRun.tapRight(card);
        AppRun.waitUntil("refusal", () -> toast().contains("验证码错误"));
        // The refused save leaves the form open.
        assertFalse(card.isFinishing());
    }
}
