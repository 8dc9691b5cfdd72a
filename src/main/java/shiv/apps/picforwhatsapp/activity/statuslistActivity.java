/*
 * Screen that lists the statuses of one category. onCreate builds the request URL from the catid
 * extra and wires the list's scroll, refresh and top-button listeners. Online, it starts
 * StatusLoadTask; offline, it shows a dialog that can open Wi-Fi settings. StatusLoadTask fetches
 * JSON off the main thread, flattens each post into one string in the static statusItems list, and
 * binds it through CategoryAdapter. Refresh only reshuffles that list, and a tap passes the row
 * position to SinglestatusActivity.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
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
import shiv.apps.picforwhatsapp.adapter.CategoryAdapter;
import shiv.apps.picforwhatsapp.adapter.UtilityControl;

public class statuslistActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Built once in onCreate from the base URL and categoryId, and read only by the first load.
     */
    String url;
    ListView listView;
    /**
     * Tap counter shared with StatusItemClickListener; it reaches 3 on every third tap and is then
     * reset to 0.
     */
    int clickCount = 0;
    CategoryAdapter adapter;
    Button topButton;
    /**
     * Static and public, so its contents outlive one instance of this screen. Each load result
     * clears it, and refreshStatusList shuffles it in place, so row positions change after a
     * refresh.
     */
    public static ArrayList<String> statusItems = new ArrayList<>();
    String categoryId;
    String categoryName;
    SwipeRefreshLayout swipeRefresh;

    /**
     * Reports only whether an active network is connected, not whether the server answers; a null
     * NetworkInfo counts as offline.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_status);
        this.topButton = findViewById(R.id.btntop);
        Intent intent = getIntent();
        this.categoryId = intent.getStringExtra("catid");
        this.categoryName = intent.getStringExtra("catname");
        // If the catid extra is absent, string concatenation puts the text null into the query.
        this.url = UtilityControl.getSharedInstance().getBaseUrl() + "getstatuslist.php?catid=" + this.categoryId;
        AdView adView = findViewById(R.id.adBanner);
        adView.loadAd(new AdRequest.Builder().build());
        // If there is no action bar, these calls throw; the exception is swallowed and the screen
        // runs without a title or up button.
        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(this.categoryName);
        } catch (Exception e2) {
        }
        this.swipeRefresh = findViewById(R.id.swipecontainer);
        this.swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        this.swipeRefresh.setOnRefreshListener(new StatusRefreshListener(this));
        this.listView = findViewById(R.id.statuslist);
        this.listView.setOnScrollListener(new StatusScrollVisibilityListener(this));
        this.topButton.setOnClickListener(new StatusScrollToTopListener(this));
        // Only one load runs per onCreate. Offline, nothing is fetched later either, since
        // pull-to-refresh just reshuffles what statusItems already holds.
        if (isNetworkAvailable()) {
            new StatusLoadTask().execute(this.url);
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("No Internet Connection");
            alertDialogBuilder.setMessage("Please check your internet connection or try again later.");
            alertDialogBuilder.setPositiveButton("YES", new WifiSettingsListener(this));
            alertDialogBuilder.setNegativeButton("NO", new StatusCancelDialogListener(this));
            alertDialogBuilder.show();
        }
        // Shown on every creation, whether or not the load started.
        Toast.makeText(this, "Swipe down for refresh more ...", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shuffles the loaded items with a time-seeded Random and binds a new adapter; it fetches
     * nothing, so an empty list stays empty.
     */
    public void refreshStatusList() {
        Collections.shuffle(statusItems, new Random(System.currentTimeMillis()));
        this.adapter = new CategoryAdapter(this, R.layout.custom_list, statusItems);
        this.adapter.notifyDataSetChanged();
        this.listView.setAdapter(this.adapter);
    }

    /**
     * AsyncTask that shows a Loading dialog, downloads the URL given to execute on a worker thread
     * with OkHttp, then parses and binds the result on the main thread. owner lets
     * StatusItemClickListener reach the activity through the task.
     */
    public class StatusLoadTask extends AsyncTask<String, Void, String> {
        final statuslistActivity owner = statuslistActivity.this;
        ProgressDialog progressDialog;
        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... strings) {
            // Only the first argument is used; any exception during the call yields null, which
            // onPostExecute treats as no data.
            Request request = new Request.Builder().url(strings[0]).build();
            try {
                return this.client.newCall(request).execute().body().string();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            // Cleared even when the download failed, so after a failure a refresh has nothing to
            // shuffle.
            statuslistActivity.statusItems.clear();
            try {
                // A null output is only logged; the list stays empty and the progress dialog is
                // still dismissed below.
                if (output == null) {
                    Log.e("Output :", "" + output);
                } else {
                    try {
                        // Expects a top-level object with a posts array; any other shape raises
                        // JSONException, which is logged and leaves no adapter bound by this load.
                        JSONArray m_jArry = new JSONObject(output).getJSONArray("posts");
                        // Each post needs all four keys. A missing key stops parsing with the
                        // items read so far and no adapter bound. ']' is the separator every
                        // reader splits on, so a ']' inside a field shifts the later indexes.
                        for (int i = 0; i < m_jArry.length(); i++) {
                            // For example, a post with statusid 7, statusdesc Hi, statuslike 3 and
                            // statustype T is stored as 7]Hi]3]T, and split("]") on it gives index
                            // 2 as 3.
                            JSONObject jo = (JSONObject) m_jArry.get(i);
                            // Each entry is stored as id]description]likes]type.
                            statuslistActivity.statusItems.add(jo.getString("statusid").toString() + ']' + jo.getString("statusdesc").toString() + ']' + jo.getString("statuslike").toString() + ']' + jo.getString("statustype").toString());
                        }
                        // A new adapter is bound only after every post has parsed, and it replaces
                        // any earlier adapter.
                        statuslistActivity.this.adapter = new CategoryAdapter(statuslistActivity.this, R.layout.custom_list, statuslistActivity.statusItems);
                        statuslistActivity.this.adapter.notifyDataSetChanged();
                        statuslistActivity.this.listView.setAdapter(statuslistActivity.this.adapter);
                        statuslistActivity.this.listView.requestLayout();
                        // The tap listener is set only after a successful parse, so rows respond
                        // to taps only once a load has succeeded.
                        statuslistActivity.this.listView.setOnItemClickListener(new StatusItemClickListener(this));
                    } catch (JSONException e) {
                        Log.v("err:", e.getMessage());
                    }
                }
                // Reached after a null output, a parse or a logged JSONException; an exception of
                // another type jumps to the outer catch first.
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e2) {
                Log.v("err", e2.getMessage());
            }
        }

        @Override
        protected void onPreExecute() {
            // Created on the main thread before the request starts; onPostExecute dismisses it.
            this.progressDialog = new ProgressDialog(statuslistActivity.this);
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.show();
            super.onPreExecute();
        }
    }
}
