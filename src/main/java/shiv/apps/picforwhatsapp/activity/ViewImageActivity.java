/*
 * Full-screen viewer over the saved pictures. PicturePagerAdapter makes one Glide-loaded ImageView
 * per entry of the shared list, and a tap on a page toggles the control bar. The slideshow is a
 * java.util.Timer running a SlideshowTimerTask built from this activity; every start makes a new
 * pair and stop cancels both. The download button opens a confirm dialog whose listeners get this
 * activity and the dialog, and DownloadTask copies a picture file in the background and reports by
 * toast.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.fragment.SavedPicturesFragment;
import shiv.apps.picforwhatsapp.util.ImageItem;

/**
 * Pager over the saved pictures, opened at the "position" extra. The slideshow starts at once when
 * the "play" extra is true. A tap on a picture shows or hides the controls.
 */
public class ViewImageActivity extends AppCompatActivity {
    ViewPager viewPager;
    /**
     * The same list object as SavedPicturesFragment.pictures, not a copy.
     */
    ArrayList<ImageItem> items;
    /**
     * Index of the shown page: set from the position extra, then by every onPageSelected.
     */
    int currentPosition;
    /**
     * items.size() taken once in onCreate; unlike getCount, it does not follow later changes to
     * the shared list.
     */
    int imageCount;
    /**
     * Null until the first startSlideshow, which is why onDestroy checks it; each start replaces
     * it.
     */
    Timer slideshowTimer;
    SlideshowTimerTask slideshowTask;
    View startButton, stopButton;
    /**
     * Follows the shuffle checkbox; false until the box is checked.
     */
    boolean shuffle;
    Random random;
    View controlBar;
    View overlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        // Taken from the fragment's static field, so the fragment must have filled it before this
        // screen opens.
        items = SavedPicturesFragment.pictures;
        imageCount = items.size();
        random = new Random();

        controlBar = findViewById(R.id.controlBar);
        overlayView = findViewById(R.id.overlayView);
        startButton = findViewById(R.id.btnStart);
        stopButton = findViewById(R.id.btnStop);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PicturePagerAdapter());
        // false keeps the default drawing order of pages; FadePageTransformer gets this activity.
        viewPager.setPageTransformer(false, new FadePageTransformer(this));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });
        // Set here as well as by the listener; with no extra the viewer opens on page 0.
        currentPosition = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(currentPosition);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSlideshow();
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSlideshow();
            }
        });
        ((CheckBox) findViewById(R.id.chkShuffle)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shuffle = isChecked;
            }
        });
        findViewById(R.id.btnDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloadDialog();
            }
        });

        // Checked last, after the buttons and control bar are found, since startSlideshow changes
        // their visibility.
        if (getIntent().getBooleanExtra("play", false)) {
            startSlideshow();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer thread would otherwise keep turning the pages of a closed screen.
        if (slideshowTimer != null) {
            slideshowTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * A cancelled Timer cannot be scheduled again, so each start makes a new timer and task. The
     * first page turn comes after 3000 ms, then one every 3000 ms.
     */
    void startSlideshow() {
        slideshowTimer = new Timer();
        slideshowTask = new SlideshowTimerTask(this);
        slideshowTimer.schedule(slideshowTask, 3000, 3000);
        startButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        // Controls are hidden on every start, including the one from the play extra.
        hideControls();
    }

    /**
     * Needs a prior startSlideshow, since it cancels the current timer and task directly; it only
     * swaps the buttons back and leaves the controls as they are.
     */
    void stopSlideshow() {
        slideshowTimer.cancel();
        slideshowTask.cancel();
        startButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.GONE);
    }

    /**
     * The control bar shows at once and fades in; the overlay follows when the fade ends.
     */
    void showControls() {
        controlBar.setVisibility(View.VISIBLE);
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        // 300 ms, matching the fade-out in hideControls.
        fadeIn.setDuration(300);
        fadeIn.setAnimationListener(new ShowViewAnimationListener(this));
        controlBar.startAnimation(fadeIn);
    }

    /**
     * The control bar goes at once and fades out; the overlay goes when the fade ends.
     */
    void hideControls() {
        controlBar.setVisibility(View.GONE);
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(new HideViewAnimationListener(this));
        controlBar.startAnimation(fadeOut);
    }

    /**
     * Builds a themed dialog from dialog_view_confirm, the layout the video viewer also uses for
     * delete, and sets its message here; both buttons' listeners get this activity and the dialog.
     */
    void showDownloadDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        // Inflated with no parent, so layout_ attributes on the layout's root are ignored.
        View dialogContent = getLayoutInflater().inflate(R.layout.dialog_view_confirm, null);
        dialog.setContentView(dialogContent);
        ((TextView) dialogContent.findViewById(R.id.tvMessage)).setText("Download this picture?");
        dialogContent.findViewById(R.id.btnYes).setOnClickListener(new ConfirmDownloadListener(this, dialog));
        dialogContent.findViewById(R.id.btnNo).setOnClickListener(new DismissDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * One page per saved picture, loaded from its file.
     */
    class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the list size on every call, so the pager follows the shared list rather than
            // imageCount.
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, as instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView for every page; destroyItem takes it out of the container when the
            // pager drops it.
            ImageView imageView = new ImageView(ViewImageActivity.this);
            // Glide loads and decodes the file off the main thread and sets the image when ready.
            Glide.with(ViewImageActivity.this).load(new File(items.get(position).path)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar's visibility is the toggle state: visible hides, anything else
                    // shows.
                    if (controlBar.getVisibility() == View.VISIBLE) {
                        hideControls();
                    } else {
                        showControls();
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Copies the named picture into DP_Images/Photo under its own file name. A file of that name
     * already there is left as it is.
     */
    class DownloadTask extends AsyncTask<Void, Void, String> {
        /**
         * Source file path; its name part also names the copy.
         */
        String path;

        DownloadTask(String path) {
            this.path = path;
        }

        @Override
        protected String doInBackground(Void... params) {
            File source = new File(path);
            // Example: /a/b/pic.jpg is copied to DP_Images/Photo/pic.jpg under external storage.
            // The folder is not made here; if it is missing, opening the output fails and the task
            // reports "Download failed".
            File target = new File(Environment.getExternalStorageDirectory() + "/DP_Images/Photo", source.getName());
            if (target.exists()) {
                return "Picture already downloaded";
            }
            try {
                InputStream in = new FileInputStream(source);
                OutputStream out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int count;
                // Copies in 8192-byte chunks until read returns -1 at end of file.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                in.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "Download failed";
            }
            return "Picture downloaded to DP_Images/Photo";
        }

        @Override
        protected void onPostExecute(String message) {
            // Runs on the main thread with the message from doInBackground.
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
