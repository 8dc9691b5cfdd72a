/*
 * Shows a pager of status images. The list comes from the "fromFrag" extra, either a fragment's
 * static list or a copy of the recommended list, and the pager starts at the "sposition" index.
 * The label shows the current item's download count, read from its "id]url]downloads" string. When
 * a network is connected, RecommendedListLoader fetches the category's recommendations in the
 * background, refills the static recommendedList and shows them in a horizontal RecyclerView.
 * downloadImage saves an image URL into a fixed folder on external storage through the system
 * DownloadManager and skips files that already exist.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.adapter.ImagePagerAdapter;
import shiv.apps.picforwhatsapp.adapter.RecommDpAdapter;
import shiv.apps.picforwhatsapp.adapter.UtilityControl;
import shiv.apps.picforwhatsapp.fragment.GifListFragment;
import shiv.apps.picforwhatsapp.fragment.TrendingFragment;

public class SingleDPactivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Static, so it holds the source tag of the most recently created instance and other classes
     * can read it.
     */
    public static String fromFragment;
    ViewPager viewPager;
    ImagePagerAdapter imagePagerAdapter;
    int startPosition;
    TextView downloadText, titleText;
    ImageButton downloadButton;

    /**
     * Starts empty; if fromFrag matches no branch in onCreate, it stays empty and the activity
     * finishes.
     */
    ArrayList<String> items = new ArrayList<>();
    int itemCount = 0;
    int downloadCount;
    int lastPosition = 1;
    String currentItem;
    String categoryName;
    String categoryId;
    String statusId, downloadStatus;
    RecyclerView recyclerView;
    /**
     * This is shared and static. When fromFrag is "recomm", items is a copy of it, so the loader's
     * clear-and-refill leaves what the pager holds.
     */
    public static ArrayList<String> recommendedList = new ArrayList<>();
    LinearLayoutManager layoutManager;
    String[] recommendedArray;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_dp_layout);

        Intent intent = getIntent();
        // The extra must be a decimal string, because null or any other text makes parseInt throw
        // NumberFormatException.
        startPosition = Integer.parseInt(intent.getStringExtra("sposition"));
        categoryName = intent.getStringExtra("catname");
        categoryId = intent.getStringExtra("catid");
        // This extra must be present, because it is compared with equals below.
        fromFragment = intent.getStringExtra("fromFrag");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.BLACK);
        }
        // Any failure here, such as a null action bar, is ignored so the screen still loads.
        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(categoryName);
        } catch (Exception e) {

        }
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        recyclerView = findViewById(R.id.recycler_view);
        downloadButton = findViewById(R.id.btndw);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleText = findViewById(R.id.txt1);
        if (fromFragment.equals("Popular")) {
            // These assign references to the fragments' static lists; only "recomm" takes a copy.
            items = TrendingFragment.posts;
        } else if (fromFragment.equals("dpfrag")) {
            items = ListActivity.statusList;
        } else if (fromFragment.equals("giffrag")) {
            items = GifListFragment.statusEntries;
        } else if (fromFragment.equals("recomm")) {
            items = new ArrayList<>(recommendedList);
        }
        // With no items, the activity shows a toast and finishes. All pager setup sits in the else
        // branch, so none of it runs.
        if (items.isEmpty() || items.size() == 0) {
            Toast.makeText(getApplicationContext(), "Try again later.", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            itemCount = items.size();
            // From API 10 on, permitAll lifts the thread policy, so blocking disk and network work
            // on the main thread is not flagged.
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            viewPager = findViewById(R.id.viewPager);
            imagePagerAdapter = new ImagePagerAdapter(this, items);
            viewPager.setAdapter(imagePagerAdapter);
            // ViewPager clamps an out-of-range index, so the item read next comes from
            // getCurrentItem rather than from startPosition.
            viewPager.setCurrentItem(startPosition);
            downloadText = findViewById(R.id.txtdw);
            currentItem = items.get(viewPager.getCurrentItem());
            // Items are "id]url]downloads"
            statusId = currentItem.split("]")[0];

            // For "7]base/x.jpg]30" the statusId is "7" and the label reads "30 Download"; an item
            // with fewer than three parts throws ArrayIndexOutOfBoundsException.
            downloadText.setText(currentItem.split("]")[2] + " Download");

            if (isNetworkAvailable() == true) {
                // Without a connection no request is made, so the recommendations row stays empty
                // and the static list keeps its earlier contents.
                new RecommendedListLoader().execute(UtilityControl.getSharedInstance().getBaseUrl() + "recommstatuslist.php?catid=" + categoryId);
            }
            // Both listeners receive this activity and read its fields directly.
            viewPager.addOnPageChangeListener(new PageChangeListener(this));

            downloadButton.setOnClickListener(new DownloadClickListener(this));
        }
    }

    /**
     * Builds a new OkHttpClient on each call and blocks until the whole body has been read;
     * network failures come out as IOException.
     */
    String fetchUrlContent(String url) throws IOException {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /**
     * Returns true only when an active network exists and reports that it is connected; a null
     * from getActiveNetworkInfo counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Sends the GET request on a background thread, then parses and shows the result on the UI
     * thread, with a progress dialog shown in between.
     */
    public class RecommendedListLoader extends AsyncTask<String, Void, String> {


        /**
         * Each execute needs a new task instance, so each load gets its own client.
         */
        OkHttpClient httpClient = new OkHttpClient();

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            Request.Builder builder = new Request.Builder();
            builder.url(params[0]);
            Request request = builder.build();
            try {
                // Any exception is printed and the method returns null, which onPostExecute treats
                // as no data.
                return httpClient.newCall(request).execute().body().string();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }


        protected void onPostExecute(String result) {
            try {
                super.onPostExecute(result);
                if (recommendedList != null) {
                    // The shared list is emptied before parsing, so a null response, or one that
                    // fails its top-level parse, leaves the list empty.
                    recommendedList.clear();
                }

                JSONArray jsonArray = null;
                JSONObject object = null;

                if (result == null) {

                    Log.e("Output :", result + "");
                } else {

                    try {
                        object = new JSONObject(result);
                        jsonArray = object.getJSONArray("posts");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject rmJson = (JSONObject) jsonArray.get(i);
                            // Each post becomes "statusid]imageBase+statusdesc]totaldw", the same
                            // layout onCreate splits. For example, statusid 3, statusdesc p.jpg
                            // and totaldw 9 give "3]", then the image base, then "p.jpg]9".
                            recommendedList.add(rmJson.getString("statusid").toString() +
                                    "]" + UtilityControl.getSharedInstance().getImageBaseUrl() +
                                    rmJson.getString("statusdesc").toString() +
                                    "]" + rmJson.getString("totaldw").toString());
                        }
                        // The array is a snapshot, so the adapter keeps its data when a later load
                        // clears the list.
                        recommendedArray = recommendedList.toArray(new String[recommendedList.size()]);
                        if (recommendedList.size() > 0 && recyclerView != null) {
                            titleText.setText("Recommanded for you!!");
                            // "recomm" is the same value onCreate checks before it copies
                            // recommendedList as its items.
                            recyclerView.setAdapter(new RecommDpAdapter(SingleDPactivity.this, recommendedArray, "recomm", categoryName, categoryId));

                        }
                        // The layout manager is set whether or not any posts arrived.
                        recyclerView.setLayoutManager(layoutManager);

                    } catch (JSONException e) {
                        Log.v("err:", e.getMessage());
                    }
                }

                // The dialog shown in onPreExecute is closed here, including after a
                // JSONException, because the inner catch absorbs it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.v("err", e.getMessage());
            }

        }

        @Override
        protected void onPreExecute() {
            // Shown before doInBackground starts.
            progressDialog = new ProgressDialog(SingleDPactivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            super.onPreExecute();
        }

    }

    public void downloadImage(String url) {
        DownloadManager mgr;
        File createFolder = new File(Environment.getExternalStorageDirectory() + "/DP_Images/Photo");
        if (!createFolder.exists()) {
            createFolder.mkdirs();
        }
        String[] sepURL = url.split("/");
        // The file name is the text after the last slash, so ".../abc/pic.jpg" saves as "pic.jpg",
        // and two URLs ending in the same name map to one file.
        String fileName = sepURL[sepURL.length - 1];
        File f = new File(Environment.getExternalStorageDirectory() + "/DP_Images/Photo/" + fileName);
        // An existing file counts as already downloaded, so no request is made.
        if (f.exists()) {
            Toast.makeText(this, "Download Completed.", Toast.LENGTH_SHORT).show();
        } else {
            try {
                mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                Uri downloadUri = Uri.parse(url);

                DownloadManager.Request request = new DownloadManager.Request(downloadUri);

                // The download may use Wi-Fi or mobile data but not roaming, and its notification
                // stays visible after it completes.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                        DownloadManager.Request.NETWORK_MOBILE)
                        .setAllowedOverRoaming(false).setTitle("DP and Status")
                        .setDescription("Downloading...")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationUri(Uri.fromFile(f));
                // enqueue returns at once and the system service writes the file later, so no
                // completion message is shown here.
                mgr.enqueue(request);
            } catch (IllegalStateException e) {
                Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
            } catch (NullPointerException ex) {
                Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes this activity instead of navigating up to a parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
