/*
 * Shows recommended videos from a VideoItem list, one row per item, with no ad rows. Each bind
 * fills in the title, download count and Picasso thumbnail, and attaches VideoThumbClickListener
 * and VideoPlayClickListener with the bound index. Each bind also advances the video bind counter
 * in UtilityControl, which FeedAdapter uses as well.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import shiv.apps.picforwhatsapp.MainActivity;
import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.model.VideoItem;

public class RecommVideoAdapter extends RecyclerView.Adapter<RecommVideoAdapter.RecommVideoHolder> {


	private ArrayList<VideoItem> items ;
	Context context;
public RecommVideoAdapter(ArrayList<VideoItem> items, Context context) {
		this.items = items;
	this.context=context;
	}








	@Override
	public void onBindViewHolder(final RecommVideoHolder holder, int i) {





	// The download count needs the " Download" suffix because getDownloadCount() supplies only the
	// number.
	holder.downloadText.setText(items.get(i).getDownloadCount()+" Download");



		// Every third bind across this adapter and FeedAdapter resets the counter and asks for an
		// interstitial, so scrolling alone can trigger one.
		UtilityControl.setVideoBindCount(UtilityControl.getVideoBindCount()+1);
		if(UtilityControl.getVideoBindCount()==3){UtilityControl.setVideoBindCount(0);
			UtilityControl.getSharedInstance().showInterstitialIfReady();}




			// Picasso is given MainActivity.instance, not the context passed to this adapter.
			Picasso.with(MainActivity.instance)
					.load(items.get(i).getThumbnailUrl())
					.into(holder.thumbImage);







		holder.titleText.setText(items.get(i).getTitle());
		// The index is captured at bind time, and both listeners open the same screen with it.
		holder.thumbImage.setOnClickListener(new VideoThumbClickListener(this,i));
		holder.playButton.setOnClickListener(new VideoPlayClickListener(this,i));




	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecommVideoHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.recycler_recomm, viewGroup, false);

		return new RecommVideoHolder(itemView);
	}



public class RecommVideoHolder extends RecyclerView.ViewHolder {

	public TextView titleText;
	public ImageView thumbImage;
	public ImageView playButton;
	public TextView downloadText;

	public RecommVideoHolder(View view) {




		super(view);


        titleText=view.findViewById(R.id.txttitle);

		downloadText=view.findViewById(R.id.txtdw);
		thumbImage = view.findViewById(R.id.thumbImageView);

		playButton = view.findViewById(R.id.playimg);
		// Both images are made clickable so that the listeners set in onBindViewHolder receive
		// taps.
		playButton.setClickable(true);

		thumbImage.setClickable(true);
	}
}

}
