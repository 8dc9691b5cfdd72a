/*
 * Lists recommended pictures in a RecyclerView from an array of strings separated by ']'. Each
 * bind splits its string to get the download count and the image url, loads the image with Glide,
 * and attaches a RecommDpClickListener that holds this adapter and the bound index. When tapped,
 * that listener reads catName, catId and fromFragment from this adapter to open the picture
 * screen.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.github.ybq.android.spinkit.SpinKitView;

import shiv.apps.picforwhatsapp.R;

public class RecommDpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private String[] items;

    String fromFragment;
    String catName;
    String catId;

    public RecommDpAdapter(Context context, String[] items,String fromFragment,String catName,String catID) {
		this.context = context;
		this.items = items;
        this.fromFragment=fromFragment;
        this.catId=catID;
        this.catName=catName;

	}


	@Override
	public int getItemCount() {
		return items.length;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
		RecommDpHolder recommDpHolder = (RecommDpHolder) holder;

        // Piece [2] is the download count and piece [1] is the image url, so each entry needs at
        // least two ']' separators; "x]u]5" shows "5 Download" and loads "u".
        recommDpHolder.downloadText.setText(items[i].split("]")[2]+" Download");







        DrawableRequestBuilder request = Glide.with(context).load(items[i].split("]")[1]);
        // ALL caches both the original and the resized image on disk.
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.crossFade();
        request.into(recommDpHolder.image);

        recommDpHolder.image.setOnClickListener(new RecommDpClickListener(this,i));

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.recommlayout_dp, viewGroup, false);
		return new RecommDpHolder(itemView);
	}



public class RecommDpHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public SpinKitView spinner;
    public TextView downloadText;
    public RecommDpHolder(View view) {
        super(view);
        image = view.findViewById(R.id.imgrecomdp);
        spinner = view.findViewById(R.id.spin_kit);
        downloadText=view.findViewById(R.id.txtdw);

        image.setClickable(true);
    }
}

}
