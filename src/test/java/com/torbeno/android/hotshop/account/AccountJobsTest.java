/*
 * Drives the account screens end to end under Robolectric against the backend server that TestApp
 * provides. Each test starts with nobody signed in and enters through the app's main screen, as a
 * user would. Screens are opened from the intents that taps start, and fields are typed through
 * AppRun. Checks read three things: the latest toast, the server's stored records, and the
 * signed-in seller held by UserDataManager and UserDao. Actions that reach the server finish
 * asynchronously, so their results are awaited with AppRun.waitUntil rather than asserted right
 * after the tap.
 */
package com.torbeno.android.hotshop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.AppRun;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.TestApp;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.db.dao.UserDao;
import com.torbeno.android.hotshop.standin.BackendServer;
import com.torbeno.android.hotshop.ui.activity.LoginActivity;
import com.torbeno.android.hotshop.ui.activity.RegisterPhoneActivity;
import com.torbeno.android.hotshop.ui.activity.RegisterSuccessActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopSettingActivity;
import com.torbeno.android.hotshop.util.PasswordEncoder;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs from the app's start: register, log in, reset and change the password, account, log out, text editor. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * One server per test instance; tests seed sellers on it and read back SMS codes, stored
     * users, shops and the log of calls.
     */
    private final BackendServer server = TestApp.server();

    /** UserDataManager is a static singleton: a seller signed in by an earlier test of this JVM is not this start's. */
    @Before
    public void startSignedOut() {
        // The user, shop and income are cleared before every test. A relaunch inside a test calls
        // this again to empty memory while the kept session remains.
        users().setUserInfo(null);
        users().setShop(null);
        users().setIncomeMain(null);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Formats a string resource with its arguments, so expected toasts match the app's own wording
     * rather than literal text.
     */
    private static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static UserDataManager users() {
        return UserDataManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Taps, then waits for the toast this tap gives (a server reply or a local check). */
    private static void tapUntilToast(Activity a, int id, String expected) {
        // Resetting first means an identical toast left by an earlier tap cannot satisfy the wait
        // at once.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // The failure message carries the last toast seen, which shows which check answered
        // instead.
        AppRun.waitUntil("toast " + expected + " (last: " + toast() + ")", () -> expected.equals(toast()));
    }

    /** With no seller, a Shop-tab entry opens the register-or-login chooser (as the app reaches it). */
    private static Activity chooser(Activity main) throws Exception {
        // The order-manager button serves as the way in because, with no seller, the Shop tab
        // routes it to the chooser.
        main.findViewById(R.id.myshop_shop_order_mgr_btn).performClick();
        // getNextStartedActivity takes the intent off the queue, so a second call to chooser sees
        // only the new start.
        return AppRun.open(shadowOf(main).getNextStartedActivity());
    }

    private static Activity tapAndOpen(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        return AppRun.open(AppRun.nextStarted(a));
    }

    /** Registers the phone through the phone, code and password steps; returns the success screen. */
    private Activity registered(String phone, String password) throws Exception {
        // Register, code, password and success screens follow one another; each is opened from the
        // intent its predecessor started.
        Activity codeStep = codeStep(AppRun.startToMain(), phone);
        // The code is taken from the server's record of the last SMS for this phone, so it always
        // matches.
        AppRun.type(codeStep, R.id.register_authcode, server.lastSmsCode(phone));
        AppRun.tapRight(codeStep);
        Activity pwdStep = AppRun.open(AppRun.nextStarted(codeStep));
        AppRun.type(pwdStep, R.id.register_id_pwd, password);
        AppRun.type(pwdStep, R.id.register_id_pwd_confirm, password);
        AppRun.tapRight(pwdStep);
        return AppRun.open(AppRun.nextStarted(pwdStep));
    }

    /** Phone step, then the code step with the SMS code the stand-in sent. */
    private Activity codeStep(Activity main, String phone) throws Exception {
        Activity phoneStep = tapAndOpen(chooser(main), R.id.btn_register);
        AppRun.type(phoneStep, R.id.register_id_phone, phone);
        AppRun.tapRight(phoneStep);
        Activity codeStep = AppRun.open(AppRun.nextStarted(phoneStep));
        // The SMS is sent after the code step opens, so the code is awaited before the caller
        // reads it.
        AppRun.waitUntil("an SMS code", () -> server.lastSmsCode(phone) != null);
        return codeStep;
    }

    @Test
    public void chooserOpensLoginOrRegisterAndCloses() throws Exception {
        Activity main = AppRun.startToMain();
        Activity chooser = chooser(main);
        assertTrue(tapAndOpen(chooser, R.id.btn_login) instanceof LoginActivity);
        // Picking either option must also finish the chooser, which is why the second half opens a
        // fresh one.
        assertTrue(chooser.isFinishing());

        chooser = chooser(main);
        assertTrue(tapAndOpen(chooser, R.id.btn_register) instanceof RegisterPhoneActivity);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void registerByPhoneWithSmsCodeSignsInAndOffersShopSetting() throws Exception {
        String phone = "13000000001";
        Activity done = registered(phone, "secret1");
        assertTrue(done instanceof RegisterSuccessActivity);
        assertEquals(str(R.string.register_success), toast());
        JsonObject user = server.user(phone);
        // The server keeps only PasswordEncoder's form of the password, never the typed text.
        assertEquals(PasswordEncoder.encode("secret1"), user.get("passwd").getAsString());
        // The seller must be both held in memory and written to the local database under the
        // server's id. These are the places BaseActivity.onLoginSuccess writes to.
        assertEquals(phone, users().getUserInfo().getPhone());
        assertEquals(phone, new UserDao(done).getUser(user.get("id").getAsString()).getPhone());

        assertTrue(tapAndOpen(done, R.id.register_complete_startshop) instanceof ShopSettingActivity);
        assertTrue(done.isFinishing());
    }

    @Test
    public void aNewSellerCompletesTheProfileWithABankCardBeforeAnyIncomeIsLoaded() throws Exception {
        String phone = "13000000011";
        Activity done = registered(phone, "secret1");

        Activity card = tapAndOpen(done, R.id.register_complete_editprofile);
        AppRun.type(card, R.id.mycard_modify_bankcard_accountname, "王小明");
        AppRun.type(card, R.id.mycard_modify_bankcard_idcard, "11010519491231002X");
        AppRun.type(card, R.id.mycard_modify_bankcard_bankname, "中国工商银行");
        AppRun.type(card, R.id.mycard_modify_bankcard_cardno, "6222020200112233");
        // settle lets the send request reach the server before its code is read on the next line.
        card.findViewById(R.id.mycard_modify_sms_send_btn).performClick();
        AppRun.settle();
        AppRun.type(card, R.id.mycard_modify_sms_send_code_et, server.lastSmsCode(phone));
        AppRun.tapRight(card);
        // A finished card screen marks a successful save; the toast then confirms it.
        AppRun.waitUntil("saved", card::isFinishing);
        assertEquals(str(R.string.income_bankcard_save_success_tip), toast());
    }

    @Test
    public void loginPrefillsTheLastPhoneAndRefusesAWrongPassword() throws Exception {
        String phone = "13000000002";
        // Seeded sellers are stored with the encoded password, matching what registration
        // produces.
        server.addSeller(phone, PasswordEncoder.encode("right12"));
        Activity main = AppRun.startToMain();
        // The seller first tries to register the number again: refused, and the number is remembered.
        Activity phoneStep = tapAndOpen(chooser(main), R.id.btn_register);
        AppRun.type(phoneStep, R.id.register_id_phone, phone);
        // Registering a known number is refused with a toast that names it, and the phone step
        // stays open.
        tapUntilToast(phoneStep, R.id.base_topbar_right, str(R.string.register_reregister_phone, phone));
        assertFalse(phoneStep.isFinishing());

        Activity login = tapAndOpen(chooser(main), R.id.btn_login);
        // The login screen is pre-filled with the number used in the refused registration.
        assertEquals(phone, text(login, R.id.login_id_phone));
        AppRun.type(login, R.id.login_id_pwd, "wrong12");
        tapUntilToast(login, R.id.base_topbar_right, str(R.string.login_phone_pwd_failure));
        assertFalse(login.isFinishing());
        // A wrong password must leave nobody signed in.
        assertNull(users().getUserInfo());

        AppRun.type(login, R.id.login_id_pwd, "right12");
        AppRun.tapRight(login);
        AppRun.waitUntil("sign-in", login::isFinishing);
        assertEquals(phone, users().getUserInfo().getPhone());

        // A new start of the app (nobody in memory) is signed in again by its kept session cookie.
        startSignedOut();
        // Only the cookie kept by the API client can sign the seller in again after this relaunch.
        AppRun.launch();
        AppRun.waitUntil("signed in at the start", () -> users().getUserInfo() != null);
        assertEquals(phone, users().getUserInfo().getPhone());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeThenSignsIn() throws Exception {
        String phone = "13000000003";
        server.addSeller(phone, PasswordEncoder.encode("oldpwd1"));
        Activity login = tapAndOpen(chooser(AppRun.startToMain()), R.id.btn_login);
        AppRun.type(login, R.id.login_id_phone, phone);
        Activity reset = tapAndOpen(login, R.id.login_id_find_passwd);
        // Opening the reset screen sends the SMS by itself, with no extra tap.
        AppRun.waitUntil("SMS sent", () -> str(R.string.find_pwd_sms_success).equals(toast()));

        AppRun.type(reset, R.id.findpwd_id_code, server.lastSmsCode(phone));
        AppRun.type(reset, R.id.findpwd_id_pwd, "newpwd1");
        AppRun.type(reset, R.id.findpwd_id_pwd_confirm, "newpwd1");
        tapUntilToast(reset, R.id.base_topbar_right, str(R.string.find_pwd_reset_success));
        assertEquals(PasswordEncoder.encode("newpwd1"), server.user(phone).get("passwd").getAsString());
        Intent back = AppRun.nextStarted(reset);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // After a reset the app returns to LoginActivity with exitLogin set to 1. The intent is
        // only inspected, so the earlier login screen is reused below.
        assertEquals(1, back.getIntExtra("exitLogin", 0));

        AppRun.type(login, R.id.login_id_pwd, "newpwd1");
        AppRun.tapRight(login);
        AppRun.waitUntil("sign-in with the new password", login::isFinishing);
        assertEquals(phone, users().getUserInfo().getPhone());
    }

    private static Activity account(Activity main) throws Exception {
        // idle lets the settings tap take effect before the account button is looked up.
        main.findViewById(R.id.setting_rl).performClick();
        AppRun.idle();
        return tapAndOpen(main, R.id.setting_account_btn);
    }

    @Test
    public void accountShowsThePhoneAndChangesThePassword() throws Exception {
        String phone = "13000000004";
        Activity account = account(AppRun.signedInMain(phone, "first12"));
        // The account screen masks the middle of the number. For 13000000004 the first three and
        // last four digits stay, giving 130****0004.
        assertEquals("130****0004", text(account, R.id.account_tv));

        Activity modify = tapAndOpen(account, R.id.account_modify_pwd);
        AppRun.type(modify, R.id.modify_oldpwd_et, "first12");
        AppRun.type(modify, R.id.modify_pwd_newpwd_et, "second12");
        AppRun.type(modify, R.id.modify_pwd_newpwd_confirm_et, "second12");
        AppRun.tapRight(modify);
        AppRun.waitUntil("password changed", modify::isFinishing);
        assertEquals(str(R.string.modify_pwd_success_tip), toast());
        String encoded = PasswordEncoder.encode("second12");
        assertEquals(encoded, server.user(phone).get("passwd").getAsString());
        assertEquals(encoded, new UserDao(modify).getUser(server.user(phone).get("id").getAsString()).getPasswd());
    }

    @Test
    public void logoutClearsTheSellerAndSigningInAgainWorks() throws Exception {
        String phone = "13000000005";
        Activity account = account(AppRun.signedInMain(phone, "pass123"));
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // Having a cookie before logout proves that the later empty check really measures a
        // clearing.
        assertFalse(app.getApiClient().getCookieStore().getCookies().isEmpty());

        account.findViewById(R.id.account_exit).performClick();
        // Logout runs only after the confirm dialog's OK button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_btn_ok).performClick();
        assertTrue(account.isFinishing());
        assertNull(users().getUserInfo());
        assertNull(users().getShop());
        assertTrue(app.getApiClient().getCookieStore().getCookies().isEmpty());
        // The login intent is captured now and opened only after the relaunch check below.
        Intent toLogin = AppRun.nextStarted(account);
        // A new start of the app has no session to show: nobody is signed in.
        int asked = Collections.frequency(server.calls(), "GET /auth/signed-in");
        AppRun.startToMain();
        AppRun.waitUntil("the start's sign-in check", () -> Collections.frequency(server.calls(), "GET /auth/signed-in") > asked);
        // idle lets the check's reply be handled before the empty user is asserted.
        AppRun.idle();
        assertNull(users().getUserInfo());

        Activity login = AppRun.open(toLogin);
        assertTrue(login instanceof LoginActivity);
        AppRun.type(login, R.id.login_id_phone, phone);
        AppRun.type(login, R.id.login_id_pwd, "pass123");
        AppRun.tapRight(login);
        AppRun.waitUntil("signed in again", login::isFinishing);
        assertEquals(phone, users().getUserInfo().getPhone());
    }

    /** Types the value and taps the top bar's right button; the screen answers with this toast. */
    private static void refused(Activity a, int field, String value, String expected) {
        // The value is typed first, then the right button is tapped until the expected refusal
        // appears.
        AppRun.type(a, field, value);
        tapUntilToast(a, R.id.base_topbar_right, expected);
    }

    @Test
    public void registerStepsRefuseBadPhoneCodeAndPassword() throws Exception {
        String phone = "13000000006";
        Activity phoneStep = tapAndOpen(chooser(AppRun.startToMain()), R.id.btn_register);
        refused(phoneStep, R.id.register_id_phone, "", str(R.string.login_phone_empty));
        // A well-formed eleven-digit number that the phone check still rejects gives a different
        // toast from an empty field.
        refused(phoneStep, R.id.register_id_phone, "12000000006", str(R.string.login_phone_error));
        AppRun.type(phoneStep, R.id.register_id_phone, phone);
        AppRun.tapRight(phoneStep);
        Activity codeStep = AppRun.open(AppRun.nextStarted(phoneStep));
        AppRun.waitUntil("an SMS code", () -> server.lastSmsCode(phone) != null);
        String first = server.lastSmsCode(phone);
        refused(codeStep, R.id.register_authcode, "", str(R.string.register_authcode_empty));
        // Dropping the first character leaves a code one character short, which is refused as a
        // format error before any server call.
        refused(codeStep, R.id.register_authcode, first.substring(1), str(R.string.register_authcode_error));
        // The code button asks again after 60 s; the stand-in makes a fresh code and the first no longer matches.
        View again = codeStep.findViewById(R.id.register_authcode_countdown);
        assertFalse(again.isEnabled());
        // Advancing the main looper 61 seconds passes the countdown, so the button is enabled
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(again.isEnabled());
        again.performClick();
        AppRun.waitUntil("a fresh SMS code", () -> !first.equals(server.lastSmsCode(phone)));
        // The first code now has the right form but no longer matches the server's fresh one,
        // which yields the unmatch toast.
        refused(codeStep, R.id.register_authcode, first, str(R.string.register_authcode_unmatch));
        assertFalse(codeStep.isFinishing());
        String code = server.lastSmsCode(phone);

        AppRun.type(codeStep, R.id.register_authcode, code);
        AppRun.tapRight(codeStep);
        Activity pwdStep = AppRun.open(AppRun.nextStarted(codeStep));
        // Three bad password cases are covered: a five-character password, a confirm that differs,
        // and six spaces. Each is refused with the same message.
        String[][] bad = {{"12345", "12345"}, {"123456", "1234567"}, {"      ", "      "}};
        for (String[] pair : bad) {
            // Confirm is typed before the password because refused types its own field and then
            // taps.
            AppRun.type(pwdStep, R.id.register_id_pwd_confirm, pair[1]);
            refused(pwdStep, R.id.register_id_pwd, pair[0], str(R.string.register_pwd_error));
        }
        // No refused password may create the user or open the success screen.
        assertNull(server.user(phone));
        assertNull(shadowOf(pwdStep).getNextStartedActivity());
    }

    @Test
    public void loginAndPasswordResetRefuseBadInput() throws Exception {
        Activity login = tapAndOpen(chooser(AppRun.startToMain()), R.id.btn_login);
        refused(login, R.id.login_id_phone, "", str(R.string.login_phone_empty));
        // A ten-digit number fails the phone check, both for login and for the forgotten-password
        // link.
        refused(login, R.id.login_id_phone, "1300000007", str(R.string.login_phone_error));
        tapUntilToast(login, R.id.login_id_find_passwd, str(R.string.login_phone_error));
        AppRun.type(login, R.id.login_id_phone, "13000000007");
        refused(login, R.id.login_id_pwd, "", str(R.string.login_pwd_empty));
        refused(login, R.id.login_id_pwd, "12345", str(R.string.login_pwd_error));
        // Six characters with surrounding spaces are refused like the five-character one.
        refused(login, R.id.login_id_pwd, " 1234 ", str(R.string.login_pwd_error));
        assertNull(shadowOf(login).getNextStartedActivity());

        // An unknown number gets no SMS: the server's reason is shown and the reset screen closes.
        Activity reset = tapAndOpen(login, R.id.login_id_find_passwd);
        AppRun.waitUntil("SMS refused", reset::isFinishing);
        // The server's reason is nested in two format strings: first the common error tip, then
        // the SMS-failure message.
        assertEquals(str(R.string.find_pwd_sms_failure_with_reason, str(R.string.common_error_info_tip, "该手机号尚未注册")), toast());

        String phone = "13000000008";
        server.addSeller(phone, PasswordEncoder.encode("oldpwd1"));
        AppRun.type(login, R.id.login_id_phone, phone);
        reset = tapAndOpen(login, R.id.login_id_find_passwd);
        // the screen has had the reply, so its success toast comes before the checks' toasts below
        AppRun.waitUntil("SMS sent", () -> str(R.string.find_pwd_sms_success).equals(toast()));
        String code = server.lastSmsCode(phone);
        // A five-character code is refused locally before the password fields are checked.
        refused(reset, R.id.findpwd_id_code, "12345", str(R.string.register_authcode_error));
        AppRun.type(reset, R.id.findpwd_id_code, code);
        AppRun.type(reset, R.id.findpwd_id_pwd_confirm, "newpwd1");
        // A short new password is caught first. A valid one that differs from the confirm is
        // caught next.
        refused(reset, R.id.findpwd_id_pwd, "12345", str(R.string.find_pwd_error));
        refused(reset, R.id.findpwd_id_pwd, "newpwd2", str(R.string.find_pwd_not_equals));
        // Only the sixth character changes, bumped by one modulo 10. For a code of 123456 this
        // gives 123457, and a final 9 becomes 0.
        String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
        AppRun.type(reset, R.id.findpwd_id_pwd, "newpwd1");
        // Every local check passes, so the server rejects the wrong code and the reset fails.
        refused(reset, R.id.findpwd_id_code, wrong, str(R.string.find_pwd_reset_failure));
        // The old password stays and nobody is signed in after the failed reset.
        assertEquals(PasswordEncoder.encode("oldpwd1"), server.user(phone).get("passwd").getAsString());
        assertNull(users().getUserInfo());
    }

    @Test
    public void passwordChangeRefusesAMismatchAndAWrongOldPassword() throws Exception {
        String phone = "13000000009";
        Activity modify = tapAndOpen(account(AppRun.signedInMain(phone, "first12")), R.id.account_modify_pwd);
        // The checks run in order: old password present, confirm present, confirm matching the new
        // one, and finally the server's verdict on the old password.
        refused(modify, R.id.modify_oldpwd_et, "", str(R.string.modify_pwd_oldpwd_need));
        AppRun.type(modify, R.id.modify_pwd_newpwd_et, "second12");
        refused(modify, R.id.modify_oldpwd_et, "first12", str(R.string.modify_pwd_newpwd_confirm_need));
        refused(modify, R.id.modify_pwd_newpwd_confirm_et, "second13", str(R.string.modify_pwd_newpwd_confirm_no_match));
        AppRun.type(modify, R.id.modify_pwd_newpwd_confirm_et, "second12");
        refused(modify, R.id.modify_oldpwd_et, "wrong12", str(R.string.modify_pwd_failure_with_info_tip, "原密码错误"));
        assertFalse(modify.isFinishing());
        assertEquals(PasswordEncoder.encode("first12"), server.user(phone).get("passwd").getAsString());
    }

    @Test
    public void textEditorChecksLengthsAndReturnsTheNewShopName() throws Exception {
        String phone = "13000000010";
        Activity main = AppRun.signedInMain(phone, "pass123");
        // The shop loads after sign-in, and the settings screen needs it.
        AppRun.waitUntil("the shop", () -> users().getShop() != null);
        Activity setting = tapAndOpen(main, R.id.shop_setting_rl);
        Activity editor = tapAndOpen(setting, R.id.myshop_setting_shop_name_rl);
        // Inputs of 0, 1 and 21 characters hit the empty, minimum and maximum checks in turn.
        refused(editor, R.id.common_edittext_et, "", "不能为空");
        refused(editor, R.id.common_edittext_et, "店", "输入的内容小于最小字符长度[2]");
        refused(editor, R.id.common_edittext_et, "一二三四五六七八九十一二三四五六七八九十一", "输入的内容大于最大字符长度[20]");
        AppRun.type(editor, R.id.common_edittext_et, "小明的店");
        AppRun.tapRight(editor);
        assertTrue(editor.isFinishing());
        // An accepted name finishes the editor with RESULT_OK and returns the text in the VALUE
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals("小明的店", result.getStringExtra("VALUE"));

        // The editor's result is handed to the settings screen against the request it started, as
        // though returned from it.
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        // Both the server's shop name and the label must change before the reply counts as
        // handled.
        AppRun.waitUntil("the name saved", () -> "小明的店".equals(server.shop(phone).get("name").getAsString())
                && "小明的店".equals(text(setting, R.id.myshop_setting_shopname_tv))); // and its reply handled
        editor = tapAndOpen(setting, R.id.myshop_setting_shop_name_rl);
        // The editor opens with the saved name already in the field.
        assertEquals("小明的店", text(editor, R.id.common_edittext_et));
        AppRun.tapRight(editor);
        // Saving an unchanged name returns RESULT_CANCELED instead of a value.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }
}
