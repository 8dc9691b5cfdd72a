/*
 * Feeds a RecyclerView with video rows from a VideoItem list and puts an ad row at adapter
 * positions 6, 12, 18 and so on. getItemViewType marks those positions as type 1, and
 * onCreateViewHolder inflates an ad layout for type 1 and a video layout for everything else.
 * toDataIndex maps every other position back to a list index. Binding a video row fills its text
 * and thumbnail, attaches click listeners that receive the data index, and advances a bind counter
 * in UtilityControl that RecommVideoAdapter also advances.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import shiv.apps.picforwhatsapp.MainActivity;
import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.model.VideoItem;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	String categoryName;

	private ArrayList<VideoItem> items ;

	public FeedAdapter(ArrayList<VideoItem> items,String CategoryName) {
		this.items = items;
		categoryName=CategoryName;
	}

    // Every sixth row is an ad, so shift the adapter position back to the data index
    private int toDataIndex(int position) {
        // Subtracts the number of ad slots at or before the position: position 7 gives 7 - 1 = 6,
        // and position 13 gives 13 - 2 = 11. The result is only meaningful for positions that are
        // not ad slots.
        return (position - position/6);
    }

	@Override
	public int getItemCount() {
        int adRows=0;
        // One ad row before each run of up to five videos that follows the first six.
        if(items.size()>0&&items.size()>6){adRows = (items.size() - 2) / 5;}
		// Example: 12 videos give (12 - 2) / 5 = 2 ad rows, so there are 14 rows, with ads at 6
		// and 12 and position 13 mapping to video 11; 6 or fewer videos give no ad rows.
		return items.size()+adRows;
	}

    @Override
    public int getItemViewType(int position) {

        // Position 0 is excluded because 0 % 6 is 0; without this check the list would open with
        // an ad.
        if(position > 0) {
            if (position % 6 == 0) {

                return 1;

            }
        }
        return 0;
    }

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

        // Ad rows get no binding here, because AdHolder requests its ad once, when it is created.
        if (getItemViewType(i) == 0) {
            FeedItemHolder holder = (FeedItemHolder)viewHolder;

            final int dataIndex = toDataIndex(i);
            holder.countText.setText(items.get(toDataIndex(i)).getDownloadCount()+" Download");
            Picasso.with(MainActivity.instance)
                    .load(items.get(toDataIndex(i)).getThumbnailUrl())
                    .into(holder.thumbImage);



            holder.titleText.setText(items.get(toDataIndex(i)).getTitle());

            // Every third video bind resets the shared counter to 0 and asks for an interstitial.
            // RecommVideoAdapter advances the same counter, so binds in both lists count toward
            // one cycle.
            UtilityControl.setVideoBindCount(UtilityControl.getVideoBindCount()+1);
            if(UtilityControl.getVideoBindCount()==3){UtilityControl.setVideoBindCount(0);
                UtilityControl.getSharedInstance().showInterstitialIfReady();}

            // The listeners get the data index rather than the adapter position, so they can
            // address the VideoItem list directly.
            holder.thumbImage.setOnClickListener(new FeedThumbClickListener(this,dataIndex));
            holder.playButton.setOnClickListener(new FeedPlayClickListener(this,dataIndex));






		}


	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if(viewType==0){
       itemView = inflater.inflate(R.layout.recycle_items, viewGroup, false);

		return new FeedItemHolder(itemView);
        }

   else
        {

            itemView = inflater.inflate(R.layout.list_item_admob, viewGroup, false);

            return new AdHolder(itemView);

        }
	}


    public class FeedItemHolder extends RecyclerView.ViewHolder {

		public TextView countText;
		public ImageView thumbImage;
        public ImageView playButton;
        public TextView titleText;

		public FeedItemHolder(View view) {

			super(view);


            // The download count is shown in the view with id titleTextView, and the title goes
            // into titleView.
            countText=view.findViewById(R.id.titleTextView);

            titleText=view.findViewById(R.id.titleView);
            thumbImage = view.findViewById(R.id.thumbImageView);
            playButton = view.findViewById(R.id.playimg);
            // Both images are made clickable so that the listeners attached in onBindViewHolder
            // receive taps.
            playButton.setClickable(true);
            thumbImage.setClickable(true);
		}
	}

    public class AdHolder extends RecyclerView.ViewHolder {



        public AdView adView;

        public AdHolder(View view) {

            super(view);

            adView = view.findViewById(R.id.adView);
            // The ad is requested in the constructor, so it loads once for each created holder,
            // not on every bind or recycle.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);






        }
    }



}
