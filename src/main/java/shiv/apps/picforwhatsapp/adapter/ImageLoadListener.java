package shiv.apps.picforwhatsapp.adapter;

import android.view.View;

/**
 * Hides the holder's progress bar once a load ends, whether it succeeded or failed.
 */
class ImageLoadListener implements b.a.a.h.d<String, b.a.a.d.d.b.b_2> {
    final ImageGridAdapter outer;
    final ImageGridAdapter.ImageViewHolder holder;

    ImageLoadListener(ImageGridAdapter imageGridAdapter,ImageGridAdapter.ImageViewHolder imageViewHolder){
        outer=imageGridAdapter;
        holder=imageViewHolder;
    }

    @Override
    public boolean a(b.a.a.d.d.b.b_2 resource, String model, b.a.a.h.b.j<b.a.a.d.d.b.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean a(Exception e, String model, b.a.a.h.b.j<b.a.a.d.d.b.b_2> target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
