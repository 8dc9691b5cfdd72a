/*
 * A Glide request listener that hides a loading spinner when an image request finishes, whether it
 * succeeds or fails.
 */
package shiv.apps.picforwhatsapp;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.github.ybq.android.spinkit.SpinKitView;

class ImageLoadListener implements RequestListener<String, GlideDrawable> {
    final MainActivity activity;
    final SpinKitView spinner;

    ImageLoadListener(MainActivity activity, SpinKitView spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        spinner.setVisibility(View.GONE);
        // Returning false tells Glide the event was not consumed, so it still sets the drawable
        // into the target as usual.
        return false;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        spinner.setVisibility(View.GONE);
        // False here lets Glide go on with its normal failure handling for the target.
        return false;
    }
}
