/*
 * Robolectric tests that drive the seller's Shop tab and its child screens through clicks and
 * typing, then check the results in the test server's JSON shop record, in toasts and in the
 * labels shown. Each test signs in with its own phone number, so every test has its own shop on
 * the server. Screens started for a result are opened by hand with AppRun.open, and their results
 * are passed back by back(), because the shadow framework does not route them on its own.
 * forgetStarted must run before a click whose screen is read later, so that an older recorded
 * start is not taken for that screen.
 */
package com.torbeno.android.hotshop.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbeno.android.hotshop.AppRun;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.TestApp;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.commons.ShopUrls;
import com.torbeno.android.hotshop.domain.vo.ZoneVO;
import com.torbeno.android.hotshop.ui.activity.WebActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.DanbaoWebActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ExtraCommisionRateActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopDataActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopDecorationActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopSettingActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopWebActivity;
import com.torbeno.android.hotshop.ui.base.ShopFragment;
import com.torbeno.android.hotshop.ui.dialog.ShareDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The shop jobs, from the Shop tab of a signed-in seller, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @Test
    public void shopTabEntriesPassTheirGuards() throws Exception {
        // A signed-in seller whose shop has loaded reaches the statistics screen directly, with no
        // guard in the way.
        Activity main = signedIn("13100000001");
        main.findViewById(R.id.shop_data_rl).performClick();
        next(main, ShopDataActivity.class);

        // With the shop cleared, the same entry must show the still-loading toast and start
        // nothing, apart from a possible sign-in screen.
        UserDataManager.getInstance(main).setShop(null); // signed in, the shop not come yet
        main.findViewById(R.id.shop_data_rl).performClick();
        AppRun.idle();
        assertEquals(main.getString(R.string.shop_main_shop_info_geting_tip), ShadowToast.getTextOfLatestToast());
        assertNoneStarted(main);

        // Clearing the active network and broadcasting the connectivity change lets the app see it
        // is offline before the next click.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idle();
        // The toast is reset so that the assertion below reads the toast from the order button and
        // not an older one.
        ShadowToast.reset();
        main.findViewById(R.id.myshop_shop_order_mgr_btn).performClick();
        AppRun.idle();
        assertEquals(main.getString(R.string.common_network_unavaiable), ShadowToast.getTextOfLatestToast());
        assertNoneStarted(main);
    }

    @Test
    public void editNameWechatDescriptionAndBulletinThenTheTabShowsTheName() throws Exception {
        String ph = "13100000002";
        Activity main = signedIn(ph);
        Activity setting = setting(main);
        // Each row holds the setting row's view id, the server field it writes, and the value to
        // type.
        Object[][] rows = {{R.id.myshop_setting_shop_name_rl, "name", "小明的杂货铺"},
            {R.id.myshop_setting_shop_weixin_rl, "wechat", "xm_shop"},
            {R.id.myshop_setting_shop_description_rl, "description", "只卖好东西"},
            {R.id.myshop_setting_shop_bullet_rl, "bulletin", "新店开张全场包邮"}};
        // Each loop waits for its field to reach the server before the next edit starts, so the
        // saves never overlap.
        for (Object[] r : rows) {
            edit(setting, (Integer) r[0], (String) r[2]);
            AppRun.waitUntil(r[1] + " saved", () -> r[2].equals(shop(ph).get((String) r[1]).getAsString()));
        }
        AppRun.waitUntil("bulletin label", () -> "新店开张全场包邮".equals(text(setting, R.id.myshop_setting_shopbullet_tv)));
        AppRun.waitUntil("name label", () -> "小明的杂货铺".equals(text(setting, R.id.myshop_setting_shopname_tv)));
        // The tab only picks up the new name when its fragment resumes, as it does when the seller
        // returns to it.
        resumeShopTab(main);
        AppRun.waitUntil("the tab's name", () -> "小明的杂货铺".equals(text(main, R.id.myshop_name)));
    }

    @Test
    public void setTheLocationProvinceThenCity() throws Exception {
        String ph = "13100000003";
        Activity setting = setting(signedIn(ph));
        Activity area = child(setting, R.id.myshop_setting_shop_location_rl);
        ListView list = (ListView) area.findViewById(R.id.admini_area_id_list);
        // The province list loads asynchronously, so the test waits until it has more than three
        // rows before reading index 2.
        AppRun.waitUntil("provinces", () -> list.getAdapter().getCount() > 3);
        assertEquals("河北省", zone(list, 2));
        // Tapping a province swaps the same list's adapter to that province's cities; the wait
        // below notices the swap by the new text at row 1.
        tapRow(list, 2);
        AppRun.waitUntil("cities of 河北省", () -> "唐山市".equals(zone(list, 1)));
        assertEquals("保定市", zone(list, list.getAdapter().getCount() - 1)); // the last row too
        tapRow(list, 1);
        // The title bar's right button confirms the chosen city, and back() then hands the area
        // screen's result to the settings screen.
        AppRun.tapRight(area);
        back(setting, area);
        AppRun.waitUntil("location saved", () -> shop(ph).has("cityId"));
        // The saved cityId must equal the id the test server holds for the city picked at row 1.
        assertEquals(130200L, shop(ph).get("cityId").getAsLong());
        // The label joins the province and city names with no separator between them.
        AppRun.waitUntil("location label", () -> "河北省唐山市".equals(text(setting, R.id.myshop_setting_shoplocation_tv)));
    }

    @Test
    public void changeTheShopPictureFromTheAlbumCroppingANonSquareOne() throws Exception {
        String ph = "13100000004";
        Activity main = signedIn(ph);
        // The 800 by 600 picture is not square, so choosing it must lead to a crop step before any
        // upload.
        File photo = new File(main.getCacheDir(), "wide.jpg");
        writeJpeg(photo, 800, 600);
        // Registers the Media provider below under the authority "media", so the picker's album
        // query returns this one file.
        Robolectric.setupContentProvider(Media.class, "media");
        Media.pictures.add(photo.getAbsolutePath());

        Activity setting = setting(main);
        Activity picker = child(setting, R.id.myshop_setting_shop_icon_rl);
        AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.picture_grid);
        AppRun.waitUntil("the album's picture", () -> grid.getAdapter().getCount() == 2); // camera cell + 1
        // Clicks the check container of the cell at index 1, which is the album picture, since
        // index 0 is the camera cell.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.components_picture_image_check_container)
                .performClick();
        picker.findViewById(R.id.next_ll).performClick();
        // The picker finishes once the next button is clicked with a picture checked, and its
        // result then goes back to the settings screen.
        AppRun.waitUntil("picked", picker::isFinishing);
        back(setting, picker);

        // The settings screen answers the picked picture by starting the system crop action for a
        // result.
        ShadowActivity.IntentForResult crop = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Writes a square 600 by 600 file to the crop intent's output path, as a crop app would,
        // before reporting RESULT_OK.
        writeJpeg(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()), 600, 600);
        shadowOf(setting).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        AppRun.waitUntil("picture set", () -> main.getString(R.string.common_save_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The shop's new imgUrl must name an upload the server actually received, holding more
        // than zero bytes.
        assertTrue(TestApp.server().uploaded(shop(ph).get("imgUrl").getAsString()).length > 0);

        ImageView avatar = (ImageView) main.findViewById(R.id.myshop_img);
        Object before = avatar.getDrawable();
        resumeShopTab(main);
        // The avatar counts as changed when its drawable object is replaced; identity is compared,
        // not pixels.
        AppRun.waitUntil("the tab's new picture", () -> avatar.getDrawable() != before);
    }

    @Test
    public void applyForTheGuaranteeAndTheTabShowsItsMark() throws Exception {
        Activity main = signedIn("13100000005");
        Activity applied = applyDanbao(setting(main));
        // The reopened guarantee page shows its in-progress section once the application has been
        // made.
        assertEquals(View.VISIBLE, applied.findViewById(R.id.danbaoing_ll).getVisibility());
        resumeShopTab(main);
        AppRun.waitUntil("secured mark", () -> main.findViewById(R.id.secured_iv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void setTheCommissionRate() throws Exception {
        String ph = "13100000006";
        Activity setting = setting(signedIn(ph));
        Activity rate = child(setting, R.id.myshop_setting_shop_commission_rl);
        AppRun.type(rate, R.id.commisionrate_charge, "12");
        AppRun.tapRight(rate);
        back(setting, rate);
        AppRun.waitUntil("rate label", () -> setting.getString(R.string.common_setted)
                .equals(text(setting, R.id.myshop_setting_shop_commission_tv)));
        // The typed percentage is stored as a fraction: 12 becomes 0.12.
        assertEquals(0.12, shop(ph).get("commisionRate").getAsDouble(), 1e-9);

        // a stored 0.29 comes back as 29, not 28
        Activity again = child(setting, R.id.myshop_setting_shop_commission_rl);
        AppRun.type(again, R.id.commisionrate_charge, "29");
        AppRun.tapRight(again);
        back(setting, again);
        // 0.29 * 100 in double arithmetic is 28.999999999999996, so the editor must round, not
        // truncate, to show 29 as the next line expects.
        AppRun.waitUntil("new rate", () -> UserDataManager.getInstance(setting).getShop().getCommisionRate() == 0.29);
        assertEquals("29", text(child(setting, R.id.myshop_setting_shop_commission_rl), R.id.commisionrate_charge));
    }

    @Test
    public void enableAPartnerCommissionThroughItsAgreementAndSeeItsReview() throws Exception {
        String ph = "13100000007";
        Activity main = signedIn(ph);
        Activity setting = setting(main);
        applyDanbao(setting);
        Activity rates = child(setting, R.id.myshop_setting_shop_commission_rl);
        // With the guarantee in place, the partner row opens an agreement screen for a result
        // before the partner rate screen.
        partnerRow(rates).performClick();
        Activity agreement = child(rates);
        agreement.findViewById(R.id.btn_agree).performClick();
        Activity partner = opened(agreement, ExtraCommisionRateActivity.class);
        ((CompoundButton) partner.findViewById(R.id.selector_commisionrate_free_area)).setChecked(true);
        click(R.id.confirm_dialog_btn_ok); // the one-time hint
        // A partner rate of 4 is refused with the extra-rate tip toast, while 20 is then accepted
        // after its confirm dialog.
        AppRun.type(partner, R.id.commisionrate_charge, "4");
        AppRun.tapRight(partner);
        assertEquals(partner.getString(R.string.setting_commisionrate_extral_tip), ShadowToast.getTextOfLatestToast());
        AppRun.type(partner, R.id.commisionrate_charge, "20");
        AppRun.tapRight(partner);
        click(R.id.confirm_dialog_btn_ok);
        AppRun.waitUntil("submitted", () -> partner.getString(R.string.setting_commisionrate_tip_extral_tip_submitted)
                .equals(text(partner, R.id.result)));
        // The submitted partner commission sits on the server as AUDITTING with rate 0.2, since 20
        // percent is stored as a fraction.
        JsonObject tc = shop(ph).getAsJsonArray("thirdCommissions").get(0).getAsJsonObject();
        assertEquals("AUDITTING", tc.get("auditSts").getAsString());
        assertEquals(0.2, tc.get("commissionRate").getAsDouble(), 1e-9);

        // The server denies the first partner commission with a reason, and resuming the tab then
        // refreshes the shop so the app sees DENY.
        TestApp.server().reviewPartnerCommission(ph, "1", false, "资料不全");
        resumeShopTab(main);
        AppRun.waitUntil("the review", () -> "DENY".equals(UserDataManager.getInstance(main).getShop()
                .getThirdCommissions().get(0).getAuditSts()));
        Activity rates2 = child(setting, R.id.myshop_setting_shop_commission_rl);
        partnerRow(rates2).performClick();
        Activity again = opened(rates2, ExtraCommisionRateActivity.class);
        // The partner screen shows the deny text with the server's reason filled into the string's
        // argument.
        assertEquals(again.getString(R.string.setting_commisionrate_tip_extral_tip_deny, "资料不全"),
                text(again, R.id.result));
    }

    @Test
    public void statisticsCountTheStandInsOrdersAndVisits() throws Exception {
        String ph = "13100000008";
        Activity main = signedIn(ph);
        // Opening the shop's public URL counts as one visit, which shows up as today_session_num.
        new java.net.URL(UserDataManager.getInstance(main).getShop().getShopUrl()).openStream().close(); // a visit
        String p = TestApp.server().addProduct(ph, "茶叶", 30, 10, "ONSALE");
        // Of the two orders, only the first (two units) is paid, so one order waits for dispatch
        // and one waits for payment.
        TestApp.server().payOrder(ph, TestApp.server().placeOrder(ph, p, 2, "买家", "13900000000", "杭州"));
        TestApp.server().placeOrder(ph, p, 1, "买家", "13900000000", "杭州");
        Activity data = tap(main, R.id.shop_data_rl, ShopDataActivity.class);
        AppRun.waitUntil("statistics", () -> "1".equals(text(data, R.id.num_dispatch)));
        assertEquals("1", text(data, R.id.num_payment_pending));
        assertEquals("1", text(data, R.id.today_order_num));
        assertEquals("1", text(data, R.id.today_session_num));
        // Income counts only the paid order: two units at 30 gives 60.0, and the unpaid single
        // unit adds nothing.
        assertEquals(60.0, Double.parseDouble(text(data, R.id.today_income_amount)), 1e-9);
        assertEquals("0", text(data, R.id.yesterday_order_num));
    }

    @Test
    public void previewShareAndMoveTheShop() throws Exception {
        Activity main = signedIn("13100000009");
        String url = UserDataManager.getInstance(main).getShop().getShopUrl();
        Activity web = tap(main, R.id.myshop_img, ShopWebActivity.class);
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The preview's WebView must load exactly the shop URL that the shop record holds.
        AppRun.waitUntil("shop page", () -> url.equals(shadowOf(view).getLastLoadedUrl()));

        main.findViewById(R.id.shop_share_ibtn).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog2);
        share.findViewById(R.id.dialog_share_webchat_session_btn).performClick();
        // Sharing to a WeChat session from the share dialog ends in the share_failed toast in this
        // environment.
        assertEquals(main.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.myshop_shop_move_btn).performClick();
        // The move button opens the generic web screen with ShopUrls.step1Url in its "URL" extra.
        assertEquals(ShopUrls.step1Url, next(main, WebActivity.class).getStringExtra("URL"));
    }

    @Test
    public void decorateTheShopPreviewAndSave() throws Exception {
        Activity main = signedIn("13100000010");
        Activity deco = decoration(main);
        WebView view = (WebView) deco.findViewById(R.id.shop_decoration_webview);
        tapCell(deco, R.id.shop_decoration_avatar_grid, 4); // the default has no style of its own
        // The decoration preview gets its style as JSON inside a loaded URL, so the test checks
        // that URL's text for each chosen field.
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("\"avatarStyle\":\"\""));
        tapCell(deco, R.id.shop_decoration_avatar_grid, 2);
        tapCell(deco, R.id.shop_decoration_color_grid, 1);
        tapCell(deco, R.id.shop_decoration_composing_grid, 2);
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("\"fontColor\":\"#e4393c\""));
        // Saving finishes the decoration screen; reopening it must load a script that carries the
        // color and the chosen picture and layout styles.
        AppRun.tapRight(deco);
        AppRun.waitUntil("styles saved", deco::isFinishing);
        WebView again = (WebView) decoration(main).findViewById(R.id.shop_decoration_webview);
        String script = shadowOf(again).getLastLoadedUrl();
        assertTrue(script, script.contains("#e4393c") && script.contains("imagestyle2") && script.contains("list"));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void textEditorLengthRulesAndAnUnchangedValue() throws Exception {
        String ph = "13100000011";
        Activity setting = setting(signedIn(ph));
        Activity editor = child(setting, R.id.myshop_setting_shop_name_rl);
        // Each case pairs a name typed into the editor with the toast it must raise; the limits 2
        // and 20 appear in the messages.
        String[][] cases = {{"", "不能为空"}, {"a", "输入的内容小于最小字符长度[2]"},
            {"一二三四五六七八九十一二三四五六七八九十一", "输入的内容大于最大字符长度[20]"}};
        for (String[] c : cases) {
            AppRun.type(editor, R.id.common_edittext_et, c[0]);
            AppRun.tapRight(editor);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // A refused value keeps the editor open, so the same editor takes every case in turn.
            assertFalse(editor.isFinishing());
        }
        Activity desc = child(setting, R.id.myshop_setting_shop_description_rl);
        // The description editor has a larger minimum, 4, so a two-character text is refused
        // there.
        AppRun.type(desc, R.id.common_edittext_et, "太短");
        AppRun.tapRight(desc);
        assertEquals("输入的内容小于最小字符长度[4]", ShadowToast.getTextOfLatestToast());

        edit(setting, R.id.myshop_setting_shop_name_rl, "好店");
        AppRun.waitUntil("name saved", () -> "好店".equals(shop(ph).get("name").getAsString())
                && "好店".equals(text(setting, R.id.myshop_setting_shopname_tv))); // and its reply handled
        Activity same = child(setting, R.id.myshop_setting_shop_name_rl);
        AppRun.tapRight(same);
        // Confirming an editor whose value has not changed returns RESULT_CANCELED, so the
        // settings screen has nothing to save.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(same).getResultCode());
    }

    @Test
    public void rateBoundsPartnerWithoutGuaranteeAndNoProvince() throws Exception {
        String ph = "13100000012";
        Activity setting = setting(signedIn(ph));
        Activity rate = child(setting, R.id.myshop_setting_shop_commission_rl);
        // An empty field, 0 and 51 are each refused with the rate tip, and the screen stays open
        // for the next try.
        for (String bad : new String[] {"", "0", "51"}) {
            AppRun.type(rate, R.id.commisionrate_charge, bad);
            AppRun.tapRight(rate);
            assertEquals(rate.getString(R.string.setting_commisionrate_tip), ShadowToast.getTextOfLatestToast());
            assertFalse(rate.isFinishing());
        }
        partnerRow(rate).performClick(); // without the guarantee: its dialog leads to the guarantee page
        Activity agreement = child(rate);
        click(R.id.confirm_dialog_btn_ok);
        back(rate, agreement);
        back(setting, rate);
        // Back on the settings screen, the dialog's OK has led to the guarantee web page, started
        // for a result.
        Intent danbao = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(DanbaoWebActivity.class.getName(), danbao.getComponent().getClassName());
        // None of the refused rates reached the server, so the stored rate is still 0.0.
        assertEquals(0.0, shop(ph).get("commisionRate").getAsDouble(), 0);

        Activity area = child(setting, R.id.myshop_setting_shop_location_rl);
        // Confirming the area screen before any province is picked raises the city-needed toast
        // and keeps the screen open.
        AppRun.tapRight(area);
        assertEquals(area.getString(R.string.shop_setting_city_need), ShadowToast.getTextOfLatestToast());
        assertFalse(area.isFinishing());
    }

    @Test
    public void aCropThatWroteNoFileUploadsNothing() throws Exception {
        Activity main = signedIn("13100000013");
        Activity setting = setting(main);
        File photo = new File(main.getCacheDir(), "tall.jpg");
        writeJpeg(photo, 300, 400);
        setting.findViewById(R.id.myshop_setting_shop_icon_rl).performClick();
        Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
        // Hands the settings screen a picker result by hand, with the file path in the FILE_LIST
        // extra, which leads straight to the crop step.
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("FILE_LIST", new ArrayList<>(List.of(photo.getPath()))));
        ShadowActivity.IntentForResult crop = shadowOf(setting).getNextStartedActivityForResult();
        // Deleting the crop output leaves no file behind, as when the crop app writes nothing.
        new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()).delete();
        // The server's call count before the crop result marks where this step's calls start, so
        // only the later calls are checked for uploads.
        int calls = TestApp.server().calls().size();
        shadowOf(setting).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        AppRun.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("文件不存在"));
        assertTrue(TestApp.server().calls().subList(calls, TestApp.server().calls().size()).stream()
                .noneMatch(c -> c.contains("/upload/")));
    }

    // ------------------------------------------------------------------ helpers

    private static Activity signedIn(String phone) throws Exception {
        // Signing in ends on the main screen, but the shop arrives later, so the test waits for a
        // shop with the server's id and for the tab's share button to become visible.
        Activity main = AppRun.signedInMain(phone, "abc123");
        String id = shop(phone).get("id").getAsString();
        AppRun.waitUntil("the seller's shop", () -> UserDataManager.getInstance(main).getShop() != null
                && id.equals(UserDataManager.getInstance(main).getShop().getId())
                && main.findViewById(R.id.shop_share_ibtn).getVisibility() == View.VISIBLE);
        return main;
    }

    private static Activity tap(Activity main, int entry, Class<?> type) throws Exception {
        // Clears older starts first, so opened() reads the screen that this click starts.
        forgetStarted(main);
        main.findViewById(entry).performClick();
        return opened(main, type);
    }

    private static Activity setting(Activity main) throws Exception {
        return tap(main, R.id.shop_setting_rl, ShopSettingActivity.class);
    }

    private static Activity decoration(Activity main) throws Exception {
        Activity deco = tap(main, R.id.myshop_shop_makeup_btn, ShopDecorationActivity.class);
        WebView view = (WebView) deco.findViewById(R.id.shop_decoration_webview);
        // The decoration screen is ready once its WebView has loaded a javascript: URL, which
        // applies the saved styles to the page.
        AppRun.waitUntil("saved styles", () -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith("javascript:"));
        return deco;
    }

    private static Activity child(Activity parent, int row) throws Exception {
        forgetStarted(parent);
        parent.findViewById(row).performClick();
        return child(parent);
    }

    /**
     * Forgets the screens started so far. Robolectric keeps them app-wide, newest on top, in two stacks (every
     * start; every start with its request code) that next() and child() read apart: an entry left in one would be
     * taken for the screen that a server reply starts later.
     */
    private static void forgetStarted(Activity any) {
        ShadowActivity s = shadowOf(any);
        // The || stops at the first stack that still has an entry, so each pass removes one entry
        // and the loop ends only when both stacks are empty.
        while (s.getNextStartedActivity() != null || s.getNextStartedActivityForResult() != null) {
        }
    }

    /** The activity the parent started for a result, opened. */
    private static Activity child(Activity parent) throws Exception {
        ShadowActivity s = shadowOf(parent);
        // The screen may be started only after a server reply, so the test waits by peeking at the
        // stack without taking the entry.
        AppRun.waitUntil("a screen for a result", () -> s.peekNextStartedActivityForResult() != null);
        return AppRun.open(s.getNextStartedActivityForResult().intent);
    }

    /** The next activity of that class started (passing over a sign-in screen started meanwhile). */
    private static Intent next(Activity from, Class<?> type) {
        Intent i;
        do {
            // Each call takes the next recorded start; sign-in screens are skipped unless a
            // sign-in screen is the one wanted.
            i = AppRun.nextStarted(from);
        } while (i.getComponent().getClassName().contains("Login") && !type.getName().contains("Login"));
        // Fails the test if the first screen that is not a sign-in screen has a different class.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    private static Activity opened(Activity from, Class<?> type) throws Exception {
        return AppRun.open(next(from, type));
    }

    private static void assertNoneStarted(Activity main) {
        // Empties the record of started screens and fails on any start that is not a sign-in
        // screen.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertTrue(i.toString(), i.getComponent().getClassName().contains("Login"));
        }
    }

    /** Hands the finished child's result to its parent, as the system does on return. */
    private static void back(Activity parent, Activity child) {
        // The child must already be finishing, which shows it has set its result and that this
        // result is final.
        assertTrue(child.isFinishing());
        // Passes the child's own start intent, so the parent sees the request code it used when it
        // started the child.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        AppRun.idle();
    }

    private static void edit(Activity setting, int row, String value) throws Exception {
        setting.findViewById(row).performClick();
        // Does not call forgetStarted, so the caller must not leave an unread start for a result
        // on the settings screen.
        Activity editor = child(setting);
        AppRun.type(editor, R.id.common_edittext_et, value);
        AppRun.tapRight(editor);
        back(setting, editor);
    }

    /** The guarantee page's OK, then the confirm dialog's OK; returns the page reopened as applied. */
    private static Activity applyDanbao(Activity setting) throws Exception {
        Activity page = child(setting, R.id.myshop_setting_shop_danbao_rl);
        AppRun.tapRight(page);
        back(setting, page);
        // Older starts are cleared before the dialog's OK, so child() below finds the page that is
        // reopened after the server reply.
        forgetStarted(setting);
        click(R.id.confirm_dialog_btn_ok); // the page reopens when the server's reply comes
        Activity applied = child(setting);
        // The server's shop record must show danbao set, looked up by the signed-in user's phone.
        assertTrue(shop(UserDataManager.getInstance(setting).getUserInfo().getPhone()).get("danbao").getAsBoolean());
        return applied;
    }

    private static View partnerRow(Activity rates) { // the rows after the page's three fixed ones
        return ((ViewGroup) rates.findViewById(R.id.page_content)).getChildAt(3).findViewById(R.id.layout_commission_exteral);
    }

    private static void click(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing, which catches a click on a dialog that has
        // already closed.
        assertTrue(d.isShowing());
        d.findViewById(button).performClick();
        AppRun.idle();
    }

    /** The Shop tab as the seller comes back to it. */
    private static void resumeShopTab(Activity main) {
        // Calls onResume directly on each ShopFragment, which makes the tab reload the shop as it
        // would on return.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment) {
                f.onResume();
            }
        }
    }

    private static void tapCell(Activity a, int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(gridId);
        // A fresh cell is made by the adapter; cells with no click listener of their own are
        // clicked through their inner color view.
        View cell = grid.getAdapter().getView(position, null, grid);
        (cell.hasOnClickListeners() ? cell : cell.findViewById(R.id.shop_decoration_id_common_color)).performClick();
    }

    private static void tapRow(ListView list, int position) {
        // Uses the position as the item id, and runs the main looper so the list's reaction
        // completes before the test reads it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppRun.idle();
    }

    private static String zone(ListView list, int position) {
        Object zone = list.getAdapter().getItem(position);
        // Returns null when the adapter has no item at that position, so the wait in the location
        // test can keep polling.
        return zone == null ? null : ((ZoneVO) zone).getName();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject shop(String phone) {
        return TestApp.server().shop(phone);
    }

    private static void writeJpeg(File f, int w, int h) throws Exception {
        // Makes the parent folders, which may not exist yet (for example a crop output path), then
        // writes a black RGB JPEG of the given size.
        f.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", f);
    }

    /** The device's media store with the test's pictures (the picker asks it for ids and paths). */
    public static class Media extends ContentProvider {
        /**
         * Shared by every test in the JVM; each path gets _id equal to its index plus one.
         */
        static final List<String> pictures = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data"});
            // Any URI whose path mentions thumbnails gets an empty cursor, so the picker finds no
            // thumbnails and falls back to the _data paths.
            for (int i = 0; i < pictures.size() && !uri.getPath().contains("thumbnails"); i++) {
                c.addRow(new Object[] {i + 1, pictures.get(i)});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String selection, String[] args) { return 0; }
    }
}
