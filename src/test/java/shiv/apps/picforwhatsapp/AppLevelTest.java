/*
 * Robolectric tests of app-wide behaviour: the start-up checks writing their alert, the
 * interstitial being loaded and reloaded, and Back on MainActivity both with and without an ad
 * supplied by the server. UtilityControl's ad fields are static and shared between tests, so they
 * are reset before each one. The ad test starts a local ContentServer and always stops it in a
 * finally block, so a failed assertion cannot leave the port taken.
 */
package shiv.apps.picforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;
import shiv.apps.picforwhatsapp.adapter.UtilityControl;

/** Jobs 1, 10 and 16: start-up checks, the interstitial, and Back on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppLevelTest {
    @Before
    public void clearAd() {
        // Reset before each test so an ad picture fetched earlier cannot turn another test's Back
        // into the ad dialog.
        UtilityControl.adPicture = null;
        UtilityControl.adPackage = null;
    }

    @Test
    public void tamperChecksFailAlertAndStartupGoesOn() {
        // Both the package-name and the signature check fail, each showing the alert.
        assertEquals(2, ShadowLog.getLogsForTag("TamperNotifier").size());
        // Start-up still finishes after both failed checks: the singleton exists and MainActivity
        // builds.
        assertNotNull(UtilityControl.getInstance());
        assertNotNull(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void interstitialLoadsAtStartAndReloadsAfterShowing() throws Exception {
        // The interstitial field is private, so it is read by reflection; renaming the field
        // breaks this test.
        Field field = UtilityControl.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        InterstitialAd ad = (InterstitialAd) field.get(UtilityControl.getInstance());
        // Already loaded at start, before anything has been shown.
        assertTrue(ad.isLoaded());
        UtilityControl.getInstance().showInterstitialIfReady();
        // Showing closes it; InterstitialAdListener then loads the next one.
        assertTrue(ad.isLoaded());
    }

    @Test
    public void backWithoutAdToastsThenExits() {
        // adPicture is null here, so the first press only shows the toast and leaves the activity
        // open; the second press finishes it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertTrue(ShadowToast.showedToast("Press back again to Exit."));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithServerAdShowsAdDialogWhoseImageAndSwipeOpenTheStore() throws Exception {
        // The port comes from the content.port system property, with the default used when the
        // property is unset.
        ContentServer server = ContentServer.start(Integer.getInteger("content.port", 18089));
        try {
            backWithAd();
        } finally {
            server.stop();
        }
    }

    private void backWithAd() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back only shows the ad dialog once the ad has been fetched; pressing earlier would only
        // show the toast.
        Waits.until(() -> UtilityControl.adPicture != null);
        // The store address the ad must open, built from the fetched package name.
        String store = "http://play.google.com/store/apps/details?id=" + UtilityControl.adPackage;

        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        final ImageView image = dialog.findViewById(R.id.imgads);
        // The picture arrives asynchronously; once it has, the loading spinner must be gone.
        Waits.until(() -> image.getDrawable() != null);
        assertEquals(View.GONE, dialog.findViewById(R.id.spin_kit).getVisibility());
        // Tapping the picture closes the dialog and starts a view of the store page.
        image.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());

        // Clears the recorded dialogs so getLatestDialog below returns the second activity's
        // dialog, not the first one.
        ShadowDialog.reset();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.onBackPressed();
        Dialog second = ShadowDialog.getLatestDialog();
        View swipe = second.findViewById(R.id.awesome_btn);
        long now = SystemClock.uptimeMillis();
        // A down at x 0 and an up at x 2000, 300 ms later, act as a swipe across the button to the
        // right.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 2000, 10, 0));
        assertFalse(second.isShowing());
        Intent open = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(store, open.getDataString());
        // With an ad, Back shows the dialog in place of the exit toast.
        assertFalse(ShadowToast.showedToast("Press back again to Exit."));
    }
}
