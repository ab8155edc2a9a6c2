/*
 * Starts the app through the launch intent that the package manager resolves for
 * client.hellowtime, optionally aimed at a server named by a system property, and writes PNG
 * renderings of the splash and of the activity that follows it. start waits for the splash's city
 * list, moves the main looper's clock on so the splash hands over, then builds the next activity
 * with AppTestBase.next. save idles the looper and draws the window's decor view into a bitmap.
 */
package client.hellowtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import client.hellowtime.employer.EmpRegPage3;
import client.hellowtime.hallowMain.HallowSplash;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the app as its manifest declares, against the service at
 * -Dhellowtime.server, and saves a screenshot of each screen it reaches to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // With the property unset, the empty default leaves EmpRegPage3.ServerIp at the value it
        // already holds.
        String server = System.getProperty("hellowtime.server", "");
        if (!server.isEmpty())
            EmpRegPage3.ServerIp = server;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("client.hellowtime");
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // The loop runs at most 200 rounds of 25 ms, about 5 s. A list still empty after that is
        // printed as [] and the run goes on.
        for (int i = 0; i < 200 && HallowSplash.cityStringList.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Cities loaded: " + HallowSplash.cityStringList);
        save(splash, "target/screen-1-splash.png");
        // Moves the looper's clock 3 s forward so that the splash's delayed posts run and it
        // starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity first = AppTestBase.next(splash);
        save(first, "target/screen-2-" + first.getClass().getSimpleName() + ".png");
    }

    static void save(Activity activity, String path) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
