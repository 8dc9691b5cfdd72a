/*
 * Supplies a ViewPager with one image page for each entry in the url list, loading each image with
 * Glide. instantiateItem inflates grid_item, chooses a GIF or a plain request by looking for
 * ".gif" in the url, and adds the page to the container. It returns the view itself as the page
 * key, which is why isViewFromObject compares by identity and destroyItem can remove the key
 * directly.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.GifRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import shiv.apps.picforwhatsapp.R;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    LayoutInflater inflater;
    private List<String> urls;

    public ImagePagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = inflater.inflate(R.layout.grid_item, container,
                false);

        // Locate the ImageView in grid_item.xml
        ImageView imageView = itemView
                .findViewById(R.id.grid_image);


        // Each entry is split on ']' and the second piece is used as the url, so every entry needs
        // at least one ']'; for "a]b" the url is "b".
        String imgurl = urls.get(position).split("]")[1];
        if (imgurl.contains(".gif")) {


            GifRequestBuilder<String> gifRequest = Glide.with(context).load(imgurl).asGif();
            // SOURCE caches the original downloaded data on disk.
            gifRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);

            gifRequest.crossFade();

            gifRequest.into(imageView);
        }else{

            DrawableRequestBuilder gRequest = Glide.with(context).load(imgurl);

            gRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);

            gRequest.crossFade();

            gRequest.into(imageView);}


        // Add the page view to the container
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the page view from the container
        container.removeView((View) object);

    }
}
