package com.torbeno.android.hotshop.promotion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.AppRun;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Screens as a phone runs them, for the promotion and block job tests: a screen gets a parceled copy of
 * the intent that started it, a finished screen is destroyed before its result reaches the screen
 * that started it, and the screens a test leaves open are destroyed at its end.
 */
public final class Screens {

    /**
     * Keyed by screen in start order, so destroyAll closes screens oldest first. A screen stays
     * here from next until back or destroyAll.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> OPEN = new LinkedHashMap<>();
    private static final Map<Activity, Intent> STARTED_BY = new LinkedHashMap<>();

    private Screens() {
    }

    /** Opens the next screen the activity started. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = AppRun.nextStarted(from);
        // The started intent must name an explicit component. asSubclass throws ClassCastException
        // if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The screen gets a parceled copy, so later changes to the starter's intent object do not
        // reach it, and every extra must survive a parcel.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, parceled(intent)).setup();
        OPEN.put(c.get(), c);
        // The original intent is kept because it is the request that receiveResult matches against
        // what the parent started.
        STARTED_BY.put(c.get(), intent);
        return c.get();
    }

    /** Destroys the finished screen and hands its result back to the screen that started it. */
    public static void back(Activity parent, Activity child) {
        // Only screens opened through next can go back; for any other, remove returns null and
        // this throws. The child is destroyed before the parent sees the result.
        OPEN.remove(child).pause().stop().destroy();
        Intent result = shadowOf(child).getResultIntent();
        // A null result intent stays null rather than becoming an empty copy.
        shadowOf(parent).receiveResult(STARTED_BY.remove(child), shadowOf(child).getResultCode(),
                result == null ? null : parceled(result));
        AppRun.idle();
    }

    public static void destroyAll() {
        // Screens already closed by back were removed, so none is destroyed twice.
        OPEN.values().forEach(c -> c.pause().stop().destroy());
        OPEN.clear();
        STARTED_BY.clear();
    }

    private static Intent parceled(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // Rewind before reading, or createFromParcel would start at the end of what was just
        // written.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Scrolls the list to the row whose item has this name and returns the row's view. */
    public static View row(ListView lv, String name) {
        // One-element array so the lambda can hand the row out.
        View[] found = new View[1];
        AppRun.waitUntil("row " + name, () -> {
            for (int i = 0; i < lv.getCount(); i++) {
                // Items without a getName method give null from nameOf and never match.
                if (name.equals(nameOf(lv.getItemAtPosition(i)))) {
                    lv.setSelection(i);
                    AppRun.idle();
                    // getChildAt counts only laid-out children, so the index is offset by the
                    // first visible position (row 12 with row 10 first shown is child 2). A null
                    // child returns false, and the wait tries again.
                    return (found[0] = lv.getChildAt(i - lv.getFirstVisiblePosition())) != null;
                }
            }
            return false;
        });
        return found[0];
    }

    public static String nameOf(Object item) {
        try {
            // Any item with a public no-arg getName counts. A null name comes back as the string
            // "null", not as null.
            return item == null ? null : String.valueOf(item.getClass().getMethod("getName").invoke(item));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The first visible view with this id under v, or null. */
    public static View shown(View v, int id) {
        // Only this view's own visibility is checked: children under an invisible parent are still
        // searched, depth first.
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        // Throws NullPointerException if no visible view has the id, and ClassCastException if it
        // is not a TextView.
        return ((TextView) shown(v, id)).getText().toString();
    }

    public static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A leftward swipe across the row, which slides its remove area into view. */
    public static void swipeLeft(ListView lv, View row) {
        // Middle of the row, in list coordinates, so every event stays on this row.
        int y = row.getTop() + row.getHeight() / 2;
        int x = lv.getWidth() / 2;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart step from x toward the left edge. With x = 540 they land at
            // 487, 433, … and finally 1, where the up event also lands.
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - i * x / 10f + 1, y, 0));
        }
        // Checked while the finger is still down, before the up event.
        assertTrue("row slid open", row.getScrollX() > 0);
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 1, y, 0));
        AppRun.idle();
    }
}
