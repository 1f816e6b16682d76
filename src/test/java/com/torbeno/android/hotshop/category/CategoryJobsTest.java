/*
 * Drives the category and tag screens through Robolectric. Each test signs in a seller with its
 * own phone number and opens screens by clicking entries and taking the next started intent
 * through AppRun. It then acts on list rows and checks both what the lists show and what
 * TestApp.server() has recorded. Most helpers first call row(), which forces a 480x1600 layout so
 * the list has child views to read or click. A finished screen's result reaches its caller only
 * through returnTo. The @Before hook clears the stored user and shop so that each test begins
 * signed out.
 */
package com.torbeno.android.hotshop.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbeno.android.hotshop.AppRun;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.TestApp;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.ui.activity.main.product.CategoryProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The category and tag jobs, from the Shop tab of a signed-in seller, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {

    /**
     * Each row of the category and tag lists holds a label under NAME and an edit box under EDIT.
     * Tapping the label, the rename button or the edit menu item brings up the box, and IME done
     * submits it.
     */
    private static final int NAME = R.id.product_tag_item_text_tv;
    private static final int EDIT = R.id.product_tag_item_text_edit;

    /**
     * The list starts with only the trailing add row, so after the three adds below it holds four
     * rows: three categories plus the add row.
     */
    @Test
    public void categoriesAreListedAddedRenamedAndDeleted() throws Exception {
        String phone = "13300000001";
        Activity main = signIn(phone);
        ListView list = categories(main, phone);
        add(list, "春装");
        add(list, "夏装");
        add(list, "秋装");
        // Row 0 is the first category added; the rename button switches that row to its edit box.
        row(list, 0).findViewById(R.id.category_rename_btn).performClick();
        done((EditText) row(list, 0).findViewById(EDIT), "春季新品");
        AppRun.waitUntil("renamed", () -> texts(list, NAME).get(0).equals("春季新品"));
        // Row 1 is the second category; the delete button is tapped twice on the same row, and the
        // count falls from four rows to three.
        row(list, 1).findViewById(R.id.category_delete_btn).performClick();
        row(list, 1).findViewById(R.id.category_delete_btn).performClick(); // confirm
        AppRun.waitUntil("deleted", () -> list.getAdapter().getCount() == 3);
        // The server keeps the remaining categories in list order.
        assertEquals(Arrays.asList("春季新品", "秋装"), names(phone));
        // A freshly opened category screen reloads from the server, and its last row is the add
        // row with its own label.
        assertEquals(Arrays.asList("春季新品", "秋装", "添加分类"), texts(categories(main, phone), NAME));
    }

    @Test
    public void draggingInEditModeReordersAndARefusedMoveRestoresTheOrder() throws Exception {
        String phone = "13300000002";
        Activity main = signIn(phone);
        ListView list = categories(main, phone);
        add(list, "甲");
        add(list, "乙");
        add(list, "丙");
        // The list's context is the category activity, whose right top-bar button switches to edit
        // mode with the drag list.
        Activity cats = (Activity) list.getContext();
        AppRun.tapRight(cats);
        ListView drag = (ListView) cats.findViewById(R.id.tag_drag_list);
        assertEquals(View.VISIBLE, drag.getVisibility());
        // Dragging row 2 onto row 0 moves the third category to the top; the next drag moves it
        // back to the bottom.
        drag(drag, 2, 0);
        AppRun.waitUntil("moved up", () -> names(phone).equals(Arrays.asList("丙", "甲", "乙")));
        drag(drag, 0, 2);
        AppRun.waitUntil("moved down", () -> names(phone).equals(Arrays.asList("甲", "乙", "丙")));

        // meanwhile 乙 is deleted on another category screen: its move is refused
        ListView other = categories(main, phone);
        // A second category screen now lies over the first; its row 1 is the middle category,
        // deleted with two taps while the drag list still holds three rows.
        row(other, 1).findViewById(R.id.category_delete_btn).performClick();
        row(other, 1).findViewById(R.id.category_delete_btn).performClick();
        AppRun.waitUntil("deleted elsewhere", () -> names(phone).size() == 2);
        // Row 1 of the stale drag list is the category the server no longer has, so the server
        // refuses the move and a toast shows.
        drag(drag, 1, 0);
        AppRun.waitUntil("refusal shown", () -> "不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Idling lets the refusal finish; the drag list must then show the order from before the
        // move, still including the deleted name because this screen has not reloaded.
        AppRun.idle();
        assertEquals(Arrays.asList("甲", "乙", "丙"), texts(drag, R.id.category_name_tv));
    }

    @Test
    public void productsOfACategoryAreTickedInAndOut() throws Exception {
        String phone = "13300000003";
        Activity main = signIn(phone);
        // b and a keep the ids of the first two products; the third is added only so that one
        // product stays outside the category.
        String b = TestApp.server().addProduct(phone, "衬衫", 99, 5, "ONSALE");
        String a = TestApp.server().addProduct(phone, "长裙", 199, 3, "ONSALE");
        TestApp.server().addProduct(phone, "帽子", 39, 8, "ONSALE");
        ListView list = categories(main, phone);
        // With no categories yet, the new category becomes row 0 and the add row becomes row 1.
        add(list, "上新");

        // an empty category lists the products in no category, none ticked
        ListView plist = products(list, 3);
        // All three products appear, since none belongs to a category yet.
        assertEquals(Arrays.asList(false, false, false), ticks(plist));
        tick(plist, "衬衫");
        tick(plist, "长裙");
        // finish saves the ticks and hands the result back, and the category row then shows its
        // new product count.
        finish(plist, list);
        assertEquals("2件商品", ((TextView) row(list, 0).findViewById(R.id.category_count_tv)).getText().toString());
        // The server's productCount agrees with the label, so the save reached the server and not
        // only the screen.
        assertEquals(2, TestApp.server().categories(phone).get(0).get("productCount").getAsInt());

        // its products come first, ticked, then the others once
        ListView again = products(list, 3);
        // Advances the main looper's clock by a second so that delayed work posted by the product
        // screen runs before its rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Arrays.asList("长裙", "衬衫", "帽子"), texts(again, R.id.product_item_desc)); // newest first
        // The two products already in the category are ticked, and the third is not.
        assertEquals(Arrays.asList(true, true, false), ticks(again));
        // Unticking the shirt leaves only product a in the category, so the label becomes one
        // product.
        tick(again, "衬衫");
        finish(again, list);
        assertEquals("1件商品", ((TextView) row(list, 0).findViewById(R.id.category_count_tv)).getText().toString());
        // Only product a may carry categoryId; each other product must have lost it or never had
        // it.
        for (JsonObject p : TestApp.server().products(phone)) {
            assertEquals(p.get("id").getAsString().equals(a), p.has("categoryId"));
        }
        // The ids differ, so the loop above really tells the two saved products apart.
        assertFalse(a.equals(b));
    }

    @Test
    public void tagsAreEditedAndChosenWithACategoryForAProduct() throws Exception {
        String phone = "13300000004";
        Activity main = signIn(phone);
        // One category is created first so the picker's category view has an entry to choose
        // later.
        add(categories(main, phone), "家居");
        // from shop setting: the tag list alone
        main.findViewById(R.id.shop_setting_rl).performClick();
        Activity setting = AppRun.open(AppRun.nextStarted(main));
        setting.findViewById(R.id.myshop_setting_shop_catalog_rl).performClick();
        Activity tags = AppRun.open(AppRun.nextStarted(setting));
        // Opened from shop settings, the tag screen hides its top_ll strip and shows only the tag
        // list.
        assertEquals(View.GONE, tags.findViewById(R.id.top_ll).getVisibility());
        ListView list = (ListView) tags.findViewById(R.id.tag_list);
        add(list, "新款");
        add(list, "特价");
        add(list, "北欧");
        // Long-press row 0 and choose edit (item 0); the first tag is renamed through its edit
        // box.
        longPress(list, 0, 0);
        done((EditText) row(list, 0).findViewById(EDIT), "棉麻");
        AppRun.waitUntil("renamed", () -> texts(list, NAME).get(0).equals("棉麻"));
        // Long-press row 1 and choose delete (item 1); the rows go from four (three tags plus the
        // add row) to three.
        longPress(list, 1, 1);
        AppRun.waitUntil("removed", () -> list.getAdapter().getCount() == 3);
        assertEquals("[棉麻, 北欧]", serverTags(phone).toString());

        // from the product editor: tap tags and a category, finish
        Activity editor = editor(main);
        // The picker opened from the product editor lists the two remaining tags.
        Activity pick = tags(editor);
        ListView plist = (ListView) pick.findViewById(R.id.tag_list);
        AppRun.waitUntil("tags listed", () -> plist.getAdapter().getCount() == 3);
        // Each tapped tag is appended to tag_text, separated by a space.
        tap(plist, 0);
        tap(plist, 1);
        assertEquals("棉麻 北欧", ((TextView) pick.findViewById(R.id.tag_text)).getText().toString());
        // a tag is cut out word by word, so a longer tag that holds it stays whole
        TextView typed = (TextView) pick.findViewById(R.id.tag_text);
        // With tag_text set to "北欧风 棉麻 北欧", tapping the tag 北欧 removes only the whole word, giving
        // "北欧风 棉麻"; trim() absorbs any space left where the word was cut.
        typed.setText("北欧风 棉麻 北欧");
        tap(plist, 1);
        assertEquals("北欧风 棉麻", typed.getText().toString().trim());
        typed.setText("棉麻 北欧");
        // type_tv switches the same list from tags to categories.
        pick.findViewById(R.id.type_tv).performClick();
        AppRun.waitUntil("categories listed", () -> plist.getAdapter().getCount() == 2);
        tap(plist, 0);
        assertEquals("家居", ((TextView) pick.findViewById(R.id.product_category_tv)).getText().toString());
        // Finishing the picker sends the tags and the category back to the editor through
        // returnTo.
        AppRun.tapRight(pick);
        returnTo(editor, pick);
        assertEquals("棉麻 北欧", ((TextView) editor.findViewById(R.id.product_tag_et)).getText().toString());
        // the editor keeps the category: the picker opens showing it
        assertEquals("家居", ((TextView) tags(editor).findViewById(R.id.product_category_tv)).getText().toString());
    }

    @Test
    public void blankNamesAreIgnoredFullCategoriesStayAndTagsAreLimitedToFive() throws Exception {
        String phone = "13300000006";
        Activity main = signIn(phone);
        TestApp.server().addProduct(phone, "围巾", 59, 2, "ONSALE");
        ListView list = categories(main, phone);
        add(list, "冬装");
        // Snapshot of the server's call log, used to prove that a blank name sends no request.
        int calls = TestApp.server().calls().size();
        // Row 1 is the add row; typing only spaces there and pressing done must neither call the
        // server nor add a row.
        row(list, 1).findViewById(NAME).performClick();
        done((EditText) row(list, 1).findViewById(EDIT), "   ");
        assertEquals(calls, TestApp.server().calls().size());
        assertEquals(2, list.getAdapter().getCount());

        // a category holding products: the server refuses, the screen keeps it
        ListView plist = products(list, 1);
        tick(plist, "围巾");
        finish(plist, list);
        // Two taps delete the category on screen, but the server refuses because products remain,
        // and the row stays.
        row(list, 0).findViewById(R.id.category_delete_btn).performClick();
        row(list, 0).findViewById(R.id.category_delete_btn).performClick();
        AppRun.waitUntil("refused", () -> "分类下还有商品，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, TestApp.server().categories(phone).size());

        // and the tag screen offers no delete for it
        Activity tags = tags(editor(main));
        // In the picker, type_tv switches to the category list, which then holds two rows.
        ListView tlist = (ListView) tags.findViewById(R.id.tag_list);
        tags.findViewById(R.id.type_tv).performClick();
        AppRun.waitUntil("categories listed", () -> tlist.getAdapter().getCount() == 2);
        // Passing -1 opens the long-press menu without choosing; for a category that holds
        // products the menu has a single item.
        assertEquals(1, longPress(tlist, 0, -1).getListView().getCount());

        // six tags are refused on finish, five go back
        EditText text = (EditText) tags.findViewById(R.id.tag_text);
        // Six space-separated words count as six tags, so finishing is refused with a toast and
        // the picker stays open; five words are accepted.
        text.setText("a b c d e f");
        AppRun.tapRight(tags);
        assertFalse(tags.isFinishing());
        assertEquals("最多只能选择5个标签", ShadowToast.getTextOfLatestToast());
        text.setText("a b c d e");
        AppRun.tapRight(tags);
        assertTrue(tags.isFinishing());

        // with five tags typed the editor does not open the picker
        Activity editor = editor(main);
        ((TextView) editor.findViewById(R.id.product_tag_et)).setText("a b c d e");
        // The tag field already holds five tags, so the choose button shows a toast and starts no
        // activity.
        editor.findViewById(R.id.product_tag_choose_tv).performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("最多只能添加5个标签", ShadowToast.getTextOfLatestToast());
    }

    /** No seller is left signed in by an earlier test of this JVM (a phone process starts empty). */
    @Before
    public void noSellerYet() {
        UserDataManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
        // The shop is cleared too, because signIn waits for getShop() to be non-null and a shop
        // left over from an earlier test would satisfy that at once.
        UserDataManager.getInstance(RuntimeEnvironment.getApplication()).setShop(null);
    }

    // ---------------------------------------------------------------- helpers

    private static Activity signIn(String phone) throws Exception {
        // Every seller uses the same password; only the phone number tells the tests' data apart
        // on the server.
        Activity main = AppRun.signedInMain(phone, "pass1234");
        // Returns only after the shop is stored, because later helpers and tests read it.
        AppRun.waitUntil("shop loaded", () -> UserDataManager.getInstance(main).getShop() != null);
        return main;
    }

    /** Opens the category screen from the Shop tab; returns its list once loaded. */
    private static ListView categories(Activity main, String phone) throws Exception {
        main.findViewById(R.id.shop_category_rl).performClick();
        // The click starts the category activity, AppRun.open creates it, and its tag_list is the
        // category list.
        ListView list = (ListView) AppRun.open(AppRun.nextStarted(main)).findViewById(R.id.tag_list);
        // The adapter shows every server category plus the trailing add row; for example, no
        // categories means one row.
        AppRun.waitUntil("categories listed",
                () -> list.getAdapter().getCount() == TestApp.server().categories(phone).size() + 1);
        return list;
    }

    private static Activity editor(Activity main) throws Exception {
        // The release button on the Shop tab opens the product editor.
        main.findViewById(R.id.myshop_shop_release_btn).performClick();
        return AppRun.open(AppRun.nextStarted(main));
    }

    private static Activity tags(Activity editor) throws Exception {
        // The choose-tags control in the editor opens the tag and category picker.
        editor.findViewById(R.id.product_tag_choose_tv).performClick();
        return AppRun.open(AppRun.nextStarted(editor));
    }

    /** Taps the first category; returns the product list once it shows that many rows. */
    private static ListView products(ListView cats, int rows) throws Exception {
        // Always taps row 0, with position 0 and id 0, so it opens the first category.
        cats.performItemClick(row(cats, 0), 0, 0);
        Activity products = AppRun.open(AppRun.nextStarted((Activity) cats.getContext()));
        assertTrue(products instanceof CategoryProductActivity);
        ListView list = (ListView) products.findViewById(R.id.product_list);
        // For example, with rows set to 3 the wait ends at an adapter count of 4.
        AppRun.waitUntil("products listed", () -> list.getAdapter().getCount() == rows + 1); // + footer
        return list;
    }

    /** Taps finish on the product list and hands its result to the category screen. */
    private static void finish(ListView products, ListView cats) {
        Activity p = (Activity) products.getContext();
        // The reset clears earlier toasts, so showedToast below sees only toasts shown since this
        // finish.
        ShadowToast.reset();
        AppRun.tapRight(p);
        // The screen finishes only after the save has returned.
        AppRun.waitUntil("saved", p::isFinishing);
        // the list's own paging may toast after it: the save's toast need not be the last one
        assertTrue(ShadowToast.showedToast("操作成功"));
        // Hands the finished product screen's result to the category screen so it can refresh its
        // count labels.
        returnTo((Activity) cats.getContext(), p);
    }

    private static void returnTo(Activity caller, Activity finished) {
        // receiveResult calls the caller's onActivityResult with the finished screen's result code
        // and intent; idling then runs the work it posts.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppRun.idle();
    }

    private static View row(ListView list, int position) {
        // Without a window the list has no child views, so it is measured and laid out at a fixed
        // 480x1600 first; all these short lists fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Children are indexed from the first visible position, so the result is null for a row
        // that was not laid out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static List<String> texts(ListView list, int id) {
        // Called only to lay the list out so that its children exist.
        row(list, 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(id);
            // Rows without a view for the id are skipped rather than failing the read.
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    private static void done(EditText edit, String text) {
        edit.setText(text);
        // The IME done action is what the rows listen for to commit an edit; idling lets the
        // request and the list refresh run.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.idle();
    }

    /** Types a name in the list's last row (add) and presses done. */
    private static void add(ListView list, String name) {
        int count = list.getAdapter().getCount();
        // The last row is the add row; tapping its label brings up its edit box, and the wait ends
        // once one more row shows.
        row(list, count - 1).findViewById(NAME).performClick();
        done((EditText) row(list, count - 1).findViewById(EDIT), name);
        AppRun.waitUntil(name + " added", () -> list.getAdapter().getCount() == count + 1);
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, 0);
        AppRun.idle();
    }

    /** Long-presses a row and picks the menu's action (0 edit, 1 delete, -1 none); returns the menu. */
    private static AlertDialog longPress(ListView list, int position, int action) {
        // Calls the long-click listener directly instead of simulating a touch, then takes the
        // latest alert dialog as the row's menu.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // A negative action leaves the menu open so the caller can inspect its items.
        if (action >= 0) {
            shadowOf(menu).clickOnItem(action);
        }
        AppRun.idle();
        return menu;
    }

    /** Drags a row by its handle onto another row. */
    private static void drag(ListView drag, int from, int to) {
        View row = row(drag, from);
        View handle = row.findViewById(R.id.move_iv);
        // Touch coordinates are in list space: the row's offset plus the handle's offset within
        // the row plus half the handle's size gives the handle's centre.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // The drop point is the target row's top plus half the dragged row's height.
        float y2 = row(drag, to).getTop() + row.getHeight() / 2f;
        // Down, move and up share down time 0, and their event times are 0, 10 and 20 ms.
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y2, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y2, 0));
        AppRun.idle();
    }

    private static List<Boolean> ticks(ListView list) {
        row(list, 0);
        List<Boolean> out = new ArrayList<>();
        // The adapter's last item is the footer, so the loop stops one short of the count; it also
        // relies on every product row being laid out.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            out.add(((CheckBox) list.getChildAt(i).findViewById(R.id.product_cb)).isChecked());
        }
        return out;
    }

    private static void tick(ListView list, String name) {
        row(list, 0);
        // Every row is checked, so each row whose name matches gets ticked.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            View r = list.getChildAt(i);
            if (name.equals(((TextView) r.findViewById(R.id.product_item_desc)).getText().toString())) {
                r.findViewById(R.id.product_cb).performClick();
            }
        }
    }

    private static List<String> names(String phone) {
        List<String> out = new ArrayList<>();
        // Names come back in the server's order, which the tests compare with the on-screen order.
        TestApp.server().categories(phone).forEach(c -> out.add(c.get("name").getAsString()));
        return out;
    }

    private static List<String> serverTags(String phone) {
        List<String> out = new ArrayList<>();
        // Each server tag object carries its text under "tag".
        TestApp.server().tags(phone).forEach(c -> out.add(c.get("tag").getAsString()));
        return out;
    }
}
