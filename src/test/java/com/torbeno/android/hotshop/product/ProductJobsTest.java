/*
 * Exercises the seller's product work from the shop tab under Robolectric. It covers creating and
 * publishing, drafts, planned and delayed releases, form checks, the manager's list tabs,
 * detail-screen actions, batch off-shelf, sharing, upload retry and photo preview. Each test signs
 * a seller in by its own phone and drives screens by tapping views, passing a finished activity's
 * result to its starter with returnResult. Uploads reach the backend from TestApp.server()
 * asynchronously, so checks wait with AppRun.waitUntil before reading stored JSON. Photos come
 * from Album, a content provider under the "media" authority whose static path list is the
 * picker's album.
 */
package com.torbeno.android.hotshop.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbeno.android.hotshop.AppRun;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.TestApp;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductPlanVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.promotion.Screens;
import com.torbeno.android.hotshop.service.ProductService;
import com.torbeno.android.hotshop.task.service.TaskManager;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductEditActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductManagerActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductPhotoActivity;
import com.torbeno.android.hotshop.ui.base.BaseProductListFragment;
import com.torbeno.android.hotshop.ui.components.albums.domain.AlbumItem;
import com.torbeno.android.hotshop.ui.components.datetime.DatetimeView;
import com.torbeno.android.hotshop.ui.views.drag.DragHorizontalScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/** The product jobs from the Shop tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /** The lists' static stale-marks and the upload queue start fresh, as in a newly started app process. */
    @Before
    public void freshProcess() {
        // Stopping TaskManager's service before starting it again leaves the upload queue empty
        // for this test.
        BaseProductListFragment.resetFlags();
        TaskManager.getInstance(null).finitizeService();
        TaskManager.getInstance(null).initizeService();
    }

    /**
     * Publishes a new product at once with two tags and two blocks. Checks the success toast, the
     * manager opened on the "online" tag and the uploaded fields, then waits for the blocks.
     */
    @Test
    public void createAndPublishNowUploadsImageThenProductThenItsBlocks() throws Exception {
        String phone = "13200000001";
        Activity main = shopMain(phone);
        String first = TestApp.server().addFragment(phone, "售后无忧", "", false, 1);
        String second = TestApp.server().addFragment(phone, "七天退换", "", false, 1);
        ProductEditActivity edit = newProduct(main, "青花瓷碗", "25.50", "8");
        AppRun.type(edit, R.id.product_tag_et, "瓷器 手工");
        // Ticks 七天退换 before 售后无忧. The expected list below is [first, second], the order they were
        // added on the backend, not the tick order.
        chooseBlocks(edit, "七天退换", "售后无忧");
        edit.findViewById(R.id.release_btn).performClick();
        assertEquals(edit.getString(R.string.shop_product_save_success_title), ShadowToast.getTextOfLatestToast());
        Intent next = AppRun.nextStarted(edit);
        assertEquals(ProductManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("online", next.getStringExtra("current_tag"));
        JsonObject p = uploaded(phone);
        assertEquals("青花瓷碗", p.get("name").getAsString());
        assertEquals("ONSALE", p.get("status").getAsString());
        assertEquals(25.5, p.get("price").getAsDouble(), 0.001);
        assertEquals(8, p.get("amount").getAsInt());
        // One photo comes from newProduct; the tag text "瓷器 手工" gives 2 tags.
        assertEquals(1, p.getAsJsonArray("imgs").size());
        assertEquals(2, p.getAsJsonArray("tags").size());
        String id = p.get("id").getAsString();
        // The blocks are linked separately from the product, so the test waits for them on their
        // own.
        AppRun.waitUntil("the blocks", () -> !TestApp.server().productFragments(phone, id).isEmpty());
        assertEquals(List.of(first, second), TestApp.server().productFragments(phone, id));
    }

    /**
     * Leaves the stock blank and enters two SKUs with stock 3 and 4. The uploaded amount is their
     * sum, 7.
     */
    @Test
    public void skusFromTheSkuEditorAreSaved() throws Exception {
        String phone = "13200000002";
        ProductEditActivity edit = newProduct(shopMain(phone), "棉T恤", "30", "");
        edit.findViewById(R.id.add_sku_tv).performClick();
        Intent skuIntent = AppRun.nextStarted(edit);
        Activity sku = AppRun.open(skuIntent);
        // The SKU screen opens with one row; this tap adds a second, giving the 2 rows asserted.
        sku.findViewById(R.id.add_sku_tv).performClick();
        ViewGroup rows = sku.findViewById(R.id.product_skus_ll);
        assertEquals(2, rows.getChildCount());
        String[][] values = {{"红色", "30", "3"}, {"蓝色", "35", "4"}};
        int[] ids = {R.id.product_sku_type_et, R.id.product_sku_price_et, R.id.product_sku_stock_et};
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 3; j++) {
                ((TextView) rows.getChildAt(i).findViewById(ids[j])).setText(values[i][j]);
            }
        }
        AppRun.tapRight(sku);
        // OK finishes the SKU screen. Its result, sent with the SKU intent as the request, gives
        // the editor its two SKU items.
        returnResult(edit, skuIntent, sku);
        assertEquals(2, ((ViewGroup) edit.findViewById(R.id.product_sku_items)).getChildCount());
        edit.findViewById(R.id.release_btn).performClick();
        JsonObject p = uploaded(phone);
        assertEquals(2, p.getAsJsonArray("skus").size());
        // SKUs keep the order they were entered in, so index 1 is 蓝色.
        assertEquals("蓝色", p.getAsJsonArray("skus").get(1).getAsJsonObject().get("spec").getAsString());
        assertEquals(7, p.get("amount").getAsInt());
    }

    /**
     * Two drafts saved with a block stay off the backend. In the draft tab one is deleted and the
     * other is opened and published at once, which uploads it and links its block.
     */
    @Test
    public void draftStaysLocalIsListedThenPublishedOrDeleted() throws Exception {
        String phone = "13200000003";
        Activity main = shopMain(phone);
        String block = TestApp.server().addFragment(phone, "包邮", "", false, 1);
        for (String name : new String[] {"草稿一", "草稿二"}) {
            ProductEditActivity edit = newProduct(main, name, "9", "1");
            chooseBlocks(edit, "包邮");
            chooseRelease(edit, R.string.shop_product_release_type_save2draft);
            edit.findViewById(R.id.release_btn).performClick();
            assertEquals("draft", AppRun.nextStarted(edit).getStringExtra("current_tag"));
        }
        AppRun.idle();
        // After idling, the backend still has no products: drafts are kept locally only.
        assertEquals(0, TestApp.server().products(phone).size());

        ProductManagerActivity mgr = openManager(main);
        ListView list = tab(mgr, R.id.draft_rl);
        AppRun.waitUntil("two drafts listed", () -> names(list).size() == 2);
        // tapRow returns the row's action dialog, whose delete button removes the draft.
        tapRow(list, 0).findViewById(R.id.dialog_product_del).performClick();
        AppRun.waitUntil("draft deleted", () -> names(list).size() == 1);
        // The remaining draft is remembered by name, since the list order is not asserted.
        String left = names(list).get(0);

        tapRow(list, 0).findViewById(R.id.dialog_product_edit).performClick();
        ProductEditActivity edit = (ProductEditActivity) AppRun.open(AppRun.nextStarted(mgr));
        assertEquals(left, text(edit, R.id.product_item_title_et));
        chooseRelease(edit, R.string.shop_product_release_type_now);
        edit.findViewById(R.id.release_btn).performClick();
        // The editor finishes on publish; the upload itself is awaited below.
        assertTrue(edit.isFinishing());
        JsonObject p = uploaded(phone);
        assertEquals(left, p.get("name").getAsString());
        assertEquals("ONSALE", p.get("status").getAsString());
        String id = p.get("id").getAsString();
        AppRun.waitUntil("the draft's block", () -> TestApp.server().productFragments(phone, id).equals(List.of(block)));
    }

    /**
     * Runs the planned release with the default time zone moved so the local clock reads 23:xx.
     * The zone is restored afterwards even when the test fails.
     */
    @Test
    public void plannedReleaseIsUploadedForLaterAndListedByDateInThePlanTab() throws Exception {
        TimeZone here = TimeZone.getDefault();
        // tried in a day's last hour (23:xx here), whatever the hour of the run
        int offset = (23 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 36) % 24 - 12;
        // "%+03d" prints a sign and two digits, for example "GMT-11:00" or "GMT+00:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        try {
            plannedRelease();
        } finally {
            TimeZone.setDefault(here);
        }
    }

    /**
     * Confirms the plan picker with its preset time and publishes. The product must be uploaded as
     * FORSALE with forsaleAt more than 50 minutes (3,000,000 ms) ahead, then found in the plan
     * tab.
     */
    private static void plannedRelease() throws Exception {
        String phone = "13200000004";
        Activity main = shopMain(phone);
        ProductEditActivity edit = newProduct(main, "月饼", "88", "20");
        chooseRelease(edit, R.string.shop_product_release_type_plan);
        // Choosing a plan opens a date-time AlertDialog; OK keeps the time it opened with.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        edit.findViewById(R.id.release_btn).performClick();
        assertEquals("plan", AppRun.nextStarted(edit).getStringExtra("current_tag"));
        JsonObject p = uploaded(phone);
        assertEquals("FORSALE", p.get("status").getAsString());
        assertTrue(p.get("forsaleAt").getAsLong() > System.currentTimeMillis() + 50 * 60000);

        ListView list = tab(openManager(main), R.id.plan_rl);
        // The plan tab's adapter holds ProductPlanVO groups, which names() skips, so each group's
        // first product is checked by name instead.
        AppRun.waitUntil("plan listed", () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object o = list.getAdapter().getItem(i);
                if (o instanceof ProductPlanVO && ((ProductPlanVO) o).getList().get(0).getName().equals("月饼")) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Sets the longest shipping delay and publishes. The product goes up ONSALE with delayed 1 and
     * delayAt 30, and is listed in the delayed tab.
     */
    @Test
    public void delayedShippingReleaseIsListedUnderDelayed() throws Exception {
        String phone = "13200000005";
        Activity main = shopMain(phone);
        ProductEditActivity edit = newProduct(main, "定制木桌", "500", "2");
        chooseRelease(edit, R.string.shop_product_release_delay);
        Dialog delay = ShadowDialog.getLatestDialog();
        View wheel = delay.findViewById(R.id.delay_dv); // swiped up to the last choice, a month
        // The down at y=5000 and the up at y=0, 10 ms apart, make a short fast upward swipe on the
        // wheel.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 0, 0));
        // Dismissing keeps the chosen delay for the release below.
        delay.dismiss();
        edit.findViewById(R.id.release_btn).performClick();
        JsonObject p = uploaded(phone);
        assertEquals("ONSALE", p.get("status").getAsString());
        assertEquals(1, p.get("delayed").getAsInt());
        assertEquals(30, p.get("delayAt").getAsInt());

        ListView list = tab(openManager(main), R.id.product_delay_btn);
        AppRun.waitUntil("delayed listed", () -> names(list).contains("定制木桌"));
    }

    @Test
    public void saveChecksShowTheirTipsInOrder() throws Exception {
        ProductEditActivity edit = openEditor(shopMain("13200000006"));
        // Each row is {tag action, description, price, stock, expected tip}. null leaves the form
        // without a photo, "photo" adds one, and "plan" clears the tags and sets a past plan time.
        // Other non-empty text is typed as tags, and "" leaves the tags alone. Each row clears the
        // previous row's failure, so the checks are met one after another; six tags trip the tag
        // warning.
        String[][] steps = {
                {null, "", "", "", edit.getString(R.string.shop_product_save_image_null)},
                {"photo", "", "", "", edit.getString(R.string.shop_product_save_description_null)},
                {"", "好物", "", "", edit.getString(R.string.shop_product_save_price_null)},
                {"", "好物", "0", "", edit.getString(R.string.shop_product_save_price_not_zero)},
                {"", "好物", "5", "", edit.getString(R.string.shop_product_save_stock_null)},
                {"", "好物", "5", "-1", edit.getString(R.string.shop_product_save_stock_not_negative)},
                {"a b c d e f", "好物", "5", "3", edit.getString(R.string.shop_product_tag_input_warning)},
                {"plan", "好物", "5", "3", "计划发布时间必须大于当前时间"}};
        for (String[] step : steps) {
            if ("photo".equals(step[0])) {
                addPhoto(edit);
            } else if ("plan".equals(step[0])) {
                AppRun.type(edit, R.id.product_tag_et, "");
                chooseRelease(edit, R.string.shop_product_release_type_plan);
                AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
                for (int wheel : new int[] {R.id.day, R.id.hour, R.id.min}) {
                    ((DatetimeView) picker.findViewById(wheel)).setCurrentItem(0); // the 1st of this month, 00:00
                }
                picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            } else if (step[0] != null && !step[0].isEmpty()) {
                AppRun.type(edit, R.id.product_tag_et, step[0]);
            }
            AppRun.type(edit, R.id.product_item_desc_et, step[1]);
            AppRun.type(edit, R.id.product_item_prices_et, step[2]);
            AppRun.type(edit, R.id.product_item_stock_et, step[3]);
            AppRun.idle();
            edit.findViewById(R.id.release_btn).performClick();
            AppRun.idle();
            // The tip line shows the first failing check, compared as exact text.
            assertEquals(step[4], text(edit, R.id.tip_tv));
        }
        // No row got past the checks, so the editor is still open.
        assertFalse(edit.isFinishing());
        // over 3000 the 2% fee is confirmed first
        chooseRelease(edit, R.string.shop_product_release_type_now);
        AppRun.type(edit, R.id.product_item_prices_et, "3500");
        edit.findViewById(R.id.release_btn).performClick();
        Dialog fee = ShadowDialog.getLatestDialog();
        // A price of 3500 brings up a confirm dialog mentioning 2%. The editor stays open until
        // that dialog's OK.
        assertTrue(((TextView) fee.findViewById(R.id.confirm_dialog_desc)).getText().toString().contains("2%"));
        assertFalse(edit.isFinishing());
        fee.findViewById(R.id.confirm_dialog_btn_ok).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(3500, uploaded("13200000006").get("price").getAsDouble(), 0.001);
    }

    /**
     * Lists 12 on-sale products over two pages, keeps the off-shelf one out, sorts by stock both
     * ways, and shows the off-shelf product only in the sold-out tab.
     */
    @Test
    public void onSaleListsSortFlipAndLoadMoreAndSoldOutTabListsOffShelf() throws Exception {
        String phone = "13200000007";
        Activity main = shopMain(phone);
        // Product i gets stock i, so the most stock belongs to 商品12 and the least to 商品1.
        for (int i = 1; i <= 12; i++) {
            TestApp.server().addProduct(phone, "商品" + i, 10, i, "ONSALE");
        }
        TestApp.server().addProduct(phone, "下架品", 10, 3, "INSTOCK");
        ProductManagerActivity mgr = openManager(main);
        ListView list = mgr.findViewById(R.id.product_list);
        // The first page holds 10 rows; scrolling to the end loads the remaining 2.
        AppRun.waitUntil("first page", () -> names(list).size() == 10);
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(300); // the user scrolls down to the end
        }
        AppRun.waitUntil("second page", () -> names(list).size() == 12);
        assertFalse(names(list).contains("下架品"));

        // The right-hand on-sale button lists by stock, most first, and a second tap on it flips
        // the order.
        ListView stock = tab(mgr, R.id.product_onsale_btn_right);
        AppRun.waitUntil("most stock first", () -> names(stock).size() == 10 && names(stock).get(0).equals("商品12"));
        mgr.findViewById(R.id.product_onsale_btn_right).performClick();
        AppRun.waitUntil("least stock first", () -> names(stock).size() == 10 && names(stock).get(0).equals("商品1"));

        ListView soldout = tab(mgr, R.id.soldout_rl);
        AppRun.waitUntil("off-shelf listed", () -> names(soldout).equals(List.of("下架品")));
    }

    @Test
    public void previewThenOffSaleOnSaleAndEditFromTheDetailScreen() throws Exception {
        String phone = "13200000008";
        Activity main = shopMain(phone);
        String id = TestApp.server().addProduct(phone, "旧名字", 12, 5, "ONSALE");
        ProductManagerActivity mgr = openManager(main);
        ListView list = mgr.findViewById(R.id.product_list);
        AppRun.waitUntil("listed", () -> names(list).contains("旧名字"));
        tapRow(list, 0);
        Activity detail = AppRun.open(AppRun.nextStarted(mgr));
        // The detail screen's web view loads a URL ending in "/p/" plus the product id.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/p/" + id));

        // Each action's toast is awaited before the backend status is read.
        operate(detail, R.id.dialog_product_off);
        AppRun.waitUntil("off sale", () -> toastIs(detail.getString(R.string.product_outsale_ok)));
        assertEquals("INSTOCK", status(phone, id));
        operate(detail, R.id.dialog_product_sale);
        AppRun.waitUntil("on sale", () -> toastIs(detail.getString(R.string.product_onsale_ok)));
        assertEquals("ONSALE", status(phone, id));

        operate(detail, R.id.dialog_product_edit);
        Intent editIntent = AppRun.nextStarted(detail);
        ProductEditActivity edit = (ProductEditActivity) AppRun.open(editIntent);
        // The editor opened from detail loads the product asynchronously, so the title is awaited
        // before the stock is read.
        AppRun.waitUntil("detail loaded", () -> text(edit, R.id.product_item_title_et).equals("旧名字"));
        assertEquals("5", text(edit, R.id.product_item_stock_et));
        AppRun.type(edit, R.id.product_item_title_et, "新名字");
        addPhoto(edit);
        edit.findViewById(R.id.release_btn).performClick();
        // Handing the editor's result to the detail screen makes the detail screen finish.
        returnResult(detail, editIntent, edit);
        assertTrue(detail.isFinishing());
        AppRun.waitUntil("edit uploaded", () -> "新名字".equals(TestApp.server().products(phone).get(0).get("name").getAsString()));
        // Editing updates the existing product, so the backend still has exactly one.
        assertEquals(1, TestApp.server().products(phone).size());
    }

    /**
     * An on-sale request for a zero-stock product is refused with the server's reason in the
     * toast. Delete needs a confirm, then empties both the backend and the sold-out list.
     */
    @Test
    public void onSaleRefusalShowsTheServersReasonAndDeleteAsksFirst() throws Exception {
        String phone = "13200000009";
        Activity main = shopMain(phone);
        String id = TestApp.server().addProduct(phone, "空库存", 12, 0, "INSTOCK");
        ProductManagerActivity mgr = openManager(main);
        ListView list = tab(mgr, R.id.soldout_rl);
        AppRun.waitUntil("listed", () -> names(list).contains("空库存"));
        tapRow(list, 0);
        Intent detailIntent = AppRun.nextStarted(mgr);
        Activity detail = AppRun.open(detailIntent);

        operate(detail, R.id.dialog_product_sale);
        // The toast is the app's failure text followed directly by the server's reason.
        AppRun.waitUntil("refused", () -> toastIs(detail.getString(R.string.product_onsale_failue) + "库存为0，不能上架"));
        assertEquals("INSTOCK", status(phone, id));

        operate(detail, R.id.dialog_product_del);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.common_confirm_delete),
                ((TextView) confirm.findViewById(R.id.confirm_dialog_desc)).getText().toString());
        confirm.findViewById(R.id.confirm_dialog_btn_ok).performClick();
        AppRun.waitUntil("deleted", detail::isFinishing);
        assertTrue(toastIs(detail.getString(R.string.product_delete_ok)));
        assertEquals(0, TestApp.server().products(phone).size());
        // Once the detail screen's result reaches the manager, the deleted row is gone from the
        // list.
        returnResult(mgr, detailIntent, detail);
        assertEquals(0, names(list).size());
    }

    /**
     * Selects all three on-sale products and takes them off in one batch. One product is already
     * off on the backend, so its failure and reason are named in a toast.
     */
    @Test
    public void batchInstockTakesTheSelectedOffAndNamesEachFailure() throws Exception {
        String phone = "13200000010";
        Activity main = shopMain(phone);
        String gone = TestApp.server().addProduct(phone, "甲", 10, 1, "ONSALE");
        TestApp.server().addProduct(phone, "乙", 10, 2, "ONSALE");
        TestApp.server().addProduct(phone, "丙", 10, 3, "ONSALE");
        ProductManagerActivity mgr = openManager(main);
        ListView list = mgr.findViewById(R.id.product_list);
        AppRun.waitUntil("listed", () -> names(list).size() == 3);
        // The top bar's right button puts the manager into selection mode and relabels itself
        // common_finish. In that mode, tapping the draft tab only shows a tip.
        AppRun.tapRight(mgr);
        assertEquals(mgr.getString(R.string.common_finish), text(mgr, R.id.base_topbar_right));
        mgr.findViewById(R.id.draft_rl).performClick();
        assertTrue(toastIs(mgr.getString(R.string.product_please_instock_tip)));

        Button all = mgr.findViewById(R.id.selected_btn);
        all.performClick();
        assertEquals(mgr.getString(R.string.product_instock_unselect), all.getText().toString());
        // Setting 甲 to INSTOCK on the backend before the batch makes its off-shelf request fail.
        TestApp.server().setProductStatus(phone, gone, "INSTOCK");
        mgr.findViewById(R.id.instock_btn).performClick();
        // String.valueOf turns a missing toast into "null", so startsWith never meets a null.
        AppRun.waitUntil("partial failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("部分商品下架失败"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("商品：甲 原因:商品不在售"));
        // Only the product that failed stays in the on-sale list.
        assertEquals(List.of("甲"), names(list));
        for (JsonObject p : TestApp.server().products(phone)) {
            assertEquals("INSTOCK", p.get("status").getAsString());
        }
    }

    @Test
    public void shareDialogCopiesTheProductLink() throws Exception {
        String phone = "13200000011";
        Activity main = shopMain(phone);
        String id = TestApp.server().addProduct(phone, "分享品", 10, 1, "ONSALE");
        ProductManagerActivity mgr = openManager(main);
        ListView list = mgr.findViewById(R.id.product_list);
        AppRun.waitUntil("listed", () -> names(list).size() == 1);
        // getView with no view to reuse builds a fresh row with its click handlers; its share area
        // opens the share dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.share_rl).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("分享品", ((TextView) share.findViewById(R.id.product_item_desc)).getText().toString());
        share.findViewById(R.id.dialog_copy_url_btn).performClick();
        assertTrue(toastIs(mgr.getString(R.string.product_copy_url_success_tip)));
        ClipboardManager clip = (ClipboardManager) mgr.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getText().toString().endsWith("/p/" + id));
    }

    /**
     * Makes an upload fail by deleting its photo file, then restores the file and taps the failed
     * row. The retry uploads the product and the row moves into the normal list.
     */
    @Test
    public void failedUploadRowRetriesOnTapThenMovesIntoTheList() throws Exception {
        String phone = "13200000012";
        Activity main = shopMain(phone);
        ProductEditActivity edit = newProduct(main, "重试品", "6", "6");
        DragHorizontalScrollView strip = edit.findViewById(R.id.product_img_dhs);
        // Item 1 of the photo strip holds the picked photo. Its bytes are kept so the file can be
        // written back before the retry.
        Path photo = new File(((ProductImageVO) strip.getItems().get(1).getData()).getPath()).toPath();
        byte[] bytes = Files.readAllBytes(photo);
        Files.delete(photo); // the photo is gone when the upload starts
        edit.findViewById(R.id.release_btn).performClick();
        ProductService db = new ProductService(main);
        String uid = UserDataManager.getInstance(main).getUserInfo().getId();
        // The local record is found by user id and ONSALE; a task status of 400 marks the failed
        // upload here.
        AppRun.waitUntil("upload failed", () -> db.findByUserAndStatus(uid, "ONSALE").get(0).getTaskStatus() == 400);
        assertEquals(0, TestApp.server().products(phone).size());

        ProductManagerActivity mgr = openManager(main);
        ListView list = mgr.findViewById(R.id.product_list);
        AppRun.waitUntil("local row", () -> names(list).contains("重试品"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.bg_upload_falure_tv).getVisibility());
        Files.write(photo, bytes);
        // Tapping the failed row queues it again, and a rebuilt row shows the waiting label.
        row.findViewById(R.id.background_ll).performClick();
        row = list.getAdapter().getView(0, null, list);
        assertEquals(mgr.getString(R.string.product_waiting_upload), ((TextView) row.findViewById(R.id.bg_uploading_tv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the retry is queued after 1 s
        assertEquals("ONSALE", uploaded(phone).get("status").getAsString());
        AppRun.waitUntil("upload done", () -> ((ProductVO) list.getAdapter().getItem(0)).getTaskStatus() % 200 == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a done row moves into the list after 1 s
        // After the move the row shows its online area, and the list still starts with the
        // product.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.online_ll).getVisibility());
        assertEquals("重试品", names(list).get(0));
    }

    /**
     * Tapping a photo in the album picker opens the preview screen with the image preview title.
     */
    @Test
    public void aPhotoOfTheAlbumIsPreviewed() throws Exception {
        ProductEditActivity edit = openEditor(shopMain("13200000013"));
        String path = albumPhoto();
        edit.findViewById(R.id.product_img_dhs).findViewWithTag("default").performClick();
        Activity picker = AppRun.open(AppRun.nextStarted(edit));
        // Tapping the image itself opens the preview; addPhoto taps the check container instead to
        // tick it.
        albumCell(picker, path).findViewById(R.id.components_picture_image).performClick();
        Intent preview = AppRun.nextStarted(picker);
        assertEquals(ProductPhotoActivity.class.getName(), preview.getComponent().getClassName());
        Activity photo = AppRun.open(preview);
        assertFalse(photo.isFinishing());
        assertEquals(photo.getString(R.string.common_image_pre), text(photo, R.id.base_topbar_title));
    }

    // ---- helpers

    private static Activity shopMain(String phone) throws Exception {
        Activity main = AppRun.signedInMain(phone, "pass1234");
        // The product screens are opened only once the signed-in seller's shop is known.
        AppRun.waitUntil("the shop", () -> UserDataManager.getInstance(main).getShop() != null);
        return main;
    }

    private static ProductEditActivity openEditor(Activity main) throws Exception {
        main.findViewById(R.id.myshop_shop_release_btn).performClick();
        // The main screen's release button opens the editor.
        return (ProductEditActivity) AppRun.open(AppRun.nextStarted(main));
    }

    /** The editor, with a photo from the album and the form filled in. */
    private static ProductEditActivity newProduct(Activity main, String title, String price, String stock)
            throws Exception {
        ProductEditActivity edit = openEditor(main);
        addPhoto(edit);
        AppRun.type(edit, R.id.product_item_title_et, title);
        // The description is the title with "手工" in front, so it is never empty.
        AppRun.type(edit, R.id.product_item_desc_et, "手工" + title);
        AppRun.type(edit, R.id.product_item_prices_et, price);
        AppRun.type(edit, R.id.product_item_stock_et, stock);
        return edit;
    }

    /** Ticks these content blocks in the editor's block chooser and goes back to the editor. */
    private static void chooseBlocks(ProductEditActivity edit, String... names) throws Exception {
        edit.findViewById(R.id.add_fragment_tv).performClick();
        // Screens.next opens the chooser that the tap started, and tapping a row's status_tb ticks
        // it. The back press ends the chooser and Screens.back hands its result to the editor.
        Activity chooser = Screens.next(edit);
        for (String name : names) {
            Screens.row(chooser.findViewById(R.id.listview), name).findViewById(R.id.status_tb).performClick();
        }
        chooser.onBackPressed();
        Screens.back(edit, chooser);
    }

    /** Waits until the seller's one product is on the stand-in and returns it. */
    private static JsonObject uploaded(String phone) {
        // The wait ends only when the seller has exactly one product, so callers keep to one
        // product per seller.
        AppRun.waitUntil("the upload", () -> TestApp.server().products(phone).size() == 1);
        return TestApp.server().products(phone).get(0);
    }

    /** Taps the top bar's release type and that item of the popup it opens. */
    private static void chooseRelease(Activity edit, int label) {
        AppRun.tapRight(edit);
        // The right tap opens a popup window whose items are found by a tag equal to the label's
        // string.
        View menu = shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewWithTag(edit.getString(label)).performClick();
        AppRun.idle();
    }

    private static ProductManagerActivity openManager(Activity main) throws Exception {
        main.findViewById(R.id.myshop_shop_product_mgr_btn).performClick();
        ProductManagerActivity mgr = (ProductManagerActivity) AppRun.open(AppRun.nextStarted(main));
        // Idling lets the manager start loading its first list.
        AppRun.idle();
        return mgr;
    }

    /** Taps a tab and returns the product list it shows. */
    private static ListView tab(Activity mgr, int tab) {
        mgr.findViewById(tab).performClick();
        AppRun.idle();
        // Every tab is read through the one view with id product_list.
        return mgr.findViewById(R.id.product_list);
    }

    /** Taps a row's main area and returns the dialog it opened, if any. */
    private static Dialog tapRow(ListView list, int i) {
        // Builds a fresh row view and taps its main area. If that opens no dialog, the latest
        // earlier dialog, or null, is returned.
        list.getAdapter().getView(i, null, list).findViewById(R.id.online_ll).performClick();
        AppRun.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // A missing adapter gives an empty list; items that are not ProductVO are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ProductVO) {
                out.add(((ProductVO) list.getAdapter().getItem(i)).getName());
            }
        }
        return out;
    }

    /** Taps the detail screen's operate button and one action of the dialog it opens. */
    private static void operate(Activity detail, int action) {
        AppRun.tapRight(detail);
        AppRun.idle();
        View button = ShadowDialog.getLatestDialog().findViewById(action);
        // The action must be visible, so an action the dialog hides for this product fails the
        // test.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        AppRun.idle();
    }

    private static void returnResult(Activity to, Intent started, Activity from) {
        // A result is taken only from an activity that is finishing.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppRun.idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean toastIs(String text) {
        // A missing toast compares as not equal.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static String status(String phone, String id) {
        for (JsonObject p : TestApp.server().products(phone)) {
            if (p.get("id").getAsString().equals(id)) {
                return p.get("status").getAsString();
            }
        }
        // null when the backend has no product with this id.
        return null;
    }

    /** Taps the strip's add slot, and in the album picker ticks a new square photo and taps next. */
    private static void addPhoto(ProductEditActivity edit) throws Exception {
        String path = albumPhoto();
        edit.findViewById(R.id.product_img_dhs).findViewWithTag("default").performClick();
        Intent pickIntent = AppRun.nextStarted(edit);
        Activity picker = AppRun.open(pickIntent);
        // Ticks the photo through its check container rather than the image, then taps next.
        albumCell(picker, path).findViewById(R.id.components_picture_image_check_container).performClick();
        picker.findViewById(R.id.next_ll).performClick();
        // The picker finishes asynchronously after next; its result is handed to the editor only
        // once it has.
        AppRun.waitUntil("the picker returns", picker::isFinishing);
        returnResult(edit, pickIntent, picker);
    }

    /** A new photo in the phone's media index (the album the picker lists). */
    private static String albumPhoto() throws Exception {
        // A square 120 by 120 PNG is written to a temp file, so every call adds a distinct file.
        File f = File.createTempFile("j11", ".png");
        ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "png", f);
        // Each call registers a new Album under "media"; all instances share the static paths
        // list.
        ShadowContentResolver.registerProviderInternal("media", new Album());
        // Prepending keeps the newest photo first.
        Album.paths.add(0, f.getAbsolutePath());
        return f.getAbsolutePath();
    }

    private static View albumCell(Activity picker, String path) {
        GridView grid = picker.findViewById(R.id.picture_grid);
        // The album loads asynchronously, so the grid is searched only once it has rows.
        AppRun.waitUntil("the album", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof AlbumItem && path.equals(((AlbumItem) item).getPath())) {
                return grid.getAdapter().getView(i, null, grid);
            }
        }
        // Fails the test when the photo's path is not in the grid.
        throw new AssertionError("not in the album: " + path);
    }

    /** The media index: the photos' ids and files, newest first. */
    public static class Album extends ContentProvider {
        /**
         * Static, so every Album instance and every test in this JVM see the same photos; index 0
         * is the newest.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row has _id, _data (the file path) and count columns.
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data", "count"});
            // Only URIs whose path contains "/images/media" get rows; any other URI gets an empty
            // cursor. _id counts down from the list size, so with 3 photos the ids are 3, 2 and 1,
            // and the newest has the largest. Every row repeats the total in count.
            for (int i = 0; uri.getPath().contains("/images/media") && i < paths.size(); i++) {
                c.addRow(new Object[] {paths.size() - i, paths.get(i), paths.size()});
            }
            return c;
        }

        // the picker only reads
        public String getType(Uri uri) { return null; }
        /**
         * Writes change nothing, returning null or 0.
         */
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
