/*
 * Shows a fixed list of status categories above a banner ad, and opens a category's statuses when
 * a row is tapped. The view is built once and cached in rootView, so later onCreateView calls
 * return the same view with its adapter, ad request and click listener already in place. Each
 * category string carries an id and a name joined by ']'. CategoryAdapter receives these strings,
 * and CategoryClickListener reads the id and name back from the row views.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.adapter.CategoryAdapter;

public class CategoryListFragment extends Fragment {

    final ArrayList<String> categories = new ArrayList<>();
    View rootView;
    ListView listView;
    SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflation, list filling, ad request and listener setup run only while no view is
        // cached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_status, container, false);

            // Clearing first keeps the entries from doubling if this block runs again on the same
            // instance.
            categories.clear();
            // Each entry is id, then ']', then name; for example "1]Love" pairs id 1 with Love.
            categories.add("1]Love");
            categories.add("2]Attitude");
            categories.add("3]Funny");
            categories.add("4]Sad");
            categories.add("5]Cute");
            categories.add("6]Friendship");
            categories.add("7]Birthday");
            categories.add("8]Good Morning");
            categories.add("9]Good Night");
            // Ids are not consecutive: this entry jumps from 9 to 13.
            categories.add("13]Motivational");

            listView = rootView.findViewById(R.id.statuslist);

            CategoryAdapter adapter = new CategoryAdapter(getContext(),R.layout.custom_list, categories);

            listView.setAdapter(adapter);
            listView.requestLayout();

            swipeRefresh = rootView.findViewById(R.id.swipecontainer);
            swipeRefresh.setColorSchemeResources(R.color.colorAccent);
            // Pull-to-refresh gets the accent colour but is switched off. The list is fixed and
            // has no refresh listener.
            swipeRefresh.setRefreshing(false);

            swipeRefresh.setEnabled(false);

            AdView adView = rootView.findViewById(R.id.adBanner);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // The listener keeps this fragment so it can start the next screen through it.
            listView.setOnItemClickListener(new CategoryClickListener(this));
        }
        return rootView;
    }
}
