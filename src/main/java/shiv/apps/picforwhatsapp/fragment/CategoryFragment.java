/*
 * Builds a single-column list of twelve fixed categories, with a banner ad in the same layout. The
 * three parallel arrays are passed to CategoryGridAdapter, which receives them together. The view
 * is inflated and wired only once per fragment instance and is reused on later onCreateView calls.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.adapter.CategoryGridAdapter;

public class CategoryFragment extends Fragment  {
    View rootView;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    CategoryGridAdapter adapter;

    /**
     * Index i of categoryIds, categoryNames and categoryIcons describes one category, so all three
     * must keep the same length and order. The ids are not sequential: index 4, for example, pairs
     * "12" with Festival.
     */
    String[] categoryIds = {"1","2","3","4","12","13","5","6","7","8","9","10"};
    String[] categoryNames = {"Love","Awesome","Funny","Sad","Festival","Wishes","Attitude","Life","Cute","Friends","Good Morning","Good Night"};
    int[] categoryIcons = {R.drawable.love,R.drawable.awasome,R.drawable.funny,R.drawable.sad,R.drawable.festival,R.drawable.saying,
            R.drawable.attitude,R.drawable.life,R.drawable.cute,R.drawable.frnds,R.drawable.gm,R.drawable.gn};

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Because rootView is cached, the adapter setup and the ad request run once, and a
        // recreated view hierarchy gets the same View back.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.dp_category, container, false);

            recyclerView = rootView.findViewById(R.id.gridView);
            recyclerView.setHasFixedSize(true);
            // A GridLayoutManager with a span count of 1 lays the items out as a vertical list.
            layoutManager = new GridLayoutManager(getActivity(), 1);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            com.google.android.gms.ads.AdView mAdView = rootView.findViewById(R.id.adBanner);
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            adapter = new CategoryGridAdapter(getContext(), categoryNames, categoryIcons, categoryIds);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
        }

        return rootView;
    }
}
