/*
 * Loads one video from a list chosen by the launch extras and plays it in a VideoView. onCreate
 * attaches helper listeners to the view and its two buttons, shows a modal progress dialog and
 * registers a receiver for finished downloads; onDestroy unregisters that receiver. downloadVideo
 * shares a file already saved under DP_Images/video, as pendingAction asks. If the file is not
 * there yet, it queues the file with DownloadManager and reports the download to the server.
 * RecommendedVideosTask parses a JSON reply into the static recommendedVideos list and shows it in
 * the horizontal RecyclerView.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.adapter.RecommVideoAdapter;
import shiv.apps.picforwhatsapp.adapter.UtilityControl;
import shiv.apps.picforwhatsapp.fragment.VideoListFragment;
import shiv.apps.picforwhatsapp.model.VideoItem;

/**
 * Plays one video from the list named by the "from" extra, and shares or downloads it. The list is
 * copied, so later changes to the source list do not show up here.
 */
public class SingleVideoActivity extends AppCompatActivity {

	ProgressDialog progressDialog;

	public VideoView videoView;
	/**
	 * This is "home" or "recomm" once onCreate gets past its checks. Any other value leaves the
	 * screen with no video.
	 */
	String source;

	ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
	/**
	 * Comes from the "sposition" extra. It must lie in 0..videos.size()-1, or videos.get throws
	 * IndexOutOfBoundsException in onCreate.
	 */
	int position;

	TextView titleView, headingView;
    LinearLayoutManager layoutManager;
	RecyclerView recyclerView;
	/**
	 * This list is shared statically. RecommendedVideosTask clears and refills it, and launches
	 * with "from"="recomm" copy whatever that task last loaded.
	 */
	public static ArrayList<VideoItem> recommendedVideos = new ArrayList<VideoItem>();
	ImageButton moreButton;

	String videoUrl;
	/**
	 * The id returned by DownloadManager.enqueue for the latest queued download. It is left
	 * unchanged when queueing fails.
	 */
	long downloadId;
	String downloadStatus;
	/**
	 * The last path segment of videoUrl. It serves both to test for a saved copy and as the
	 * download's file name.
	 */
	String fileName;
	/**
	 * Holds "Share", "Whsp" or an empty string. downloadVideo clears it only when it acts on an
	 * existing file, so a request made before the file exists stays pending.
	 */
	String pendingAction = "";
	/**
	 * Created with each activity, but onCreate registers it only in its non-empty branch.
	 */
	private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_video_layout);


		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);


		moreButton = findViewById(R.id.btnmore);

		//setup toolbar
		try {
			// getSupportActionBar returns null when the theme has no action bar. The catch
			// swallows that, so the screen still loads.
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle("Video");
		} catch (Exception e) {
            ;
        }

		videoView = findViewById(R.id.coverVideoView);

		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        // Horizontal layout for the recommendations row. It is attached to the RecyclerView only
        // after RecommendedVideosTask parses a reply.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		progressDialog = new ProgressDialog(this);



		titleView = findViewById(R.id.titleView);
		headingView = findViewById(R.id.txt1);


		Intent intent = getIntent();
		// Both "sposition" and "from" are needed. If either is missing, onCreate returns with the
		// layout shown, no video loaded and no receiver registered. A non-numeric "sposition"
		// throws NumberFormatException.
		if (intent.hasExtra("sposition")) {
			position = Integer.parseInt(intent.getStringExtra("sposition"));

			if (intent.hasExtra("from")) {
				source = intent.getStringExtra("from");
			} else {
				return;
			}
		} else {
			return;
		}

		ArrayList<VideoItem> arrayList = null;

		if (source.equals("home")) {
			arrayList = VideoListFragment.videos;
		} else if (source.equals("recomm")) {
			arrayList = recommendedVideos;
		} else {
			return;
		}
		videos = new ArrayList<VideoItem>(arrayList);

		// An empty source list shows a toast and finishes the activity; nothing below in this
		// method runs in that case.
		if (videos.isEmpty() || videos.size() == 0) {
			Toast.makeText(getApplicationContext(), "Try again later.", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// permitAll lets the blocking fetchUrl of the report run on the main thread without
			// StrictMode rejecting network access.
			if (android.os.Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			videoUrl = videos.get(position).getVideoUrl();
			titleView.setText(videos.get(position).getTitle());

			progressDialog.setMessage("Loading Video...");
			progressDialog.setIndeterminate(false);
			// The dialog covers the screen and the user cannot dismiss it while the video loads.
			progressDialog.setCancelable(false);
			progressDialog.show();
			try {
				// A failure to set the path or start playback is only logged; the listeners below
				// are still attached.
				videoView.setVideoPath(videoUrl);
				videoView.start();
			} catch (Exception e) {
				e.printStackTrace();
			}


			videoView.requestFocus();

			videoView.setOnPreparedListener(new VideoPreparedListener(this));

			videoView.setOnCompletionListener(new VideoCompletionListener(this));

			moreButton.setOnClickListener(new MoreOptionsListener(this));

			ImageButton downloadBtn = findViewById(R.id.btndw);
			downloadBtn.setOnClickListener(new ResetClickListener(this));


		}


	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(downloadReceiver);
		} catch (IllegalArgumentException e) {
			// the receiver is not registered when onCreate returned early
		}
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

	// blocking GET request, returns the response body
	String fetchUrl(String url) throws IOException {
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().url(url).build();
		return client.newCall(request).execute().body().string();
	}

	final boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	// shares the video when it is already on the device, otherwise queues its download
	final void downloadVideo() {
		// With no active network, the call does nothing at all, not even a toast.
		if (isNetworkAvailable()) {
			File directory = new File(Environment.getExternalStorageDirectory() + "/DP_Images/video");
			if (!directory.exists()) {
				directory.mkdirs();
			}
			String[] parts = videoUrl.split("/");
			// For example, a URL ending in "/clips/a1.mp4" gives the name "a1.mp4".
			fileName = parts[parts.length - 1];

			// An existing file is treated as the finished download and is acted on without being
			// downloaded again.
			if (new File(Environment.getExternalStorageDirectory() + "/DP_Images/video/" + fileName).exists()) {
				if (pendingAction.equals("Share")) {
					// Cleared before sharing, so the next tap does not share again.
					pendingAction = "";
					Uri uri;
					// From Lollipop on, when UtilityControl reports permission, the URI comes from
					// DocumentFile. Otherwise FileProvider maps the file under the
					// "<package>.provider" authority, which must be declared for the app.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && UtilityControl.hasPermission(getApplicationContext()).booleanValue()) {
						uri = android.support.v4.provider.DocumentFile.fromSingleUri(getApplicationContext(),
								Uri.parse(Environment.getExternalStorageDirectory() + "/DP_Images/video/" + fileName)).getUri();
					} else {
						uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider",
								new File(Environment.getExternalStorageDirectory() + "/DP_Images/video/" + fileName));
					}
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("video/*");
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(shareIntent, "Share Video using"));
				} else if (pendingAction.equals("Whsp")) {
					pendingAction = "";
					Uri uri;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && UtilityControl.hasPermission(getApplicationContext()).booleanValue()) {
						uri = android.support.v4.provider.DocumentFile.fromSingleUri(getApplicationContext(),
								Uri.parse(Environment.getExternalStorageDirectory() + "/DP_Images/video/" + fileName)).getUri();
					} else {
						uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider",
								new File(Environment.getExternalStorageDirectory() + "/DP_Images/video/" + fileName));
					}
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("video/*");
					// Targets the WhatsApp package directly. The read grant lets that app open the
					// content URI.
					shareIntent.setPackage("com.whatsapp");
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// Started without a chooser, so a missing app throws and the toast tells of it.
					try {
						startActivity(shareIntent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
					}
				} else {
					// With no pending action, an existing file only means the download has already
					// finished.
					Toast.makeText(this, "Download Complete.", Toast.LENGTH_SHORT).show();
				}
			} else {
				try {
					DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));
					// Allows mobile or Wi-Fi but not roaming, and keeps the notification after
					// completion. It writes to DP_Images/video under the same fileName that the
					// existence check above looks for.
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
							.setAllowedOverRoaming(false).setTitle("DP and Status")
							.setDescription("Downloading...")
							.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
							.setDestinationUri(Uri.fromFile(new File(directory, fileName)));
					downloadId = downloadManager.enqueue(request);
					// After enqueueing, the server is told of the download in the background. A "0"
					// reply or an IOException only shows a toast; the queued download stays.
					new DownloadCountTask().execute(UtilityControl.getSharedInstance().getBaseUrl()
							+ "dwvideolyrical.php?vid=" + videos.get(position).getVideoId());
				} catch (IllegalStateException | NullPointerException | ClassCastException e) {
					// A failure while building or enqueueing the request shows a retry toast.
					// downloadId and pendingAction keep their old values.
					Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}


	/**
	 * Sends the download count request of args[0] off the main thread, then toasts a failure.
	 */
	class DownloadCountTask extends AsyncTask<String, Void, String> {
		/**
		 * Runs on a worker thread, so the blocking fetchUrl stays off the main thread.
		 */
		@Override
		protected String doInBackground(String... args) {
			try {
				return fetchUrl(args[0]);
			} catch (IOException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Any other reply, including an empty body, counts as success and shows nothing.
			if (result == null || result.equals("0")) {
				Toast.makeText(SingleVideoActivity.this, "Try again later", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Fetches the JSON at args[0], rebuilds the shared recommendedVideos list from its "posts"
	 * array, and shows the result in the recycler row.
	 */
	public class RecommendedVideosTask extends
			AsyncTask<String, Void, String> {
		OkHttpClient httpClient = new OkHttpClient();

		@Override
		protected String doInBackground(String... args) {
			String result;
			Request.Builder uRequest = new Request.Builder();
			uRequest.url(args[0]);
			Request request = uRequest.build();
			try {
				// Any exception, not only IOException, turns into a null result.
				Response response = httpClient.newCall(request).execute();
				result = response.body().string();
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The shared list is emptied before parsing. A null reply therefore leaves it empty,
			// and a JSON error partway through leaves only the items read so far. Later "recomm"
			// launches copy that state.
			if (recommendedVideos != null) {
				recommendedVideos.clear();
			}

			if (result == null) {
				Log.e("Output :", "" + result);
			} else {
				try {

					JSONObject object = new JSONObject(result);

					JSONArray jsonData = object.getJSONArray("posts");
					// Each post needs video_title, video_link, video_id and video_dw. A missing
					// key throws JSONException. A non-numeric video_dw throws
					// NumberFormatException instead, which the catch below does not handle.
					for (int i = 0; i < jsonData.length(); i++) {
						JSONObject obj = (JSONObject) jsonData.get(i);
						VideoItem item = new VideoItem();
						item.setTitle(obj.getString("video_title")
								.toString());
						// The URL is the getVideoBaseUrl prefix plus the link plus ".mp4", e.g. link
						// "x1" gives prefix+"x1.mp4". The thumbnail uses ".jpg".
						item.setVideoUrl(UtilityControl.getSharedInstance().getVideoBaseUrl()
								+ obj.getString("video_link").toString()
								+ ".mp4");
						item.setThumbnailUrl(UtilityControl.getSharedInstance().getVideoBaseUrl()
								+ obj.getString("video_link").toString()
								+ ".jpg");
						item.setVideoId(obj
								.getString(
										"video_id")
								.toString());
						item.setDownloadCount(Integer.parseInt(obj
								.getString("video_dw")
								.toString()));
						// The index within this reply. It matches the item's index in
						// recommendedVideos, because the list was cleared first.
						item.setPosition(i);
						recommendedVideos.add(item);
					}

					// The heading and the adapter change only when at least one item was parsed.
					if (recommendedVideos.size() > 0 && recyclerView != null) {
						headingView.setText("Recommanded for you!!");
						RecommVideoAdapter ra = new RecommVideoAdapter(recommendedVideos, SingleVideoActivity.this);
						recyclerView.setAdapter(ra);
					}
                    recyclerView.setLayoutManager(layoutManager);
				} catch (final JSONException e) {
					Log.v("err:", e.getMessage());
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}


}
