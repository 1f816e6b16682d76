/*
 * Drives the seller's postage screens under Robolectric. Each test signs a seller in by its own
 * phone, opens shop setting, opens the postage screen from its postage row, edits the form and
 * saves. The rules are then read back as JSON from the backend that TestApp.server() exposes.
 * Saving takes two steps: OK finishes the postage screen, and only when its result reaches shop
 * setting is the success toast shown and the rules stored. Custom area rules use three screens:
 * step 1 lists the rules, step 2 edits one rule's charge, and step 3 picks its areas. The helpers
 * tap views and hand each finished activity's result back to the activity that started it.
 */
package com.torbeno.android.hotshop.postage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbeno.android.hotshop.AppRun;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.TestApp;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.ui.activity.main.shop.PostageSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The postage jobs, from shop setting's postage row of a signed-in seller, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PostageJobsTest {

    /**
     * Enables postage with a charge of 8 and a free-shipping threshold of 99, then saves. Checks
     * the setting row's label, the stored JSON, and that a new visit shows the values with two
     * decimals ("8" comes back as "8.00").
     */
    @Test
    public void postageRulesAreLoadedAndSaved() throws Exception {
        String phone = "13300000101";
        Activity setting = openSetting(phone);
        TextView row = (TextView) setting.findViewById(R.id.myshop_setting_shop_postfee_tv);
        // Before any save the row shows the unset label; after the save below it shows
        // common_setted.
        assertEquals(setting.getString(R.string.common_unset), row.getText().toString());
        Activity postage = openPostage(setting);
        CompoundButton on = (CompoundButton) postage.findViewById(R.id.selector_postage_free_area);
        assertFalse(on.isChecked());
        // With the switch off, the charge section is INVISIBLE. The tap on the switch makes it
        // VISIBLE so its fields can take typing.
        assertEquals(View.INVISIBLE, postage.findViewById(R.id.layout_postage_charge).getVisibility());
        on.performClick();
        assertEquals(View.VISIBLE, postage.findViewById(R.id.layout_postage_charge).getVisibility());
        AppRun.type(postage, R.id.postage_charge, "8");
        AppRun.type(postage, R.id.freeship_price_value, "99");
        save(setting, postage);
        assertEquals(setting.getString(R.string.common_setted), row.getText().toString());
        // The backend returns the seller's postage by phone; doubles are compared within 0.001.
        JsonObject p = TestApp.server().postage(phone);
        assertTrue(p.get("postageStatus").getAsBoolean());
        assertEquals(8, p.get("postage").getAsDouble(), 0.001);
        assertEquals(99, p.get("freeShippingPrice").getAsDouble(), 0.001);

        // A new postage activity loads the rules again, so these checks read what was stored
        // rather than what was typed.
        Activity again = openPostage(setting);
        assertTrue(((CompoundButton) again.findViewById(R.id.selector_postage_free_area)).isChecked());
        assertEquals("8.00", text(again, R.id.postage_charge));
        assertEquals("99.00", text(again, R.id.freeship_price_value));
    }

    /**
     * Ticks two of three products in the free-shipping picker. Checks that both ids reach the
     * backend and that a ticked product shows ticked on a later visit.
     */
    @Test
    public void freeShippingProductsArePickedFromTheSellersProducts() throws Exception {
        String phone = "13300000102";
        Activity setting = openSetting(phone);
        // addProduct returns the product id. The ids of 茶杯 and 茶叶 are kept to look for in the
        // saved array; 茶壶's is not needed.
        String a = TestApp.server().addProduct(phone, "茶杯", 29, 9, "ONSALE");
        TestApp.server().addProduct(phone, "茶壶", 129, 4, "ONSALE");
        String c = TestApp.server().addProduct(phone, "茶叶", 59, 20, "ONSALE");
        Activity postage = openPostage(setting);
        ((CompoundButton) postage.findViewById(R.id.selector_postage_free_area)).performClick();
        AppRun.type(postage, R.id.postage_charge, "10");
        Activity free = pickFree(postage);
        ListView list = (ListView) free.findViewById(R.id.listview);
        rowWith(list, R.id.product_title, "茶杯").findViewById(R.id.product_cb).performClick();
        rowWith(list, R.id.product_title, "茶叶").findViewById(R.id.product_cb).performClick();
        // OK finishes the picker, and returnTo gives its result to the postage screen; the picks
        // reach the postage form only through that result.
        AppRun.tapRight(free);
        returnTo(postage, free);
        save(setting, postage);
        JsonArray goods = TestApp.server().postage(phone).getAsJsonArray("freeShippingGoods");
        assertEquals(2, goods.size());
        // A count of 2 with both kept ids present means exactly the ticked pair was saved.
        assertTrue(goods.toString().contains(a) && goods.toString().contains(c));

        // chosen ones come back ticked
        ListView again = (ListView) pickFree(openPostage(setting)).findViewById(R.id.listview);
        // rowWith lays the list out before searching by title. 茶壶 was never ticked, so it must
        // stay unchecked.
        assertTrue(((CompoundButton) rowWith(again, R.id.product_title, "茶叶").findViewById(R.id.product_cb)).isChecked());
        assertFalse(((CompoundButton) rowWith(again, R.id.product_title, "茶壶").findViewById(R.id.product_cb)).isChecked());
    }

    /**
     * Builds custom area rules through steps 1 to 3: first 北京市 and 上海市 at 15, then 天津市 at 20, then
     * a reopened first rule. Ends with two rules, checked on screen and in the saved JSON.
     */
    @Test
    public void postagePerAreaInThreeSteps() throws Exception {
        String phone = "13300000103";
        Activity setting = openSetting(phone);
        Activity postage = openPostage(setting);
        ((CompoundButton) postage.findViewById(R.id.selector_postage_free_area)).performClick();
        AppRun.type(postage, R.id.postage_charge, "6");
        postage.findViewById(R.id.layout_customerized_postage).performClick();
        Activity step1 = AppRun.open(AppRun.nextStarted(postage));
        // A null row means a new rule. The rule row joins its areas with "、" and shows the charge
        // as "¥15.00".
        ruleInStep2(step1, null, "15", "北京市", "上海市");
        ViewGroup rules = (ViewGroup) step1.findViewById(R.id.layout_area_price_set);
        assertEquals("北京市、上海市 ¥15.00", rule(rules, 0));

        // a second rule: the areas of the first are not offered
        Activity step3 = ruleInStep2(step1, null, "20", "天津市");
        assertTrue(rowWith((ListView) step3.findViewById(R.id.listview), R.id.tvContent, "北京市") == null);
        assertEquals(2, rules.getChildCount());

        // a rule sharing an area replaces the old one
        ruleInStep2(step1, rules.getChildAt(0), "18", "上海市");
        assertEquals("天津市 ¥20.00", rule(rules, 0));
        assertEquals("北京市 ¥18.00", rule(rules, 1));
        AppRun.tapRight(step1);
        returnTo(postage, step1);
        save(setting, postage);
        JsonArray saved = TestApp.server().postage(phone).getAsJsonArray("customizedPostage");
        assertEquals(2, saved.size());
        // Saved rules are an array of objects. Each has an "areas" array of objects with an "id"
        // and a charge under "poatage". Here the first rule's first area id and the second rule's
        // charge are checked.
        assertEquals("120000", saved.get(0).getAsJsonObject().getAsJsonArray("areas").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(18, saved.get(1).getAsJsonObject().get("poatage").getAsDouble(), 0.001);
    }

    /**
     * Covers the two required-charge tips, then the values stored when postage is switched off
     * with its fields blank.
     */
    @Test
    public void chargesAreRequiredAndBlankFieldsSaveTheirDefaults() throws Exception {
        String phone = "13300000104";
        Activity setting = openSetting(phone);
        Activity postage = openPostage(setting);
        CompoundButton on = (CompoundButton) postage.findViewById(R.id.selector_postage_free_area);
        on.performClick();
        AppRun.type(postage, R.id.postage_charge, "");
        // With postage on and the charge blank, OK must leave the screen open and show its tip as
        // a toast.
        AppRun.tapRight(postage);
        assertFalse(postage.isFinishing());
        assertEquals(postage.getString(R.string.setting_postage_charge_no_data), ShadowToast.getTextOfLatestToast());

        postage.findViewById(R.id.layout_customerized_postage).performClick();
        Activity step1 = AppRun.open(AppRun.nextStarted(postage));
        step1.findViewById(R.id.layout_postage_area_price).performClick();
        Activity step2 = AppRun.open(AppRun.nextStarted(step1));
        // pickAreas finishes step 3, and returnTo hands its area to step 2, so step 2 has an area
        // but no charge.
        returnTo(step2, pickAreas(step2, "河北省"));
        AppRun.tapRight(step2);
        assertFalse(step2.isFinishing());
        assertEquals(step2.getString(R.string.setting_postage_area_charge_no_data), ShadowToast.getTextOfLatestToast());

        // after a save with values, postage off with blank fields sends the defaults that clear them
        AppRun.type(postage, R.id.postage_charge, "5");
        AppRun.type(postage, R.id.freeship_price_value, "50");
        save(setting, postage);
        assertEquals(50, TestApp.server().postage(phone).get("freeShippingPrice").getAsDouble(), 0.001);
        Activity again = openPostage(setting);
        ((CompoundButton) again.findViewById(R.id.selector_postage_free_area)).performClick();
        // The switch was on after the save, so the tap above turns it off before the fields are
        // emptied.
        AppRun.type(again, R.id.postage_charge, "");
        AppRun.type(again, R.id.freeship_price_value, "");
        save(setting, again);
        JsonObject p = TestApp.server().postage(phone);
        // Off with blank fields stores status false, a postage of 0 and a free-shipping price of
        // -1. The setting row returns to the unset label.
        assertFalse(p.get("postageStatus").getAsBoolean());
        assertEquals(0, p.get("postage").getAsDouble(), 0.001);
        assertEquals(-1, p.get("freeShippingPrice").getAsDouble(), 0.001);
        assertEquals(setting.getString(R.string.common_unset),
                text(setting, R.id.myshop_setting_shop_postfee_tv));
    }

    /** No seller is left signed in by an earlier test of this JVM (a phone process starts empty). */
    @Before
    public void noSellerYet() {
        // Clears the singleton's user and shop so openSetting signs in and waits for a newly
        // loaded shop.
        UserDataManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
        UserDataManager.getInstance(RuntimeEnvironment.getApplication()).setShop(null);
    }

    // ---------------------------------------------------------------- helpers

    private static Activity openSetting(String phone) throws Exception {
        // The wait on getShop() makes the shop setting tap happen only once the signed-in seller's
        // shop is known.
        Activity main = AppRun.signedInMain(phone, "pass1234");
        AppRun.waitUntil("shop loaded", () -> UserDataManager.getInstance(main).getShop() != null);
        main.findViewById(R.id.shop_setting_rl).performClick();
        // nextStarted takes the intent that the tap started, and open creates that activity and
        // returns it.
        return AppRun.open(AppRun.nextStarted(main));
    }

    private static Activity openPostage(Activity setting) throws Exception {
        setting.findViewById(R.id.myshop_setting_shop_postfee_rl).performClick();
        Activity postage = AppRun.open(AppRun.nextStarted(setting));
        // Fails at once if the postage row opened some other screen.
        assertTrue(postage instanceof PostageSettingActivity);
        // the loaded charge (0.00 when none is set) fills the empty field
        AppRun.waitUntil("postage loaded", () -> !text(postage, R.id.postage_charge).isEmpty());
        return postage;
    }

    /** Taps OK on the postage screen and lets shop setting send the rules. */
    private static void save(Activity setting, Activity postage) {
        // Clearing the toast first means the wait below can only pass on a toast shown during this
        // save.
        ShadowToast.reset();
        AppRun.tapRight(postage);
        assertTrue(postage.isFinishing());
        // Shop setting sends the rules only once it has received the postage screen's result.
        returnTo(setting, postage);
        AppRun.waitUntil("saved", () -> setting.getString(R.string.common_save_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits until the product list has an adapter with at least one row, since rows are looked up
     * right after.
     */
    private static Activity pickFree(Activity postage) throws Exception {
        postage.findViewById(R.id.layout_postagefree_product).performClick();
        Activity free = AppRun.open(AppRun.nextStarted(postage));
        ListView list = (ListView) free.findViewById(R.id.listview);
        AppRun.waitUntil("products listed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return free;
    }

    /** From step 1 opens step 2 (the given rule, or a new one), picks the areas in step 3, types the charge, OK. */
    private static Activity ruleInStep2(Activity step1, View ruleRow, String charge, String... areas) throws Exception {
        (ruleRow == null ? step1.findViewById(R.id.layout_postage_area_price) : ruleRow).performClick();
        // Step 2 comes from whichever row was tapped: the add row for a new rule, or an existing
        // rule row.
        Activity step2 = AppRun.open(AppRun.nextStarted(step1));
        Activity step3 = pickAreas(step2, areas);
        returnTo(step2, step3);
        // The areas are handed back before the charge is typed and OK is tapped, so step 2 has
        // both when it checks them.
        AppRun.type(step2, R.id.postage_charge, charge);
        AppRun.tapRight(step2);
        returnTo(step1, step2);
        // Returns the finished step 3 so callers can still inspect its area list.
        return step3;
    }

    /** Opens step 3 from step 2, toggles the named areas and taps OK. */
    private static Activity pickAreas(Activity step2, String... areas) throws Exception {
        step2.findViewById(R.id.layout_postage_add_new_area).performClick();
        Activity step3 = AppRun.open(AppRun.nextStarted(step2));
        ListView list = (ListView) step3.findViewById(R.id.listview);
        // Areas load asynchronously; the wait ends once the zone list has any row.
        AppRun.waitUntil("zones listed", () -> list.getAdapter().getCount() > 0);
        for (String area : areas) {
            rowWith(list, R.id.tvContent, area).findViewById(R.id.layout_item).performClick();
            // Idling after each tap lets the toggle settle before the next row is looked up.
            AppRun.idle();
        }
        AppRun.tapRight(step3);
        return step3;
    }

    private static void returnTo(Activity caller, Activity finished) {
        // Gives the caller the finished activity's result code and data, with the finished
        // activity's own intent as the request. The idle then runs the caller's handling.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppRun.idle();
    }

    private static String rule(ViewGroup rules, int i) {
        View r = rules.getChildAt(i);
        // Joins area text and charge text with a space, for example "天津市 ¥20.00".
        return ((TextView) r.findViewById(R.id.postage_area)).getText() + " "
                + ((TextView) r.findViewById(R.id.postage_value)).getText();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list row whose view with this id shows the text, or null. */
    private static View rowWith(ListView list, int id, String text) {
        // Measures at 480 by 4000 px and lays out, so the ListView creates child views for its
        // rows. Only rows that fit in that height are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(id);
            // The first child whose view with this id shows exactly this text is returned.
            if (t != null && text.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
