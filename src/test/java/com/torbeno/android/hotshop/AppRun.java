package com.torbeno.android.hotshop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.util.PasswordEncoder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would: from its launcher, through the screens it opens. */
public final class AppRun {

    private AppRun() {
    }

    /** Runs what is queued on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 10 s for the condition, running the main thread's tasks and server replies meanwhile. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time. The loop really sleeps so that work off the main thread
        // can progress between idles.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idle before each check, so a reply already posted to the main thread is handled
            // before the condition is read.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so this is the only way out of the loop other than the condition.
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being dropped.
                throw new AssertionError(e);
            }
        }
    }

    /** The manifest's MAIN/LAUNCHER activity, created, started and resumed. */
    public static Activity launch() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", launch);
        // The launcher intent gives only a class name. That class must be an Activity, or
        // asSubclass throws ClassCastException.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() creates, starts and resumes the activity and makes it visible.
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(Activity from) {
        // getNextStartedActivity consumes the intent it returns, so the lambda keeps what it read;
        // a second call would give null or a later intent.
        Intent[] next = new Intent[1];
        waitUntil("an activity started by " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Sets the text of an EditText (or any TextView) found by id, as typing would. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the top bar's right button (save, next, done...). */
    public static void tapRight(Activity activity) {
        activity.findViewById(R.id.base_topbar_right).performClick();
    }

    /**
     * A seller known to the stand-in (registered there with this password) signs in through the
     * login screen, as the app opens it from the main screen; returns the main screen.
     */
    public static Activity signedInMain(String phone, String password) throws ClassNotFoundException {
        // The seller is added only once per server, so several tests in one JVM can sign in the
        // same phone. They must then use the first password given for it.
        if (TestApp.server().user(phone) == null) {
            TestApp.server().addSeller(phone, PasswordEncoder.encode(password));
        }
        Activity main = startToMain();
        // The login screen is started through the app's navigator; the intent the main screen
        // started is taken at once, with no wait.
        ActivityNavigator.startLogin(main, null, null);
        Activity login = open(shadowOf(main).getNextStartedActivity());
        type(login, R.id.login_id_phone, phone);
        type(login, R.id.login_id_pwd, password);
        tapRight(login);
        waitUntil("sign-in", login::isFinishing);
        // the sign-in asks for the shop twice (the Shop tab, UserDataManager.refreshShop): let both replies be
        // handled, or a late one replaces the shop object that a screen opened meanwhile keeps
        waitUntil("the seller's shop", () -> UserDataManager.getInstance(main).getShop() != null);
        settle();
        return main;
    }

    /** Waits until every request of the app's client has had its reply handled. */
    public static void settle() {
        ThreadPoolExecutor requests = requestThreads();
        // A queued task raises the task count before any thread runs it. Both tests together mean
        // nothing is running and nothing is waiting.
        waitUntil("the replies", () -> requests.getActiveCount() == 0
                && requests.getTaskCount() == requests.getCompletedTaskCount());
        // The last request's callbacks are posted to the main thread, so one more idle handles
        // them.
        idle();
    }

    /** The threads on which the app's client (AppApplication.getApiClient) runs its requests. */
    private static ThreadPoolExecutor requestThreads() {
        try {
            // Reads ApiClient's private field "httpClient" by name; renaming that field makes
            // every settle() throw.
            Field f = ApiClient.class.getDeclaredField("httpClient");
            f.setAccessible(true);
            // Requires the client's thread pool to be a ThreadPoolExecutor, or this cast throws.
            return (ThreadPoolExecutor) ((AsyncHttpClient) f.get(AppApplication.getInstance().getApiClient()))
                    .getThreadPool();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the app and follows the splash screen to the screen it opens. */
    public static Activity startToMain() throws ClassNotFoundException {
        // The splash screen starts the main screen, which nextStarted waits up to 10 s for.
        return open(nextStarted(launch()));
    }
}
