/*
 * Shows the statuses of one category in a ViewPager, starting at the tapped one, and attaches
 * helper listeners to three buttons and to page changes. onCreate shares statuslistActivity's list
 * through the static statusPaths and loads three style modes from default shared preferences into
 * static fields. It then builds the pager with its adapter and page helper. A slideshow uses a
 * Handler, a Runnable and a Timer, which onDestroy cancels.
 */
package shiv.apps.picforwhatsapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Timer;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.adapter.StatusPagerAdapter;
import shiv.apps.picforwhatsapp.helper.StatusPageHelper;

public class SinglestatusActivity extends AppCompatActivity implements Animation.AnimationListener {
    /**
     * Not a copy: onCreate points it at statuslistActivity.statusItems, so both names refer to the
     * same list.
     */
    public static ArrayList<String> statusPaths;
    int position;
    int startPosition;
    String category;
    /**
     * Static, so each instance overwrites the value every other reader sees. onCreate replaces
     * these defaults with the saved preferences, which fall back to the same defaults.
     */
    public static String bgColorMode;
    public static String styleMode;
    public static String sizeMode;
    /**
     * Static, so it holds the view of the most recently created instance. setLikeText throws
     * NullPointerException if no instance has run onCreate yet.
     */
    public static TextView likeView;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ViewPager viewPager;
    StatusPagerAdapter pagerAdapter;
    StatusPageHelper pageHelper;
    ImageButton fontButton;
    ImageButton colorButton;

    int statusCount;
    TextView slideCounter;

    Handler handler;
    int currentIndex = 0;
    Runnable slideRunnable;
    Timer slideTimer;
    final long initialDelay = 500;
    final long slideInterval = 3000;
    ImageButton slideButton;
    String extraText;

    public static void setLikeText(String text) {
        likeView.setText(text);
    }

    static {
        statusPaths = new ArrayList<>();
        bgColorMode = "random";
        styleMode = "normal";
        sizeMode = "medium";
    }

    /**
     * Multiplies dp by the screen density; for example, 2 dp at density 3.0 gives 6.0 px.
     */
    public static float dpToPx(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_status_layout);

        viewPager = findViewById(R.id.viewPager);

        likeView = findViewById(R.id.txtlike);
        slideCounter = findViewById(R.id.txtslide);


        slideButton = findViewById(R.id.btn_slide);
        fontButton = findViewById(R.id.btn_font);
        colorButton = findViewById(R.id.btn_color);

        AdView mAdView = findViewById(R.id.adBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Intent intent = getIntent();
        // A missing "sposition" extra reaches parseInt as null and throws NumberFormatException.
        position = Integer.parseInt(intent.getStringExtra("sposition"));
        startPosition = position;
        category = intent.getStringExtra("catname");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }


        //setup toolbar
        try {
            // The title is the "catname" extra. If there is no action bar, the catch below ignores
            // the failure.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(category);
        } catch (Exception e) {
        }


        statusPaths = statuslistActivity.statusItems;

        // An empty list shows a toast, finishes and returns before prefs, handler or timer exist.
        // This is why onDestroy checks slideTimer for null.
        if (statusPaths.isEmpty() || statusPaths.size() == 0) {
            Toast.makeText(getApplicationContext(), "Try again later.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        bgColorMode = prefs.getString("changebgcolor", "random");
        styleMode = prefs.getString("changestyle", "normal");
        sizeMode = prefs.getString("changesize", "medium");



        prefsEditor = prefs.edit();


        statusCount = statusPaths.size();

        handler = new Handler();
        slideRunnable = new SlideshowTimer(this);
        slideTimer = new Timer();


        // The adapter gets a 2 dp size converted to pixels and the page count as it stands now.
        pagerAdapter = new StatusPagerAdapter(getSupportFragmentManager(), dpToPx(2, this), statusPaths.size());
        pageHelper = new StatusPageHelper(viewPager, pagerAdapter);
        pageHelper.setEnabled(true);


        viewPager.setAdapter(pagerAdapter);
        // false keeps the normal page drawing order; pageHelper applies the per-page transform.
        viewPager.setPageTransformer(false, pageHelper);

        // Set after the adapter so the pager opens at the tapped status.
        viewPager.setCurrentItem(position);


        viewPager.addOnPageChangeListener(new StatusPageChangeListener(this));


        colorButton.setOnClickListener(new BackgroundDialogListener(this));


        fontButton.setOnClickListener(new FontDialogListener(this));


        slideButton.setOnClickListener(new SlideShowClickListener(this));

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slideshow ends with the page: its timer thread and the slides already posted.
        if (slideTimer != null) {
            slideTimer.cancel();
            handler.removeCallbacksAndMessages(null);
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
}
