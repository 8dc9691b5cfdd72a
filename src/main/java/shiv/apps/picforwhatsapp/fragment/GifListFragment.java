/*
 * Fetches a JSON list of posts for category 11 and shows them in a three-column grid with
 * pull-to-refresh and a jump-to-top button. onCreateView checks connectivity first.
 * FetchStatusesTask then downloads on a worker thread and, back on the main thread, fills the
 * static statusEntries list and rebuilds the DpGridAdapter. Pull-to-refresh calls showStatuses,
 * which reshuffles the entries already in memory and does not fetch again. The listener classes in
 * this package read recyclerView, layoutManager, swipeRefresh and topButton directly, so those
 * fields must be set before the listeners are attached.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.adapter.DpGridAdapter;
import shiv.apps.picforwhatsapp.adapter.UtilityControl;

public class GifListFragment extends Fragment {

    RecyclerView recyclerView;
    View rootView;
    String statusUrl;
    DpGridAdapter adapter;
    LinearLayoutManager layoutManager;
    String[] statusItems;
    /**
     * Static, so every instance of this fragment shares one list, and each fetch clears it before
     * refilling it. Each entry has the form id]imageUrl]downloads.
     */
    public static ArrayList<String> statusEntries = new ArrayList<String>();
    SwipeRefreshLayout swipeRefresh;
    Button topButton;

    /**
     * Returns false when there is no active network or it is not connected. getActivity() must be
     * non-null, which holds while onCreateView runs.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup, the ad request and the fetch happen only on the first call; later calls return
        // the cached view unchanged.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.dplist_layout, container, false);

            recyclerView = rootView.findViewById(R.id.gridview);

            topButton = rootView.findViewById(R.id.btntop);

            com.google.android.gms.ads.AdView mAdView = rootView.findViewById(R.id.adBanner);
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            recyclerView.setHasFixedSize(true);
            layoutManager = new GridLayoutManager(getActivity(), 3);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);

            swipeRefresh = rootView.findViewById(R.id.swipecontainer);
            swipeRefresh.setColorSchemeResources(R.color.colorAccent);

            // This sits inside the once-only block, so SpacingDecoration(5) is added a single time
            // rather than on every onCreateView call.
            recyclerView.addItemDecoration(new SpacingDecoration(5));
            swipeRefresh.setOnRefreshListener(new GifListRefreshListener(this));

            // catid=11 must match the "11" passed to DpGridAdapter.
            statusUrl = UtilityControl.getSharedInstance().getBaseUrl() + "statuslist.php?catid=11";
            // When offline, no fetch is started and the grid stays empty. The dialog offers the
            // Wi-Fi settings screen or a plain dismissal.
            if (isNetworkAvailable())
                new FetchStatusesTask().execute(statusUrl);
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("No Internet Connection");
                builder.setMessage("Please check your internet connection or try again later.");
                builder.setPositiveButton("YES", new GifWifiClickListener(this));
                builder.setNegativeButton("NO", new GifCancelClickListener(this));
                builder.show();
            }

            // Attached after layoutManager and swipeRefresh exist, because the scroll listener
            // reads both.
            recyclerView.addOnScrollListener(new GifScrollListener(this));
            topButton.setOnClickListener(new GifScrollToTopListener(this));

        }

        return rootView;
    }


    /**
     * Uses only the cached entries, so a refresh with no earlier successful fetch yields an empty
     * grid. The shared static list is shuffled in place with a time-seeded Random, which also
     * changes the order seen by anything else holding statusEntries.
     */
    public void showStatuses() {
        Collections.shuffle(GifListFragment.statusEntries, new Random(System.currentTimeMillis()));
        // Presizing the array lets toArray fill it directly instead of allocating another one.
        this.statusItems = new String[GifListFragment.statusEntries.size()];
        this.statusItems = GifListFragment.statusEntries.toArray(this.statusItems);
        adapter = new DpGridAdapter(getContext(), statusItems, "giffrag", "Gif", "11");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Runs onPreExecute on the main thread, then doInBackground on a worker thread, then
     * onPostExecute back on the main thread. The progress dialog is created first and dismissed
     * last.
     */
    public class FetchStatusesTask extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;
        OkHttpClient httpClient = new OkHttpClient();

        @Override
        protected String doInBackground(String... urls) {

            Request.Builder builder = new Request.Builder();
            builder.url(urls[0]);
            Request request = builder.build();

            try {
                // Any failure, whether in the network call or in reading the body, is printed and
                // becomes a null result, which onPostExecute treats as no data.
                com.squareup.okhttp.Response response = httpClient.newCall(request).execute();
                return response.body().string();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Clearing happens first, so a failed fetch leaves statusEntries empty while the
                // adapter already on screen is left untouched.
                if (statusEntries != null) {
                    statusEntries.clear();
                }

                if (result == null) {
                    Log.e("Output :", "" + result);
                } else {
                    JSONObject postData;
                    try {
                        postData = new JSONObject(result);
                        // Expects a top-level object with a posts array. A missing key raises
                        // JSONException, which is caught below, and then no new adapter is set.
                        JSONArray posts = postData.getJSONArray("posts");

                        for(int j=0; j < posts.length(); j++){

                            JSONObject post =(JSONObject) posts.get(j);

                            // Joins three fields with ']' as the separator. For example, statusid
                            // 7, statusdesc a.gif and totaldw 42 give "7]" followed by the image
                            // base URL, then "a.gif]42".
                            String postString = post.getString("statusid").toString() + "]" + UtilityControl.getSharedInstance().getImageBaseUrl() + post.getString("statusdesc").toString() + "]" + post.getString("totaldw").toString();

                            statusEntries.add(postString);
                        }

                        statusItems = new String[statusEntries.size()];
                        statusItems = statusEntries.toArray(statusItems);

                        // Uses the same adapter arguments as showStatuses, so the first load and a
                        // refresh display items the same way.
                        adapter = new DpGridAdapter(getContext(), statusItems, "giffrag", "Gif", "11");
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(layoutManager);

                    } catch (JSONException ex) {
                        Log.v("err:", ex.getMessage());
                    }
                }

                // This is reached after both the null path and a caught JSON error, so the loading
                // dialog also closes in those cases.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                Log.v("err:", ex.getMessage());
            }
        }

        @Override
        protected void onPreExecute() {
            // Created from getContext() on the main thread before the download starts.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
