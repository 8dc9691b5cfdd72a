/*
 * Shows media thumbnails in a grid of square cells and tracks a multi-selection over the ImageItem
 * list. Taps and long presses on a cell go to ItemClickListener and ItemLongClickListener, which
 * pass the current position to the registered listeners. Taps on the check box go to
 * ItemCheckClickListener, which toggles the item's selected flag and updates selectedCount and
 * allSelected. selectItem, clearSelection and toggleSelectAll change the selection or check box
 * visibility and then rebind the whole list.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.util.ImageItem;

public class SelectableVideoAdapter extends RecyclerView.Adapter<SelectableVideoAdapter.VideoViewHolder> {
	/**
	 * selectedCount, itemTotal and allSelected are kept in step by ItemCheckClickListener,
	 * clearSelection and toggleSelectAll; itemTotal itself is refreshed in getItemCount.
	 */
	int selectedCount;
    int itemTotal;
    List<ImageItem> items;
    /**
     * Applied to every row's check box on bind; GONE keeps the check boxes hidden until selectItem
     * passes another value.
     */
    int checkboxVisibility = View.GONE;
    Context context;
    int thumbWidth = UtilityControl.screenWidth;
    int thumbHeight = UtilityControl.screenHeight;
	boolean allSelected;
	// Use these for listening
	OnItemClickListener clickListener;
	OnItemLongClickListener longClickListener;
    FrameLayout.LayoutParams thumbParams;
	
	public static interface OnItemClickListener{
	    public void onItemClick(int i);
	}
	
	public static interface OnItemLongClickListener{
		public void onItemLongClick(int i);
	}
		
	public SelectableVideoAdapter(Context context, List<ImageItem> urls){
		this.items = urls;
		this.context = context;
        // Falls back to 720 x 1280 when UtilityControl reports a size below 1.
        thumbWidth = thumbWidth < 1 ? 720 : thumbWidth;
        thumbHeight = thumbHeight < 1 ? 1280 : thumbHeight;
        // Each cell is a square whose side is half the width minus 15: at a width of 720 each side
        // is 345.
        thumbParams = new FrameLayout.LayoutParams(thumbWidth/2-15, thumbWidth/2-15);
        thumbParams.setMargins(2, 2, 2, 2);
        thumbParams.gravity = Gravity.CENTER;
	}

    /**
     * Returns a new list of the selected items in list order, or an empty list when none are
     * selected.
     */
    public ArrayList<ImageItem> getSelectedItems(){
        ArrayList<ImageItem> selection = new ArrayList<>();
        for(ImageItem item: items){
            if(item.selected) selection.add(item);
        }
        return selection;
    }

    public void removeItem(int position){
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }

    /**
     * Sets the check box visibility for all rows; a position of -1 changes only the visibility and
     * selects no item.
     */
    public void selectItem(int position, int visibility){
        checkboxVisibility = visibility;
        if(position != -1)items.get(position).selected = true;

        notifyDataSetChanged();
    }

    public void removeItems(ArrayList<ImageItem> itemsToRemove){
        items.removeAll(itemsToRemove);
        notifyDataSetChanged();
    }

	@Override
	public void onBindViewHolder(VideoViewHolder holder, int position) {
		ImageItem item = items.get(position);

        DrawableRequestBuilder request = Glide.with(context).load(item.path);
        // Because neither the disk nor the memory cache is used, each bind decodes the thumbnail
        // from item.path again, sized to the cell width on both sides.
        request.diskCacheStrategy(DiskCacheStrategy.NONE);
        request.skipMemoryCache(true);
        request.centerCrop();
        request.override(thumbParams.width, thumbParams.width);
        request.into(holder.thumbImage);

        holder.checkBox.setVisibility(checkboxVisibility);
        holder.checkBox.setChecked(item.selected);
	}

	/**
	 * Listener setter
	 */
	public void setOnItemClickListener(OnItemClickListener clickListener){
		this.clickListener = clickListener;
	}

    /**
     * Listener setter
     */
    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener){
        this.longClickListener = longClickListener;
    }

    /**
     * Deselect all items
     */
    public void clearSelection(){
        for(ImageItem item: items)
            item.selected = false;
        allSelected = false;
        checkboxVisibility = View.GONE;
        selectedCount = 0;
        notifyDataSetChanged();
    }

        /**
	 * Toggle between selecting all items and none
	 */
	public void toggleSelectAll(){
		// Example: with 10 items and allSelected false, every item becomes selected and
		// selectedCount becomes 10; a second call clears them all and sets selectedCount to 0.
		allSelected = !allSelected;
		for(ImageItem item: items) {
                    item.selected = allSelected;
		}
		selectedCount = allSelected ? itemTotal : 0;
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		itemTotal = items.size();
		return itemTotal;
	}

	@Override
	public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.raw_video_item_main, viewGroup, false);
		return new VideoViewHolder(itemView);
	}




	public class VideoViewHolder extends RecyclerView.ViewHolder {
		ImageView thumbImage;
		ToggleButton checkBox;
		public VideoViewHolder(View view) {
			super(view);
			thumbImage = view.findViewById(R.id.ivImage);
            // The same thumbParams object is set on the image, the check box and the root view of
            // every holder, so changing it affects all cells.
            thumbImage.setLayoutParams(thumbParams);
		    checkBox = view.findViewById(R.id.checkBox1);
            checkBox.setLayoutParams(thumbParams);
            // Listeners are created once per holder and look up the position when tapped, so they
            // stay correct after the holder is rebound.
            checkBox.setOnClickListener(new ItemCheckClickListener(this, SelectableVideoAdapter.this));
            view.setLayoutParams(thumbParams);
            view.setOnClickListener(new ItemClickListener(this, SelectableVideoAdapter.this));
            view.setOnLongClickListener(new ItemLongClickListener(this, SelectableVideoAdapter.this));
		}

	}

}
