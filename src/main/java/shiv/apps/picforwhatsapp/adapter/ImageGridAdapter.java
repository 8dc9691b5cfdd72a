/*
 * Shows ImageItem thumbnails as square cells, each a third of the screen width, with optional
 * selection checkboxes. Each bind loads the image with Glide and attaches fresh listeners that
 * hold the bound position: a tap goes to OpenListener and a long press to SelectListener. A
 * checkbox click goes to SelectionToggleListener, which edits selectedCount and allSelected
 * directly. Selection lives in each ImageItem's selected flag, while checkVisibility is one shared
 * value applied to every cell on its next bind, so changing it needs a data-set notification.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.util.ImageItem;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> { // grid of selectable image thumbnails
    /**
     * Read once when the adapter is created; the constructor replaces zero or negative values with
     * 720 by 1280.
     */
    int screenWidth = UtilityControl.screenWidth;
    int screenHeight = UtilityControl.screenHeight;
    int checkVisibility = View.GONE;
    int selectedCount;
    /**
     * Cached by getItemCount, so toggleSelectAll and SelectionToggleListener see the size from the
     * last call to getItemCount, which can differ from the current list size.
     */
    int itemCount;
    OpenListener openListener;
    List<ImageItem> items;
    Context context;
    boolean allSelected;
    FrameLayout.LayoutParams layoutParams;
    boolean useGlide;
    SelectListener selectListener;
    Random random;

    /**
     * Colour ints for the ColorDrawable placeholder shown while a non-File image loads.
     */
    int [] placeholderColors = {-11266746, -7907259, -7921354, -7925197, -13495754, -9140842, -8895214, -13474408, -12496285, -15259591,
            -11443580, -15580538};

    public interface OpenListener{ void onOpen(int position); }

    public ImageGridAdapter(Context context, List<ImageItem> items, boolean useGlide) {
        this.items = items;
        this.context = context;

        screenWidth = (screenWidth<1)?720:screenWidth;
        screenHeight = (screenHeight<1)?1280:screenHeight;
        // The cell side is one third of the width minus 5 px; for example, a width of 1080 gives
        // 355 px, and the 720 fallback gives 235 px.
        layoutParams = new FrameLayout.LayoutParams((screenWidth / 3) - 5, (screenWidth / 3) - 5);
        layoutParams.gravity = Gravity.CENTER;
        this.useGlide=useGlide;
        random = new Random();
    }



    public interface SelectListener{
        public void onSelect(int position);
    }


    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> selectedPaths = new ArrayList<>();

        for (ImageItem imageItem : items)
            if (imageItem.selected)
                selectedPaths.add(imageItem.path);

        return selectedPaths;
    }

    /**
     * Later items shift down one place, so the range notification rebinds them and their new
     * listeners capture the new positions.
     */
    public void removeAt(int position)
    {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }
    /**
     * With -1 only the visibility changes; any other position is also marked selected.
     * selectedCount is left as it is.
     */
    public void setCheckVisibility(int position,int visibility)
    {
        checkVisibility = visibility;
        if(position!=-1) items.get(position).selected=true;
        notifyDataSetChanged();
    }

    public void removeItems(ArrayList<ImageItem> selectedItems)
    {
        // Matches entries through ImageItem's equals, so passing the list returned by
        // getSelectedItems removes those entries.
        items.removeAll(selectedItems);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder,int position) {

        final ImageItem data = items.get(position);
        DrawableRequestBuilder imageRequest;
        // When useGlide is true the path is loaded as a File, center-cropped, with no progress
        // bar. Otherwise the path goes to Glide as a string, the spinner shows, a random
        // placeholder colour fills the cell, and ImageLoadListener hides the spinner. Both ways
        // skip the disk and memory caches and resize to the cell width.
        if(useGlide){
            imageRequest= Glide.with(context).load(new File(data.path));
            imageRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
            imageRequest.skipMemoryCache(true);
            imageRequest.override(layoutParams.width,layoutParams.width);
            imageRequest.centerCrop();
        }
        else{
            holder.progressBar.setVisibility(View.VISIBLE);
            imageRequest= Glide.with(context).load(data.path);
            imageRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
            imageRequest.skipMemoryCache(true);
            imageRequest.override(layoutParams.width,layoutParams.width);
            imageRequest.placeholder(new ColorDrawable(placeholderColors[random.nextInt(placeholderColors.length-1)]));
            imageRequest.listener(new ImageLoadListener(this,holder));
        }
        imageRequest.into(holder.image);
        // The checkbox listener is created once per holder, so it learns the item it currently
        // shows from this tag.
        holder.checkBox.setTag(position);
        holder.checkBox.setVisibility(this.checkVisibility);
        holder.checkBox.setChecked(data.selected);
        // New listeners are made on every bind so each one captures the current position.
        holder.image.setOnClickListener(new PositionClickListener(this,position));
        holder.image.setOnLongClickListener(new PositionLongClickListener(this,position));


    }


    public void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }

    public void setSelectListener(SelectListener selectListener){
        this.selectListener = selectListener;
    }

    public ArrayList<ImageItem> getSelectedItems() {
        ArrayList<ImageItem> selectedItems = new ArrayList<>();

        for (ImageItem currentItem : items)
            if (currentItem.selected) selectedItems.add(currentItem);

        return selectedItems;
    }

    public void clearSelection() {
        for (ImageItem currentItem : items) currentItem.selected= false;
        allSelected = false;
        // Hiding the checkboxes ends selection mode for every cell at the next refresh.
        checkVisibility = View.GONE;
        selectedCount = 0;
        notifyDataSetChanged();
    }

    public void toggleSelectAll() {
        allSelected=!allSelected;
        for (ImageItem currentItem : items) currentItem.selected =allSelected;
        // Uses the cached itemCount; for example, with 30 items, selecting all sets the counter to
        // 30, and toggling again sets it to 0.
        selectedCount= allSelected?itemCount:0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        itemCount = items.size();
        return itemCount;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_item_images, parent,false);
        return new ImageViewHolder(view);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        ToggleButton checkBox;
        ProgressBar progressBar;
        public ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivAlbumThumb);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image, the checkbox and the root view share one LayoutParams object, so all
            // three form the same centred square.
            image.setLayoutParams(layoutParams);
            checkBox = view.findViewById(R.id.checkBox1);
            progressBar = view.findViewById(R.id.pbLoading);
            checkBox.setLayoutParams(layoutParams);
            // A single listener per holder; it reads the position from the checkbox tag set in
            // onBindViewHolder.
            checkBox.setOnClickListener(new SelectionToggleListener(this,ImageGridAdapter.this));
            view.setLayoutParams(layoutParams);
        }
    }


}
