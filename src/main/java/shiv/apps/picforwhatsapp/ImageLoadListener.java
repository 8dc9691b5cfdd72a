package shiv.apps.picforwhatsapp;

import android.view.View;

import b.a.a.h.b.j;
import b.a.a.h.d;

import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Listener for the ad image load in MainActivity.onBackPressed.
 */
class ImageLoadListener implements d<String, b.a.a.d.d.b.b_2> {
    final MainActivity activity;
    final SpinKitView spinner;

    ImageLoadListener(MainActivity activity, SpinKitView spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public boolean a(b.a.a.d.d.b.b_2 resource, String model, j<b.a.a.d.d.b.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Only the success path hides the spinner.
        spinner.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean a(Exception e, String model, j<b.a.a.d.d.b.b_2> target, boolean isFirstResource) {
        // Nothing is done on error, so the spinner stays visible.
        return false;
    }
}
