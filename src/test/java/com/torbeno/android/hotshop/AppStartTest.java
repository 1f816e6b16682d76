/*
 * Launches the app through the manifest's launcher under Robolectric and checks its first screens:
 * the splash hands over to MainActivity and finishes, the four bottom tabs move the pager, a quick
 * second back press leaves, and with no seller signed in a shop entry opens
 * RegisterOrLoginActivity. Each test starts from AppRun.launch or AppRun.startToMain, so none of
 * them signs a seller in.
 */
package com.torbeno.android.hotshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.torbeno.android.hotshop.ui.activity.MainActivity;
import com.torbeno.android.hotshop.ui.activity.RegisterOrLoginActivity;
import com.torbeno.android.hotshop.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app from its launcher: splash, the main tabs, leaving, and the sign-in guard. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensMainWhoseFourTabsSwitchByTapping() throws Exception {
        Activity splash = AppRun.launch();
        assertTrue(splash instanceof SplashActivity);
        Activity main = AppRun.open(AppRun.nextStarted(splash));
        assertTrue(main instanceof MainActivity);
        assertTrue(splash.isFinishing());

        ViewPager pager = (ViewPager) main.findViewById(R.id.content_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // tabs and pages are parallel arrays: tapping tabs[i] must show page pages[i] and select
        // that tab, with home last so the run ends back on page 0.
        int[] tabs = {R.id.message_rl, R.id.sales_rl, R.id.setting_rl, R.id.home_rl};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The idle runs any work the click posted to the main looper before the page is read.
            AppRun.idle();
            assertEquals(pages[i], pager.getCurrentItem());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
    }

    @Test
    public void oneBackShowsTheHintAndASecondWithinTwoSecondsLeaves() throws Exception {
        Activity main = AppRun.startToMain();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        // The first press only shows the hint toast and keeps the screen.
        assertEquals(main.getString(R.string.double_press), ShadowToast.getTextOfLatestToast());

        // This press follows at once, so it falls inside the window that the first press opened.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void withNoSellerTheShopEntriesOpenRegisterOrLogin() throws Exception {
        Activity main = AppRun.startToMain();
        // The intent is read straight after the click with no wait, so the guard must start the
        // screen during the click.
        main.findViewById(R.id.myshop_shop_order_mgr_btn).performClick();
        assertEquals(RegisterOrLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
