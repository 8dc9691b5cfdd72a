/*
 * RecyclerView adapter that binds each string entry to a grid cell. Glide loads the entry's second
 * field into the cell's image with full disk caching and a cross-fade, and a GridDpClickListener
 * holding this adapter and the position handles the tap. Cells are inflated from grid_item, and
 * ImageHolder makes them square at a third of the screen width.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.github.ybq.android.spinkit.SpinKitView;

import shiv.apps.picforwhatsapp.R;

/**
 * Grid of images, one per entry. Each entry is a "]"-separated string.
 */
public class DpGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	/**
	 * Fixed array from the caller; its length is the item count.
	 */
	private String[] items;

    String fromFragment;
    String catName;
    String catId;
    /**
     * Display width in pixels at construction; ImageHolder measures the display again instead of
     * using this.
     */
    int screenWidth;

    /**
     * fromFragment, catName and catId are only forwarded to SingleDPactivity by the click
     * listener.
     */
    public DpGridAdapter(Context context, String[] items,String fromFragment,String catName,String catID) {
		this.context = context;
		this.items = items;
        this.fromFragment=fromFragment;
        this.catId=catID;
        this.catName=catName;
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
	}


	@Override
	public int getItemCount() {
		return items.length;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
		ImageHolder holder = (ImageHolder) viewHolder;

        // Each entry is "]"-separated; the second field is the image URL
        DrawableRequestBuilder request = Glide.with(context).load(items[i].split("]")[1]);
        // ALL keeps both the source and the resized image on disk, so a rebound cell can load from
        // disk again.
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.crossFade();
        // into starts the request on the cell's image, replacing any earlier load for that view.
        request.into(holder.gridImage);

        // The click listener gets the raw position, which is also the index into items.
        holder.gridImage.setOnClickListener(new GridDpClickListener(this,i));

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
		// attachToRoot is false because the RecyclerView adds the view itself.
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.grid_item, viewGroup, false);
		return new ImageHolder(itemView);
	}



	/**
	 * Holds a square grid cell sized to one third of the screen width.
	 */
	public class ImageHolder extends RecyclerView.ViewHolder {

		public ImageView gridImage;
        public SpinKitView spinner;
		public ImageHolder(View view) {
			super(view);
            gridImage = view.findViewById(R.id.grid_image);
            spinner = view.findViewById(R.id.spin_kit);
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Example: a 1080 px wide screen gives 360 × 360 px cells.
            int w = metrics.widthPixels/3;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, w);
            gridImage.setLayoutParams(params);
            gridImage.setClickable(true);
		}
	}

}
