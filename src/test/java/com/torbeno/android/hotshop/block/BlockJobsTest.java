/*
 * Drives the content-block screens end to end against the shared BackendServer: a seller signs in
 * with AppRun.signedInMain, blocks are often seeded straight on the server, blocks() opens the
 * list from shop setting, and each test then checks both the screens and what the server stored
 * (fragments, shop). Each test uses its own phone number, because the server and its data live for
 * the whole JVM. add, pick and textAfter drive the save screen; drag and Screens.swipeLeft drive
 * the list's edit mode; names reads the stored order and collectNames reads the product editor.
 */
package com.torbeno.android.hotshop.block;

import static com.torbeno.android.hotshop.promotion.Screens.back;
import static com.torbeno.android.hotshop.promotion.Screens.nameOf;
import static com.torbeno.android.hotshop.promotion.Screens.next;
import static com.torbeno.android.hotshop.promotion.Screens.row;
import static com.torbeno.android.hotshop.promotion.Screens.shown;
import static com.torbeno.android.hotshop.promotion.Screens.str;
import static com.torbeno.android.hotshop.promotion.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.torbeno.android.hotshop.AppRun;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.TestApp;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.promotion.Screens;
import com.torbeno.android.hotshop.standin.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The content-block jobs, from shop setting's block entry (and the product editor's) of a signed-in seller. */
@RunWith(RobolectricTestRunner.class)
public class BlockJobsTest {

    /**
     * One server per test JVM (TestApp.server), so sellers from earlier tests are still in it.
     */
    private static final BackendServer SRV = TestApp.server();

    @After
    public void closeScreens() {
        // Runs after every test so screens left open do not go on running into the next test.
        Screens.destroyAll();
    }

    @Test
    public void listShowsTheBlocksAndTheSwitchTurnsThemOnForTheShop() throws Exception {
        String phone = "13500000101";
        Activity main = AppRun.signedInMain(phone, "abc123");
        // Seeded after sign-in but before the list opens, so the list's first request must return
        // both rows.
        SRV.addFragment(phone, "品牌故事", "十年老店", true, 1);
        SRV.addFragment(phone, "售后说明", "七天退换", false, 2);
        Activity list = blocks(main, 2);
        assertEquals("十年老店", text(row(listOf(list), "品牌故事"), R.id.description_tv));
        assertEquals("七天退换", text(row(listOf(list), "售后说明"), R.id.description_tv));
        ToggleButton status = (ToggleButton) list.findViewById(R.id.status_tb);
        // A new seller's shop starts with the block switch off.
        assertFalse(status.isChecked());
        status.performClick();
        // The tap must reach the server's shop record first; the list then reports RESULT_OK and
        // the cached shop in UserDataManager must agree.
        AppRun.waitUntil("blocks on", () -> SRV.shop(phone).get("fragmentStatus").getAsBoolean());
        AppRun.waitUntil("result", () -> shadowOf(list).getResultCode() == Activity.RESULT_OK);
        assertTrue(UserDataManager.getInstance(list).getShop().isFragmentStatus());
    }

    @Test
    public void createBlockUploadsItsImagesSavesTextAfterThemAndAddsTheRow() throws Exception {
        String phone = "13500000102";
        Activity list = blocks(AppRun.signedInMain(phone, "abc123"), 0);
        Activity save = add(list, "新品上架", "本周新品");
        // The gallery is still empty here, so the picker is offered the full limit of 10.
        assertEquals(10, pick(save, 2));
        textAfter(save);
        // textAfter picks the dialog's after button, and the sort line must then show the after
        // label; the stored showModel false below follows from this choice.
        assertEquals(str(R.string.ouerfragment_description_after), text(save, R.id.sort_tv));
        AppRun.tapRight(save);
        AppRun.waitUntil("saved", save::isFinishing);
        // back hands the finished save screen's result to the list, which is how the new row gets
        // there.
        back(list, save);

        assertEquals("本周新品", text(row(listOf(list), "新品上架"), R.id.description_tv));
        // get(0) is the only block this new seller has.
        JsonObject stored = SRV.fragments(phone).get(0);
        assertFalse(stored.get("showModel").getAsBoolean());
        assertEquals(2, stored.getAsJsonArray("imgs").size());
        String url = stored.getAsJsonArray("imgs").get(0).getAsJsonObject().get("imgUrl").getAsString();
        // The stored image URL must name a file the server actually received, so the images went
        // up before the text was saved.
        assertTrue(SRV.uploaded(url).length > 0);
    }

    @Test
    public void editBlockKeepsItsTextOrderDropsAnImageAndReplacesTheRow() throws Exception {
        String phone = "13500000103";
        Activity main = AppRun.signedInMain(phone, "abc123");
        // addFragment returns the new block's id, checked against what the preview gets.
        String id = SRV.addFragment(phone, "旧标题", "旧说明", false, 2);
        Activity list = blocks(main, 1);
        // Tapping a row's root opens the save screen filled with that block.
        row(listOf(list), "旧标题").findViewById(R.id.root_ll).performClick();
        Activity save = next(list);
        assertEquals("旧标题", text(save, R.id.title_et));
        assertEquals(str(R.string.ouerfragment_description_after), text(save, R.id.sort_tv));
        // Removes one of the block's two images, so one is expected to remain.
        shown(save.getWindow().getDecorView(), R.id.product_image_close_ib).performClick();
        AppRun.type(save, R.id.title_et, "新标题");
        save.findViewById(R.id.preview_rl).performClick();
        // The preview is handed the block as an OuerFragment in the "fragment" extra, with the
        // same id as the stored one.
        assertEquals(id, ((OuerFragment) AppRun.nextStarted(save).getSerializableExtra("fragment")).getId());
        AppRun.tapRight(save);
        AppRun.waitUntil("saved", save::isFinishing);
        back(list, save);

        // Still one row: the edited block replaces its row instead of adding another.
        assertEquals(1, listOf(list).getCount());
        assertEquals("旧说明", text(row(listOf(list), "新标题"), R.id.description_tv));
        JsonObject stored = SRV.fragments(phone).get(0);
        assertEquals("新标题", stored.get("name").getAsString());
        assertFalse("text stays after the images", stored.get("showModel").getAsBoolean());
        assertEquals(1, stored.getAsJsonArray("imgs").size());
    }

    @Test
    public void previewShowsTheImagesWithTheTextBeforeOrAfter() throws Exception {
        Activity list = blocks(AppRun.signedInMain("13500000104", "abc123"), 0);
        Activity save = add(list, "预览块", "图文说明");
        // The text is left in its default place, which the preview shows as a header before the
        // images.
        pick(save, 3);

        save.findViewById(R.id.preview_rl).performClick();
        Activity preview = next(save);
        ListView images = listOf(preview);
        assertEquals(1, images.getHeaderViewsCount());
        assertEquals(0, images.getFooterViewsCount());
        // getCount includes the one header view, so minus 1 leaves the three picked images.
        assertEquals(3, images.getCount() - 1);
        assertEquals("图文说明", text(preview, R.id.textview));

        textAfter(save);
        save.findViewById(R.id.preview_rl).performClick();
        images = listOf(next(save));
        // After textAfter the text moves from header to footer.
        assertEquals(0, images.getHeaderViewsCount());
        assertEquals(1, images.getFooterViewsCount());
    }

    @Test
    public void editModeDragsBlocksUpAndDownAndASwipeOrTheEditScreenDeletesOne() throws Exception {
        String phone = "13500000105";
        Activity main = AppRun.signedInMain(phone, "abc123");
        for (String name : new String[] {"甲", "乙", "丙"}) {
            SRV.addFragment(phone, name, "", true, 1);
        }
        Activity list = blocks(main, 3);
        ListView lv = listOf(list);
        // Enters edit mode; the right button then reads finish.
        AppRun.tapRight(list);
        assertEquals(str(R.string.common_finish), text(list, R.id.base_topbar_right));

        // Dropping 丙 onto 甲 moves it to the front: 甲 乙 丙 becomes 丙 甲 乙; dropping it onto 乙 then
        // sends it to the end, back to 甲 乙 丙.
        drag(lv, "丙", "甲");
        AppRun.waitUntil("moved before", () -> names(phone).equals(List.of("丙", "甲", "乙")));
        drag(lv, "丙", "乙");
        AppRun.waitUntil("moved after", () -> names(phone).equals(List.of("甲", "乙", "丙")));
        assertEquals("甲", nameOf(lv.getItemAtPosition(0)));

        View second = row(lv, "乙");
        // The swipe uncovers the row's right_holder action, whose tap deletes the block on the
        // server and removes the row.
        Screens.swipeLeft(lv, second);
        second.findViewById(R.id.right_holder).performClick();
        AppRun.waitUntil("swiped away", () -> names(phone).equals(List.of("甲", "丙")) && lv.getCount() == 2);

        // Second tap leaves edit mode before a row is opened.
        AppRun.tapRight(list);
        row(lv, "甲").findViewById(R.id.root_ll).performClick();
        Activity save = next(list);
        // Deleting from the save screen also closes it, and back lets the list drop the row.
        save.findViewById(R.id.delete_rl).performClick();
        AppRun.waitUntil("deleted", save::isFinishing);
        back(list, save);
        assertEquals(List.of("丙"), names(phone));
        assertEquals(1, lv.getCount());
    }

    @Test
    public void productEditorChoosesBlocksAndGetsTheChosenBackInOrder() throws Exception {
        String phone = "13500000106";
        Activity main = AppRun.signedInMain(phone, "abc123");
        for (String name : new String[] {"块一", "块二", "块三"}) {
            SRV.addFragment(phone, name, "", true, 1);
        }
        // The release button needs the seller's shop loaded before it is tapped.
        AppRun.waitUntil("shop", () -> UserDataManager.getInstance(main).getShop() != null);
        main.findViewById(R.id.myshop_shop_release_btn).performClick();
        Activity editor = next(main);
        editor.findViewById(R.id.add_fragment_tv).performClick();
        Activity chooser = next(editor);
        ListView lv = listOf(chooser);
        // The chooser fills its list from the server after it opens, hence the wait.
        AppRun.waitUntil("blocks", () -> lv.getCount() == 3);
        // Chosen in the order 块三 then 块一, yet the editor must list 块一, 块三: list order, not tap
        // order.
        row(lv, "块三").findViewById(R.id.status_tb).performClick();
        row(lv, "块一").findViewById(R.id.status_tb).performClick();
        // Back returns the choice as the chooser's result, which back() hands to the editor.
        chooser.onBackPressed();
        back(editor, chooser);

        List<String> shown = new ArrayList<>();
        // Walks the editor's whole view tree and takes the visible block names in tree order.
        collectNames(editor.getWindow().getDecorView(), shown);
        assertEquals(List.of("块一", "块三"), shown);
    }

    @Test
    public void saveNeedsTitleAndImagesTakesAtMostTenAndAsksToUploadAgainWhenNoneWent() throws Exception {
        String phone = "13500000107";
        Activity list = blocks(AppRun.signedInMain(phone, "abc123"), 0);
        Activity save = add(list, "", "");
        // Title is checked before images: with both missing only the title tip shows.
        AppRun.tapRight(save);
        assertEquals(str(R.string.ouerfragment_title_null_tip), ShadowToast.getTextOfLatestToast());
        AppRun.type(save, R.id.title_et, "十张图");
        AppRun.tapRight(save);
        assertEquals(str(R.string.ouerfragment_image_null_tip), ShadowToast.getTextOfLatestToast());

        // First pick: empty gallery, limit 10, four pictures added.
        assertEquals(10, pick(save, 4));
        // Second pick is offered 10 - 4 = 6, and six more fill the gallery to ten.
        assertEquals(6, pick(save, 6));
        addSlot(save).performClick();
        // With ten images the add slot only warns and starts no picker, as the null next intent
        // shows.
        assertEquals(str(R.string.common_upload_max_warning), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(save).getNextStartedActivity());

        // the session ended before the pictures went up: none is uploaded and nothing is saved
        SRV.endSessions(phone);
        // With the session ended no upload succeeds, so the screen asks to upload again, stays
        // open and the server stores no block.
        AppRun.tapRight(save);
        AppRun.waitUntil("reupload tip", () -> str(R.string.ouerfragment_please_reupload).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(save.isFinishing());
        assertTrue(SRV.fragments(phone).isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    /** Waits for the shop, opens shop setting from the Shop tab and its block entry, and waits for the rows. */
    private static Activity blocks(Activity main, int rows) throws Exception {
        AppRun.waitUntil("shop", () -> UserDataManager.getInstance(main).getShop() != null);
        main.findViewById(R.id.shop_setting_rl).performClick();
        Activity setting = next(main);
        setting.findViewById(R.id.myshop_setting_shop_fragment_rl).performClick();
        Activity list = next(setting);
        // Waiting for the list request as well matters when rows is 0, since an empty list is also
        // what shows before the reply.
        AppRun.waitUntil("blocks", () -> SRV.calls().contains("GET /fragment/list") && listOf(list).getCount() == rows);
        return list;
    }

    private static ListView listOf(Activity a) {
        // The list, the preview and the chooser all use R.id.listview.
        return (ListView) a.findViewById(R.id.listview);
    }

    /** Taps the list's add row and types the title and text. */
    private static Activity add(Activity list, String title, String text) throws Exception {
        list.findViewById(R.id.add_rl).performClick();
        Activity save = next(list);
        AppRun.type(save, R.id.title_et, title);
        AppRun.type(save, R.id.content_et, text);
        return save;
    }

    private static void textAfter(Activity save) {
        save.findViewById(R.id.sort_rl).performClick();
        // The sort row opens a dialog; its after button puts the text after the images.
        ShadowDialog.getLatestDialog().findViewById(R.id.after_btn).performClick();
    }

    private static View addSlot(Activity save) {
        // The gallery's add slot is the view tagged "default" anywhere in the window.
        return save.getWindow().getDecorView().findViewWithTag("default");
    }

    /** Taps the gallery's add slot and hands back from the album picker this many new pictures; returns the picker's limit. */
    private static int pick(Activity save, int count) throws Exception {
        addSlot(save).performClick();
        Intent picker = AppRun.nextStarted(save);
        ArrayList<String> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // nanoTime keeps each picked file's name distinct across calls, including two picks in
            // one test.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".png");
            BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            img.setRGB(1, 1, 0xe94e3c);
            ImageIO.write(img, "png", f);
            files.add(f.getAbsolutePath());
        }
        // Delivers the file paths under FILE_LIST as if the album picker had returned them.
        shadowOf(save).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("FILE_LIST", files));
        AppRun.idle();
        // The limit the screen passed to the picker, or -1 if it passed none.
        return picker.getIntExtra("MAX_IMAGE", -1);
    }

    private static List<String> names(String phone) {
        List<String> out = new ArrayList<>();
        // Names in the order the server holds the blocks, which is the order the list saved.
        SRV.fragments(phone).forEach(f -> out.add(f.get("name").getAsString()));
        return out;
    }

    private static void collectNames(View v, List<String> out) {
        // Only visible name views count, so hidden ones do not add names.
        if (v.getId() == R.id.name_tv && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        // The instanceof test ends the recursion at views that have no children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collectNames(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Presses the row's drag handle and drags it onto the other row. */
    private static void drag(ListView lv, String from, String to) {
        View handle = row(lv, from).findViewById(R.id.move_iv);
        int[] l = new int[2];
        int[] h = new int[2];
        lv.getLocationInWindow(l);
        handle.getLocationInWindow(h);
        // Handle centre in list coordinates: window positions minus the list's, plus half the
        // handle; e.g. list at window y 100 and a 40-high handle at y 340 give y = 340 - 100 + 20
        // = 260.
        float x = h[0] - l[0] + handle.getWidth() / 2f;
        float y = h[1] - l[1] + handle.getHeight() / 2f;
        View dst = row(lv, to);
        // getTop is already relative to the list, so the target row's centre needs no offset.
        float toY = dst.getTop() + dst.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves in two steps, halfway and then onto the target row, 50 ms apart, before lifting.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (y + toY) / 2, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, toY, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, toY, 0));
        AppRun.idle();
    }
}
