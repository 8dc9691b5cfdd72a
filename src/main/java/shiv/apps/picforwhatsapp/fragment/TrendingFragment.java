/*
 * Shows a three-column grid of trending pictures fetched as JSON from a server, with a banner ad
 * and pull-to-refresh. The view is built once, since rootView is kept, and only then is
 * TrendingLoadTask started, or a No Internet dialog shown when offline. Starting that task also
 * starts UpdateCheckTask and AdFetchTask, and all three fetch with OkHttp in the background and
 * parse a "posts" array on the main thread. Loaded entries fill the static posts list, which
 * shuffleAndShow reorders for a refresh. The update fields that UpdateCheckTask writes are read
 * when the trending load completes.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.adapter.DpGridAdapter;
import shiv.apps.picforwhatsapp.adapter.UtilityControl;

public class TrendingFragment extends Fragment {

    RecyclerView recyclerView;
    LinearLayoutManager gridManager;
    DpGridAdapter adapter;
    /**
     * Static, so every instance of the fragment shares it. Each entry joins statusid, image URL
     * and totaldw with ']', and a load clears it before refilling.
     */
    public static ArrayList<String> posts= new ArrayList<String>();
    /**
     * Kept across onCreateView calls, so inflation, listeners, the ad request and the first load
     * happen once per fragment instance, and later calls return the same view.
     */
    View rootView;
    Button topButton;
    String trendingUrl;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Array copy of posts handed to the adapter, rebuilt after every load and shuffle.
     */
    String[] postArray;
    boolean updateAvailable;

    String updateTitle;
    String updateLink;
    String updateMessage;
    /**
     * Starts as "false", so if no update response has set it, a completed load resets the stored
     * "updateversiom" preference to false.
     */
    String updateFlag="false";

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
//Check if network is available
private boolean isOnline() {
    // True only when an active network exists and reports itself connected. No active network
    // gives false.
    ConnectivityManager cm =
            (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    return netInfo != null && netInfo.isConnected();
}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.dplist_layout, container, false);
                recyclerView = rootView.findViewById(R.id.gridview);
                topButton = rootView.findViewById(R.id.btntop);
                recyclerView.setHasFixedSize(true);
                gridManager = new GridLayoutManager(getActivity(), 3);
                // A 3-column grid that scrolls down. It is attached only when an
                // adapter is set, in shuffleAndShow or after a load.
                gridManager.setOrientation(LinearLayoutManager.VERTICAL);

                // Load the banner ad
                AdView mAdView = rootView.findViewById(R.id.adBanner);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

                swipeRefresh = rootView.findViewById(R.id.swipecontainer);
                swipeRefresh.setColorSchemeResources(R.color.colorAccent);
                swipeRefresh.setOnRefreshListener(new HomeRefreshListener(this));

                // The "updateversiom" flag gates the update prompt, and the editor kept here
                // writes it back after a load.
                prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                updateAvailable = prefs.getBoolean("updateversiom", false);
                prefsEditor = prefs.edit();

                // Each server endpoint is the base URL from UtilityControl with a script name
                // appended.
                trendingUrl = UtilityControl.getInstance().getBaseUrl() + "trending.php";

                if (isOnline()) {
                    new TrendingLoadTask().execute(trendingUrl);
                } else {
                    AlertDialog.Builder alertbuilder = new AlertDialog.Builder(getContext());
                    alertbuilder.setTitle("No Internet Connection");
                    alertbuilder.setMessage("Please check your internet connection or try again later.");
                    alertbuilder.setPositiveButton("YES", new HomeWifiClickListener(this));
                    alertbuilder.setNegativeButton("NO", new HomeCancelClickListener(this));
                    alertbuilder.show();
                }

            // These listeners are added inside the one-time block, so a reused view does not
            // collect duplicates.
            recyclerView.addOnScrollListener(new HomeScrollListener(this));

            recyclerView.addItemDecoration(new SpacingDecoration(5)); //Spacing between recyclerview items

            topButton.setOnClickListener(new HomeScrollToTopListener(this));

                Toast.makeText(getContext(), "Swipe down for refresh more ...", Toast.LENGTH_LONG).show();
            }
        return rootView;
    }

    //Shuffle Images on Refresh
    public void shuffleAndShow() {
        // Seeding with the current time gives a new order on each refresh. The shared list is
        // shuffled in place, so later readers of posts see the new order too.
        Collections.shuffle(TrendingFragment.posts, new Random(System.currentTimeMillis()));
        this.postArray = TrendingFragment.posts.toArray(new String[TrendingFragment.posts.size()]);

        // Built with the same arguments as after a load, so a refresh changes only the order of
        // items.
        this.adapter = new DpGridAdapter(getContext(), this.postArray, "Popular", "Popular", "1");

        this.recyclerView.setAdapter(TrendingFragment.this.adapter);
        this.recyclerView.setLayoutManager(this.gridManager);
    }

    //Show trending images
    public class TrendingLoadTask extends AsyncTask<String, Void, String> {
        OkHttpClient client = new OkHttpClient();
        ProgressDialog progressDialog;
        TrendingFragment fragment = TrendingFragment.this;

        @Override
        protected String doInBackground(String... params) {
            Request.Builder builder = new Request.Builder();
            builder.url(params[0]); // First argument from execute function
            Request request = builder.build();
            String output = null;

            try {
                // Any failure, such as a network error or a failed body read, is caught and leaves
                // output null. OkHttp does not throw for an HTTP error status, so an error body is
                // returned as is and passed to the JSON parser.
                Response response = client.newCall(request).execute();
                output = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return output;

        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);

            try {
                if (posts!=null)
                {
                    // Cleared before parsing, so a null or unparsable response leaves posts empty.
                    // The grid keeps its previous adapter, because a new one is set only after a
                    // full parse.
                    posts.clear();
                }

                // With no response nothing new is shown, but the loading dialog is still dismissed
                // below.
                if (output == null) {
                    Log.e("Output :", "" + output);
                } else {

                    try {
                        JSONObject jsonObject = new JSONObject(output);
                        // Expects {"posts":[...]} where each object has statusid, statusdesc and
                        // totaldw. getString throws on a missing key, which keeps the entries
                        // added so far and skips the adapter update.
                        JSONArray postArray = jsonObject.getJSONArray("posts");

                        for (int i = 0; i < postArray.length(); i++) {

                            JSONObject obj = (JSONObject) postArray.get(i);

                            // Example: statusid 12, statusdesc a.jpg and totaldw 40 give "12]"
                            // plus the image base URL plus "a.jpg]40", so statusdesc must be a
                            // path relative to that base.
                            posts.add(obj.getString("statusid").toString()+"]"+UtilityControl.getInstance().getImageBaseUrl()+obj.getString
                                    ("statusdesc").toString()+"]"+obj.getString("totaldw").toString());
                        }

                        TrendingFragment.this.postArray = posts.toArray(new String[posts.size()]);

                        TrendingFragment.this.adapter = new DpGridAdapter(getContext(), TrendingFragment.this.postArray,
                                "Popular", "Popular", "1");

                        TrendingFragment.this.recyclerView.setAdapter(TrendingFragment.this.adapter);
                        TrendingFragment.this.recyclerView.setLayoutManager(TrendingFragment.this.gridManager);

                        // The prompt appears only when the flag is "true" and the stored
                        // preference is false. "false" resets the preference, and any other value,
                        // such as the empty string optString gives for a missing key, does
                        // neither.
                        if(updateFlag.equals("true")){
                            if (!prefs.getBoolean("updateversiom", false)){
                                AlertDialog.Builder alertbuilder = new AlertDialog.Builder(getContext());
                            alertbuilder.setTitle(updateTitle);
                            alertbuilder.setMessage(updateMessage);
                            // Both button listeners get this task, and the negative one only
                            // cancels the dialog.
                            alertbuilder.setPositiveButton("Ok", new UpdateClickListener(this));
                            alertbuilder.setNegativeButton("Cancel", new CancelDialogListener(this));
                            alertbuilder.show();
                        }
                    }else if (updateFlag.equals("false")){
                            prefsEditor.putBoolean("updateversiom", false);
                            // commit writes synchronously, so the reset is stored before this
                            // method returns.
                            prefsEditor.commit();
                        }

                    } catch (JSONException e) {
                        Log.v("err:", e.getMessage());
                    }
                }

                //Hide the loading dialog whether or not the posts are shown
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.v("err:", e.getMessage());
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog uses the fragment's context and is shown before the request starts.
            // onPostExecute dismisses it if it is still showing.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // The update and ad requests run as separate tasks started from here, so each trending
            // load refetches them too, and their results arrive independently of this task's.
            new UpdateCheckTask().execute(UtilityControl.getInstance().getBaseUrl() + "updateversion.php?appid=picforwhatsapp");
            new AdFetchTask().execute(UtilityControl.getInstance().getBaseUrl() + "vinayak_ads.php");
            super.onPreExecute();
        }
    }

    //Fetches the update title, link, message and flag
    public class UpdateCheckTask extends AsyncTask<String, Void, String> {
        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... params) {
            Request.Builder builder = new Request.Builder();
            builder.url(params[0]); // First argument from execute function
            Request request = builder.build();
            String output = null;

            try {
                Response response = client.newCall(request).execute();
                output = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return output;

        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);

            try {
                if (output == null) {
                    Log.e("Output :", "" + output);
                } else {

                    try {
                        JSONObject jsonObject = new JSONObject(output);
                        JSONArray postArray = jsonObject.getJSONArray("posts");

                        // Each entry overwrites the four fields, so with several entries the last
                        // one wins. optString yields an empty string for a missing key rather than
                        // throwing.
                        for (int i = 0; i < postArray.length(); i++) {

                            JSONObject obj = (JSONObject) postArray.get(i);

                            updateTitle = obj.optString("Title");
                            // The link is a fixed store-page prefix with the Appdesc value
                            // appended.
                            updateLink = "http://play.google" + ".com/store/apps/details?id=shiv.apps." +
                                    obj.optString("Appdesc");
                            updateMessage = obj.optString("Message");
                            // Only "true" and "false" are acted on later, in
                            // TrendingLoadTask.onPostExecute.
                            updateFlag = obj.optString("UpdateFlag");
                        }
                    } catch (JSONException e) {
                        Log.v("err:", e.getMessage());
                    }
                }
            } catch (Exception e) {
                Log.v("Err", e.getMessage());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    //Fetches the picture, link and name of the custom ad
    public class AdFetchTask extends AsyncTask<String, Void, String> {
        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... params) {
            Request.Builder builder = new Request.Builder();
            builder.url(params[0]); // First argument from execute function
            Request request = builder.build();
            String output = null;

            try {
                Response response = client.newCall(request).execute();
                output = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return output;

        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);

            try {
                if (output == null) {
                    Log.e("Output :", "" + output);
                } else {

                    try {
                        JSONObject jsonObject = new JSONObject(output);
                        JSONArray postArray = jsonObject.getJSONArray("posts");

                        for (int i = 0; i < postArray.length(); i++) {

                            // Results go into static UtilityControl fields rather than onto the
                            // fragment. As above, the last entry wins and missing keys become
                            // empty strings.
                            JSONObject obj = (JSONObject) postArray.get(i);

                            UtilityControl.adPicture=obj.optString("ad_pic");
                            UtilityControl.adPackage=obj.optString("ad_url");
                            UtilityControl.adName=obj.optString("ad_name");
                        }
                    } catch (JSONException e) {
                        Log.v("err:", e.getMessage());
                    }
                }
            } catch (Exception e) {
                Log.v("Err", e.getMessage());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    }
