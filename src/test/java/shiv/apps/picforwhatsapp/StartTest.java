/*
 * Drives the app's launch path under Robolectric: the splash activity must start the main activity
 * and finish itself, and the main activity, built from that same intent, must show five tabs in a
 * fixed order and have made two folders under external storage. All of this sits in one test, so a
 * failure at the splash step stops the later checks from running.
 */
package shiv.apps.picforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shiv.apps.picforwhatsapp.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToMainWithFiveTabsAndFolders() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the paused main looper's clock forward, so anything the splash posts with
        // a delay of up to two seconds runs here without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building the main activity from the captured intent gives it the same start the splash
        // would give it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        String[] titles = {"Popular", "DP", "Gif", "Video", "Status"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        File root = Environment.getExternalStorageDirectory();
        // Both folders must exist once setup returns, so the main activity makes them during its
        // own startup.
        assertTrue(new File(root, "DP_Images/Photo").isDirectory());
        assertTrue(new File(root, "DP_Images/video").isDirectory());
    }
}
