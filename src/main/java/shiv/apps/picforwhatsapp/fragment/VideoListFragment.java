/*
 * Loads a feed of videos from a remote JSON endpoint and shows it in a vertical RecyclerView with
 * pull-to-refresh and a scroll-to-top button. The view is built once and cached in rootView. The
 * first fetch runs only if a network connection exists; otherwise a dialog offers Wi-Fi settings.
 * VideoFetchTask fills the static videos list and binds a FeedAdapter to it. Later pull-to-refresh
 * only reshuffles that list through refreshVideos, and the listener classes in this package read
 * recyclerView, layoutManager, swipeRefresh and topButton directly.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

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
import shiv.apps.picforwhatsapp.adapter.FeedAdapter;
import shiv.apps.picforwhatsapp.adapter.UtilityControl;
import shiv.apps.picforwhatsapp.model.VideoItem;

public class VideoListFragment extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Static, so every instance shares one list and it outlives the fragment.
     */
    public static ArrayList<VideoItem> videos = new ArrayList<>();
    LinearLayoutManager layoutManager;
    FeedAdapter adapter;
    Button topButton;

    /**
     * True only when there is an active network and it reports being connected; this does not
     * prove the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video, container, false);
            topButton = rootView.findViewById(R.id.btntop);
            topButton.setVisibility(View.VISIBLE);

            // The RecyclerView reuses the cardView id inside this layout.
            recyclerView = rootView.findViewById(R.id.cardView);
            recyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // Relaxes the main-thread network check for this thread; VideoFetchTask itself does
            // its request in the background.
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            swipeRefresh = rootView.findViewById(R.id.swipecontainer);
            swipeRefresh.setColorSchemeResources(R.color.colorAccent);
            // The listeners get this fragment and reach its fields, so these must be assigned
            // before any callback fires.
            swipeRefresh.setOnRefreshListener(new VideoRefreshListener(this));

            recyclerView.addOnScrollListener(new VideoScrollListener(this));

            topButton.setOnClickListener(new ScrollToTopListener(this));

            if (isNetworkAvailable()) {
                // The feed address is the shared base URL with this PHP path and query appended.
                new VideoFetchTask().execute(UtilityControl.getSharedInstance().getBaseUrl() + "latestvideolyrical.php?vtype=Y");
            } else {
                // Without a connection no fetch starts, and the list stays as it is.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

                dialogBuilder.setTitle("No Internet Connection");
                dialogBuilder.setMessage("Please check your internet connection or try again later.");

                dialogBuilder.setPositiveButton("YES", new WifiSettingsListener(this));

                dialogBuilder.setNegativeButton("NO", new VideoCancelClickListener(this));

                dialogBuilder.show();
            }

            // Shown on every first build of the view, whether or not the fetch started.
            Toast.makeText(getContext(), "Swipe down for refresh more ...", Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    /**
     * Runs the HTTP request on a background thread and parses the result and updates the views on
     * the UI thread. A progress dialog covers the request.
     */
    public class VideoFetchTask extends AsyncTask<String, Void, String> {
        OkHttpClient client = new OkHttpClient();
        ProgressDialog progressDialog;

        /**
         * Any failure, whether network or body read, is logged and turned into a null result.
         */
        @Override
        protected String doInBackground(String... params) {
            Request.Builder builder = new Request.Builder();
            builder.url(params[0]);
            Request request = builder.build();

            try {
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);

            // The list is cleared before parsing, so a failed request or bad JSON leaves it empty.
            if (videos != null)
                videos.clear();

            if (output == null) {
                Log.e("Output :", "" + output);
            } else {
                try {
                    // Expects a top-level object whose "posts" array holds one object per video.
                    JSONArray statuses = new JSONObject(output).getJSONArray("posts");
                    for (int i = 0; i < statuses.length(); i++) {
                        JSONObject status = (JSONObject) statuses.get(i);
                        VideoItem item = new VideoItem();
                        item.setTitle(status.getString("video_title").toString());
                        // Video and thumbnail URLs share one stem; with video_link "abc" they
                        // become base + "abc.mp4" and base + "abc.jpg".
                        item.setVideoUrl(UtilityControl.getSharedInstance().getVideoBaseUrl() + status.getString("video_link") + ".mp4");
                        item.setThumbnailUrl(UtilityControl.getSharedInstance().getVideoBaseUrl() + status.getString("video_link") + ".jpg");
                        item.setVideoId(status.getString("video_id"));
                        // video_dw must hold a decimal integer string.
                        item.setDownloadCount(Integer.parseInt(status.getString("video_dw").toString()));
                        // The position is the item's index in the freshly parsed list. It keeps
                        // that value after shuffling.
                        item.setPosition(i);
                        videos.add(item);
                    }

                    // A new adapter is bound only when at least one video was parsed.
                    if (videos.size() > 0 & recyclerView != null) {
                        adapter = new FeedAdapter(videos, "home");
                        recyclerView.setAdapter(adapter);
                    }
                    // The layout manager is set even when the list is empty.
                    recyclerView.setLayoutManager(layoutManager);
                } catch (JSONException e) {
                    Log.v("err:", e.getMessage());
                }
            }

            // Dismissed on every path, including a null response or a parse error.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            // Shown before doInBackground starts; onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Reorders the loaded videos in place with a time-seeded Random and binds a fresh adapter.
     * Nothing is fetched again, so an empty list stays empty.
     */
    public void refreshVideos() {
        Collections.shuffle(videos, new Random(System.currentTimeMillis()));
        if (videos.size() > 0 & recyclerView != null) {
            adapter = new FeedAdapter(videos, "home");
            recyclerView.setAdapter(adapter);
        }
        // This line runs even when recyclerView is null, so it expects the view to be built
        // already.
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
