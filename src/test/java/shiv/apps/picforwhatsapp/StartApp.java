/*
 * Runs the app end to end under Robolectric's native graphics against a local ContentServer, and
 * stops that server in finally whatever fails. The splash runs for 5 s of looper time, and the
 * intent it started builds MainActivity. The test then polls until TrendingFragment's grid has
 * items, lets more work run, and prints the tabs, the item count and any AlertDialog title. Last,
 * it draws the decor view into a PNG.
 */
package shiv.apps.picforwhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.ContentServer;
import shiv.apps.picforwhatsapp.fragment.TrendingFragment;
import shiv.apps.picforwhatsapp.activity.SplashActivity;

/**
 * The start command (README): starts the content-server stand-in, launches SplashActivity, follows
 * it to MainActivity, prints what the first screen shows and saves target/start.png. Left out of
 * the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port comes from the content.port system property, or 18089 when that property is
        // unset or not a number.
        ContentServer server = ContentServer.start(Integer.getInteger("content.port", 18089));
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The splash's started intent is read after 5 s of main-looper time. If nothing was
            // started, next is null and the getComponent call throws.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash started: " + next.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            RecyclerView grid = null;
            // Up to 100 rounds, about 10 s. idle runs main-thread work, the sleep gives other
            // threads real time, and the grid is looked up again each round because the fragment's
            // view may not exist yet. Leaving the loop without items is allowed, and the count
            // then prints as 0.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                    if (f instanceof TrendingFragment && f.getView() != null) {
                        grid = f.getView().findViewById(R.id.gridview);
                    }
                }
                if (grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0) {
                    break;
                }
                Thread.sleep(100);
            }
            // About 3 s more of the same, for work still pending after the first items arrive.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            TabLayout tabs = main.findViewById(R.id.tabs);
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.append(i == 0 ? "" : ", ").append(tabs.getTabAt(i).getText());
            }
            System.out.println("MainActivity tabs: " + titles);
            System.out.println("Popular grid items: "
                    + (grid == null || grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount()));
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog instanceof android.app.AlertDialog) {
                System.out.println("Dialog: " + shadowOf((android.app.AlertDialog) dialog).getTitle());
            }
            View root = main.getWindow().getDecorView();
            // The view is measured and laid out at 1080 by 1920, idled, then measured and laid out
            // again. This lays out changes posted by the first pass before drawing into a bitmap
            // of the same size.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory. PNG is lossless, so the quality value
            // 100 is ignored.
            File png = new File("target/start.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
        } finally {
            server.stop();
        }
    }
}
