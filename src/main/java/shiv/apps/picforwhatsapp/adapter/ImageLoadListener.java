/*
 * Listens to Glide requests that ImageGridAdapter attaches only to string-path loads, when
 * useGlide is false; it hides the holder's progress bar once the image arrives or the load fails.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener<String, GlideDrawable> {
    final ImageGridAdapter outer;
    final ImageGridAdapter.ImageViewHolder holder;

    ImageLoadListener(ImageGridAdapter imageGridAdapter,ImageGridAdapter.ImageViewHolder imageViewHolder){
        outer=imageGridAdapter;
        holder=imageViewHolder;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        // Returning false leaves the result to Glide's default handling, so the drawable is still
        // set on the target; on failure the same applies to the error state.
        return false;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
