/*
 * Shows one image per category in a RecyclerView grid; tapping an image opens that category
 * through CategoryClickListener. The three arrays are parallel: position i takes its image from
 * images, its id from catIds and its name from names.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import shiv.apps.picforwhatsapp.R;

public class CategoryGridAdapter  extends RecyclerView.Adapter<CategoryGridAdapter.GridViewHolder> { // for showing category grid images
    /**
     * Package-visible so that CategoryClickListener can read the name for a clicked position.
     */
    final String[] names;
    private final int[] images;
    private final String[] catIds;
    Context context;

    public CategoryGridAdapter(Context context, String[] names, int[] images, String[] catIds) {  // constructor
        this.context = context;
        this.images = images;
        this.names = names;
        this.catIds = catIds;

    }

    /**
     * Inner class for holding image view
     */
    public class GridViewHolder extends RecyclerView.ViewHolder { // View holder for image view
        public ImageView image;

        public GridViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.grid_image);

        }
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {

        // Each catIds entry must be a numeric string, or binding throws NumberFormatException; for
        // example, "12" at position 3 gives a listener with id 12 and name index 3.
        int cat_id = Integer.valueOf(catIds[position]);
        holder.image.setImageResource(images[position]);
        holder.image.setOnClickListener(new CategoryClickListener(this,cat_id,position));

    }

    @Override
    public int getItemCount() {
        // The count comes from names alone, so images and catIds must be at least as long, or
        // binding throws an index error.
        return names.length;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_category, parent, false);
        return new GridViewHolder(view);
    }

}
