package com.torbeno.android.hotshop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.torbeno.android.hotshop.standin.BackendServer;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command's host (README "Start"): starts the backend stand-in on 127.0.0.1:8080, the
 * address the app uses by default, launches the manifest's launcher activity under Robolectric with
 * the real AppApplication, follows the splash screen to the main screen, taps each tab, and writes a
 * PNG of each screen to target/screens/. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Renders the whole window at 720x1280 px, the size of the w360dp-h640dp xhdpi configuration
     * (2x density: 360*2 by 640*2).
     */
    private static void shot(Activity activity, String name) throws Exception {
        // let a page scroll and the replies that fill the screen arrive
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // At 4 bytes per pixel this is 720*1280*4 = 3,686,400 bytes per shot.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap)); // the first draw finishes a running scroll
        // The second draw captures the settled frame that goes into the file.
        screen.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs also returns false when the folder already exists. A folder that cannot be made
        // shows up as the FileOutputStream's exception.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + name + ".png");
    }

    @Test
    public void run() throws Exception {
        // This class runs AppApplication, not TestApp, so no address is stored; the server must
        // listen on 8080, where the app's default address points.
        BackendServer server = new BackendServer(8080);
        server.start();
        try {
            Activity splash = AppRun.launch();
            shot(splash, "1-splash");
            Activity main = AppRun.open(AppRun.nextStarted(splash));
            // The tab order matches the numbered file names, which continue after the splash shot.
            int[] tabs = {R.id.home_rl, R.id.message_rl, R.id.sales_rl, R.id.setting_rl};
            String[] names = {"2-shop", "3-messages", "4-sales", "5-settings"};
            for (int i = 0; i < tabs.length; i++) {
                main.findViewById(tabs[i]).performClick();
                shot(main, names[i]);
            }
        } finally {
            server.stop();
        }
    }
}
