/*
 * Drives the app under Robolectric from sign-in or a cold start into the Settings tab and checks
 * each of its jobs end to end: feedback, the screen lock, sharing, the server address switch, the
 * info pages and upgrades, plus sign-out when a session is lost. Small helpers open the tab, click
 * a row and open whatever activity that click started, type codes, wait for dialogs, and mimic a
 * return to a screen by pausing and resuming it. Most checks read back toasts, view text, the
 * settings store or what the test server recorded. Tests share the app singleton, its settings
 * store and the server, so the upgrade tests restore the no-upgrade offer in finally blocks, and
 * each test starts with the lock failure count reset.
 */
package com.torbeno.android.hotshop.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.AppRun;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.TestApp;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.prefs.UserPrefs;
import com.torbeno.android.hotshop.ui.activity.LoginActivity;
import com.torbeno.android.hotshop.ui.activity.WebActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.WeiboShareActivity;
import com.torbeno.android.hotshop.ui.activity.setting.ScreenLockSettingActivity;
import com.torbeno.android.hotshop.util.PasswordEncoder;
import com.torbeno.android.hotshop.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The Settings tab's jobs and the app-wide ones, from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void freshProcess() {
        // A phone process starts with no lock failures counted.
        ScreenLockSettingActivity.resetErrorCount();
    }

    /**
     * Signs in with the given phone and a fixed password, clicks the settings row and idles so the
     * tab's views exist; the tab lives inside the main activity, so that activity is returned and
     * its findViewById reaches the tab's rows.
     */
    private static Activity settingTab(String phone) throws Exception {
        Activity main = AppRun.signedInMain(phone, "secret88");
        main.findViewById(R.id.setting_rl).performClick();
        AppRun.idle();
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the newly started screen, not from; callers keep from in order to come back to it
     * later.
     */
    private static Activity tap(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return AppRun.open(AppRun.nextStarted(from));
    }

    /** Pauses and resumes a screen, as when the user comes back to it. */
    static void comeBack(Activity a) {
        Instrumentation in = new Instrumentation();
        // Pause comes before resume as in the real lifecycle, and idle lets work posted on resume
        // finish; later tests rely on this to trigger the lock screen, the state label refresh and
        // the session refresh.
        in.callActivityOnPause(a);
        in.callActivityOnResume(a);
        AppRun.idle();
    }

    /** Types a 4-digit code into the lock screen and waits until the screen has taken it. */
    private static void code(Activity lock, String digits) {
        AppRun.type(lock, R.id.screenlock_passwd, digits);
        // The screen either finishes on a decisive code or clears the field for the next entry, so
        // waiting for either keeps the next call from typing into a field that still holds old
        // digits.
        AppRun.waitUntil("code taken", () -> lock.isFinishing() || text(lock, R.id.screenlock_passwd).isEmpty());
    }

    private static UserPrefs prefs() {
        return AppApplication.getInstance().getSettingsStore();
    }

    /**
     * With text null, any showing dialog that contains the view matches; otherwise the view must
     * be a TextView whose text equals text exactly, and the latest dialog is fetched again after
     * the wait.
     */
    private static Dialog dialogWith(int id, String text) {
        AppRun.waitUntil("a dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            View v = d == null || !d.isShowing() ? null : d.findViewById(id);
            return v != null && (text == null || text.equals(((TextView) v).getText().toString()));
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedbackOfEitherKindIsSentWithItsFieldsAndNotWithOneEmpty() throws Exception {
        Activity main = settingTab("13600000002");
        // kinds[i] and choices[i] pair each dialog choice with the kind the server should record.
        String[] kinds = {"ERROR", "USE"};
        int[] choices = {R.id.setting_feedback_error, R.id.setting_feedback_use};
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.setting_feedback_btn).performClick();
            dialogWith(choices[i], null).findViewById(choices[i]).performClick();
            Activity feedback = AppRun.open(AppRun.nextStarted(main));
            // Taken before any submit, so the later size check proves the three incomplete submits
            // sent nothing.
            int before = TestApp.server().feedback().size();
            // An empty form gets the content prompt.
            AppRun.tapRight(feedback);
            assertEquals(main.getString(R.string.feedback_content_tip), ShadowToast.getTextOfLatestToast());
            // With a name but no contact, and then with both but no content, the contact prompt is
            // expected each time.
            AppRun.type(feedback, R.id.setting_feedback_name, "王" + i);
            AppRun.tapRight(feedback);
            assertEquals(main.getString(R.string.feedback_contact_tip), ShadowToast.getTextOfLatestToast());
            AppRun.type(feedback, R.id.setting_feedback_contact, "13600000002");
            AppRun.tapRight(feedback);
            assertEquals(main.getString(R.string.feedback_contact_tip), ShadowToast.getTextOfLatestToast());
            assertEquals(before, TestApp.server().feedback().size());

            AppRun.type(feedback, R.id.setting_feedback_content, "意见" + kinds[i]);
            AppRun.tapRight(feedback);
            // The server checks below rely on the screen finishing only after the send.
            AppRun.waitUntil("feedback sent", feedback::isFinishing);
            assertEquals(main.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
            List<JsonObject> got = TestApp.server().feedback();
            JsonObject last = got.get(got.size() - 1);
            // For i = 0 the expected string is ERROR, 王0 and 意见ERROR joined, so kind, name and
            // content are all checked in one comparison.
            assertEquals(kinds[i] + "王" + i + "意见" + kinds[i], last.get("kind").getAsString()
                    + last.get("name").getAsString() + last.get("content").getAsString());
        }
    }

    @Test
    public void theTabShowsTheSellerAndVersionAndTheLockIsSetChangedAndRemoved() throws Exception {
        Activity main = settingTab("13600000004");
        assertEquals(UserDataManager.getInstance(main).getUserInfo().getPhoneForShow(),
                text(main, R.id.setting_account_name));
        // The label is followed by a space and 1.0.0, the same version the upgrade tests restore
        // as the current offer.
        assertEquals(main.getString(R.string.tes_version) + " 1.0.0", text(main, R.id.setting_version_name));
        assertEquals(main.getString(R.string.common_close), text(main, R.id.setting_password_state_tv));
        Activity manager = tap(main, R.id.setting_password_btn);
        // With no code stored, the change row is hidden.
        assertEquals(View.GONE, manager.findViewById(R.id.passwd_modify).getVisibility());

        Activity set = tap(manager, R.id.passwd_switch_rb);
        // The first entry moves to the confirm prompt; a different second entry shows the mismatch
        // tip, stores nothing and starts over, so the next two equal codes set the lock.
        code(set, "1234");
        assertEquals(set.getString(R.string.setting_screenlock_tip_input_passwd_confirm), text(set, R.id.screenlock_tip));
        code(set, "5678");
        assertEquals(set.getString(R.string.setting_screenlock_error_tip_set), text(set, R.id.screenlock_error_tip));
        assertNull(prefs().getUserKey());
        code(set, "1234");
        code(set, "1234");
        assertTrue(set.isFinishing());
        // The store keeps the encoded code, not the digits.
        assertEquals(PasswordEncoder.encode("1234"), prefs().getUserKey());
        // The tab reads the state label again only when it resumes.
        comeBack(main);
        assertEquals(main.getString(R.string.common_open), text(main, R.id.setting_password_state_tv));

        // Resuming the manager lets it show the change row now that a code exists.
        comeBack(manager);
        Activity change = tap(manager, R.id.passwd_modify);
        // Changing asks for the old code first: a wrong one counts failure 1, and the right one
        // moves on to entering and confirming the new code.
        code(change, "9999");
        assertEquals(change.getString(R.string.setting_screenlock_error_tip, 1), text(change, R.id.screenlock_error_tip));
        code(change, "1234");
        code(change, "4321");
        code(change, "4321");
        assertTrue(change.isFinishing());
        assertEquals(PasswordEncoder.encode("4321"), prefs().getUserKey());

        // A change that went through is no failure: the next wrong code is the first.
        comeBack(manager);
        Activity remove = tap(manager, R.id.passwd_switch_rb);
        // Removing also asks for the current code; the old 1234 now fails, and the right 4321
        // clears the stored key at once, with no confirm step.
        code(remove, "1234");
        assertEquals(remove.getString(R.string.setting_screenlock_error_tip, 1), text(remove, R.id.screenlock_error_tip));
        code(remove, "4321");
        assertTrue(remove.isFinishing());
        assertNull(prefs().getUserKey());
        comeBack(main);
        assertEquals(main.getString(R.string.common_close), text(main, R.id.setting_password_state_tv));
    }

    /** The app went to the background (its last screen stopped) and comes back to the main screen. */
    private static Activity unlockScreenOnReturn(Activity main) throws Exception {
        // With the flag on, resuming the main screen starts the lock screen; -1 is the default
        // when the extra is absent, so the assert fails if no action is passed.
        prefs().setLockScreen(true);
        comeBack(main);
        Intent next = AppRun.nextStarted(main);
        assertEquals(3, next.getIntExtra("SCREENLOCK_ACTION", -1));
        return AppRun.open(next);
    }

    @Test
    public void unlockAsksForTheCodeAndFiveWrongCodesSignOut() throws Exception {
        Activity main = settingTab("13600000005");
        // Stores the code directly in encoded form, skipping the setting flow.
        prefs().setUserKey(PasswordEncoder.encode("2580"));

        Activity lock = unlockScreenOnReturn(main);
        assertEquals(lock.getString(R.string.setting_screenlock_auth_tip), text(lock, R.id.screenlock_tip));
        // Back must not dismiss the unlock screen.
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(lock.isFinishing());
        code(lock, "0000");
        code(lock, "2580");
        assertTrue(lock.isFinishing());

        // The count starts at 1 again here, so the earlier wrong code was cleared by the unlock
        // that followed it.
        lock = unlockScreenOnReturn(main);
        for (int i = 1; i <= 4; i++) {
            code(lock, "1111");
            assertEquals(lock.getString(R.string.setting_screenlock_error_tip, i), text(lock, R.id.screenlock_error_tip));
        }
        assertTrue(AppApplication.getInstance().isLoggedIn());
        // The fifth wrong code signs out, clears the stored code and opens the login screen.
        code(lock, "1111");
        assertTrue(lock.isFinishing());
        assertFalse(AppApplication.getInstance().isLoggedIn());
        assertNull(prefs().getUserKey());
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(lock).getComponent().getClassName());
    }

    @Test
    public void sharingAndWeiboGoThroughTheStandInsWhichReportNoSuccess() throws Exception {
        Activity main = settingTab("13600000006");
        main.findViewById(R.id.setting_share_btn).performClick();
        Dialog share = dialogWith(R.id.dialog_share_qq_btn, null);
        // buttons[i] pairs with toasts[i]: both WeChat targets report not installed, QQ and Qzone
        // report a failed share, and Sina reports a failed authorization.
        int[] buttons = {R.id.dialog_share_webchat_session_btn, R.id.dialog_share_webchat_friends_btn,
                R.id.dialog_share_qq_btn, R.id.dialog_share_qzone_btn, R.id.dialog_share_sina_btn};
        int[] toasts = {R.string.share_weixin_not_install, R.string.share_weixin_not_install,
                R.string.common_share_fail, R.string.common_share_fail, R.string.common_anthorize_fail};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            // Idling lets any posted result appear before the toast is read.
            AppRun.idle();
            assertEquals(main.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }

        Activity build = tap(main, R.id.setting_share_build_btn);
        build.findViewById(R.id.sina_build_btn).performClick();
        assertEquals(main.getString(R.string.common_anthorize_fail), ShadowToast.getTextOfLatestToast());
        // A failed authorization leaves the bind state label as it was.
        assertEquals("未绑定", text(build, R.id.sina_build_state_tv));

        Activity weibo = AppRun.open(new Intent(main, WeiboShareActivity.class).putExtra("text", "好店 http://127.0.0.1/s"));
        // The content field keeps only the text before the space that precedes the link.
        assertEquals("好店", text(weibo, R.id.weibo_share_content));
        AppRun.tapRight(weibo);
        assertEquals(main.getString(R.string.common_share_fail), ShadowToast.getTextOfLatestToast());

        // with a Weibo token (the test's own), the post that the stand-in refuses is no success either
        prefs().putPrivate("access_token", "token");
        // expires_in is stored as an absolute time in milliseconds, set to a minute from now.
        prefs().putPrivate("expires_in", System.currentTimeMillis() + 60000L);
        weibo = AppRun.open(new Intent(main, WeiboShareActivity.class).putExtra("text", "好店")
                .putExtra("imageUrl", TestApp.server().getBaseUrl() + "/logo.png"));
        AppRun.tapRight(weibo);
        assertEquals(main.getString(R.string.common_share_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServerAddressIsStoredWhereTheStartReadsItAndTheAppExits() throws Exception {
        Activity main = settingTab("13600000008");
        // The spaces around the address are typed on purpose; the stored value has them trimmed.
        AppRun.type(main, R.id.setting_switchip_edit, " http://127.0.0.1:9999 ");
        main.findViewById(R.id.setting_switchip_btn).performClick();
        // A new UserPrefs reads the stored value instead of the app's own instance.
        assertEquals("http://127.0.0.1:9999", new UserPrefs(main).getIpAddress());
        // Saving the address ends with the process being killed, so the wait polls Robolectric's
        // record of killed pids.
        AppRun.waitUntil("the app exits", () -> ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void helpAboutAndDisclaimerPagesOpen() throws Exception {
        Activity main = settingTab("13600000009");
        // rows[i] and titles[i] pair: each row must open WebActivity with its title passed in the
        // TITLE extra.
        int[] rows = {R.id.setting_help_btn, R.id.setting_about_btn, R.id.setting_copyright_btn};
        int[] titles = {R.string.help_title, R.string.about_title, R.string.help_version_release_term_title};
        for (int i = 0; i < rows.length; i++) {
            Activity page = tap(main, rows[i]);
            assertTrue(page instanceof WebActivity);
            assertEquals(main.getString(titles[i]), page.getIntent().getStringExtra("TITLE"));
        }
    }

    @Test
    public void anUpgradeOfferedAtStartIsDownloadedCheckedAndHandedToInstall() throws Exception {
        // The package body is arbitrary bytes, compared byte for byte with the saved file.
        byte[] apk = "HotShop 1.1.0 package".getBytes("UTF-8");
        // The offer is made before the app starts, so the start's own check sees it.
        TestApp.server().offerUpgrade(2, "1.1.0", apk, false, "修复问题");
        try {
            Activity main = AppRun.startToMain();
            // The expected text is the update tip for the version, a newline, then the notes.
            dialogWith(R.id.confirm_dialog_desc, main.getString(R.string.update_tip, "1.1.0") + "\n修复问题")
                    .findViewById(R.id.confirm_dialog_btn_ok).performClick();
            // Pressing OK leads to a view intent whose data path points at the downloaded file.
            Intent install = AppRun.nextStarted(main);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } finally {
            // Restores an offer matching the installed 1.0.0 with no package, so later tests see
            // no upgrade.
            TestApp.server().offerUpgrade(1, "1.0.0", new byte[0], false, null);
        }
    }

    @Test
    public void aDownloadNotMatchingTheOfferFailsAndWithNoneOfferedTheVersionRowSaysNewest() throws Exception {
        Activity main = AppRun.startToMain();
        AppRun.settle(); // the start's own check has answered "newest" before any offer is made
        main.findViewById(R.id.setting_rl).performClick();
        AppRun.idle();
        try {
            // The file changes on the server between the check and the download: first its size, then its bytes.
            byte[][] served = {"longer package bytes".getBytes("UTF-8"), "PACKAGE!".getBytes("UTF-8")};
            for (int i = 0; i < 2; i++) {
                // Each round offers 8 bytes under a new code and version, opens the offer dialog,
                // then swaps the served file: round 0 serves 20 bytes, so the size disagrees, and
                // round 1 serves 8 bytes in another case, so only the MD5 disagrees.
                TestApp.server().offerUpgrade(3 + i, "1.2." + i, "package!".getBytes("UTF-8"), false, null);
                main.findViewById(R.id.setting_version_btn).performClick();
                Dialog offer = dialogWith(R.id.confirm_dialog_btn_ok, null);
                TestApp.server().offerUpgrade(3 + i, "1.2." + i, served[i], false, null);
                offer.findViewById(R.id.confirm_dialog_btn_ok).performClick();
                AppRun.waitUntil("download failed",
                        () -> main.getString(R.string.update_fail_tip).equals(ShadowToast.getTextOfLatestToast()));
                // Clearing toasts keeps round 1's wait from matching round 0's failure toast.
                ShadowToast.reset();
                // A short or long file stays to be resumed; one with another MD5 is deleted.
                String apk = StorageUtils.getFilePath(main, "com.torbeno.android.hotshop." + (3 + i) + ".apk");
                assertEquals(i == 0, new File(apk).exists());
            }
        } finally {
            TestApp.server().offerUpgrade(1, "1.0.0", new byte[0], false, null);
        }
        // With the 1.0.0 offer back, a manual check shows the newest-version message.
        main.findViewById(R.id.setting_version_btn).performClick();
        dialogWith(R.id.confirm_dialog_desc, "该版本已经是最新版本！");
    }

    @Test
    public void aSessionGoneSendsTheSignedInSellerToSignIn() throws Exception {
        Activity main = AppRun.signedInMain("13600000010", "secret88");
        // The server no longer knows the session: the shop refresh on return answers 401.
        AppApplication.getInstance().getApiClient().clear();
        comeBack(main);
        // Sign-out follows the refresh's 401 asynchronously, so this waits instead of asserting at
        // once.
        AppRun.waitUntil("signed out", () -> !AppApplication.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(main).getComponent().getClassName());
    }
}
