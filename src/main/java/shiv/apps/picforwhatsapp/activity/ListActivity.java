/*
 * Shows the statuses of one category, named by the catid and catname intent extras, in a
 * three-column grid under a banner ad. When a network is connected, onCreate starts
 * StatusListTask, which fetches statuslist.php for the category, parses its posts into the static
 * statusList and installs a new DpGridAdapter. Without a network, a dialog offers retry or cancel
 * instead. The static statusList is shared state: the task clears and refills it, and
 * shuffleAndShow reorders it in place and rebuilds the adapter from it.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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
import shiv.apps.picforwhatsapp.fragment.SpacingDecoration;

public class ListActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this activity and is shared by every instance. Each entry packs an
     * id, an image URL and a count, separated by ].
     */
    public static ArrayList<String> statusList = new ArrayList<>();
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;
    String categoryId;
    String categoryName, requestUrl;
    /**
     * Array snapshot of statusList handed to the adapter; it is rebuilt every time the list is
     * refilled or shuffled.
     */
    String[] statusIds;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    DpGridAdapter statusAdapter;

    /**
     * Read from the rateCount preference, or forced to 1 when isRated is true; any nonzero value
     * changes how the first back press is counted.
     */
    int rateCount;
    int backPressCount = 0;
    Button slideShowButton;

    /**
     * Returns false when there is no active network or when the active one is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        // Trace: with rateCount 0, the first press makes the count 1 and does nothing, and the
        // second makes it 2 and leaves. With rateCount nonzero, the first press resets the count
        // to 2, and the second makes it 3 and leaves. With isRated, onCreate starts the count at
        // 2, so the first press reaches 3 and leaves at once.
        backPressCount++;
        if (backPressCount == 2 || backPressCount == 3) {
            super.onBackPressed();
        } else if (rateCount != 0) {
            backPressCount = 2;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dplist_layout);
        AdView adView = findViewById(R.id.adBanner);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        rateCount = preferences.getInt("rateCount", 0);
        editor = preferences.edit();
        // A rated user starts at a back-press count of 2, so a single back press leaves the
        // screen.
        if (preferences.getBoolean("isRated", false)) {
            rateCount = 1;
            backPressCount = 2;
        }
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("catid");
        categoryName = intent.getStringExtra("catname");
        slideShowButton = findViewById(R.id.btntop);
        // Any failure here is swallowed, including the NullPointerException thrown when
        // getSupportActionBar returns null for a screen without an action bar; the screen then has
        // no title or up arrow.
        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(categoryName);
        } catch (Exception ex) {

        }
        recyclerView = findViewById(R.id.gridview);
        recyclerView.setHasFixedSize(true);
        // Three columns; the vertical orientation is also GridLayoutManager's default.
        layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        refreshLayout = findViewById(R.id.swipecontainer);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView.addItemDecoration(new SpacingDecoration(5));

        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        if (isNetworkAvailable()) {
            // The URL base comes from getBaseUrl(), and categoryId is appended as is, without
            // encoding.
            requestUrl = UtilityControl.getSharedInstance().getBaseUrl() + "statuslist.php?catid=" + categoryId;
            StatusListTask statusListTask = new StatusListTask();
            statusListTask.execute(requestUrl);
        } else {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("No Internet Connection");
            builder.setMessage("Please check your internet connection or try again later.");

            builder.setPositiveButton("YES", new RetryYesListener(this));
            builder.setNegativeButton("NO", new CancelDialogListener(this));
            builder.show();
        }

        // The toast appears on both paths, including when the offline dialog is shown.
        Toast.makeText(ListActivity.this, "Swipe down for refresh more ...", Toast.LENGTH_LONG).show();
        recyclerView.addOnScrollListener(new ListScrollListener(this));

        slideShowButton.setOnClickListener(new ScrollToTopListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shuffles statusList in place with a Random seeded from the current time, then rebuilds
     * statusIds and a new adapter from it. The grid order therefore matches the order now stored
     * in the shared list.
     */
    public void shuffleAndShow() {
        Collections.shuffle(statusList, new Random(System.currentTimeMillis()));
        statusIds = statusList.toArray(new String[statusList.size()]);
        statusAdapter = new DpGridAdapter(ListActivity.this, statusIds, "dpfrag", categoryName, categoryId);
        statusAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(statusAdapter);
        // Passing the same layoutManager again is harmless, because RecyclerView returns early
        // when given the manager it already has.
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Runs the HTTP GET off the main thread and fills the grid in onPostExecute; the Loading
     * dialog from onPreExecute is dismissed there.
     */
    public class StatusListTask extends AsyncTask<String, Void, String> {
        OkHttpClient client = new OkHttpClient();
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            Request.Builder builder = new Request.Builder();
            builder.url(strings[0]);
            Request request = builder.build();
            try {
                // Returns the whole body as a string, and any exception yields null. An HTTP error
                // status does not throw, so an error body is returned and later fails JSON
                // parsing.
                return client.newCall(request).execute().body().string();
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String output) {
            try {
                super.onPostExecute(output);
                // The list is cleared before the null check, so a failed request leaves statusList
                // empty while the grid keeps whatever adapter it already had.
                if (statusList != null) {
                    statusList.clear();
                }
                if (output == null) {
                    Log.e("Output :", "" + output);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(output);
                        // A response without a posts array, or an entry missing one of the three
                        // keys, throws JSONException. The error is logged and no new adapter is
                        // set, but entries parsed before the bad one stay in statusList.
                        JSONArray jsonArray = jsonObject.getJSONArray("posts");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            // Each entry is statusid, then ], then a prefix P from getImageBaseUrl()
                            // joined to statusdesc, then ], then totaldw. For example, id 12, desc
                            // a.jpg and count 5 give 12]Pa.jpg]5.
                            statusList.add(jsonObject1.getString("statusid").toString() + "]" + UtilityControl.getSharedInstance().getImageBaseUrl() + jsonObject1.getString("statusdesc").toString() + "]" + jsonObject1.getString("totaldw").toString());
                        }
                        statusIds = statusList.toArray(new String[statusList.size()]);
                        statusAdapter = new DpGridAdapter(ListActivity.this, statusIds, "dpfrag", categoryName, categoryId);
                        statusAdapter.notifyDataSetChanged();
                        recyclerView.setAdapter(statusAdapter);
                        recyclerView.setLayoutManager(layoutManager);

                    } catch (JSONException e) {
                        Log.v("err:", e.getMessage());
                    }
                }
                // Reached on both the success path and the JSON-failure path. It is skipped only
                // when another exception escapes to the outer catch first.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception ex) {
                Log.v("err", ex.getMessage());
            }
        }

        @Override
        protected void onPreExecute() {
            // Created on the main thread before doInBackground starts, and shown until
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(ListActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            super.onPreExecute();
        }
    }

}
