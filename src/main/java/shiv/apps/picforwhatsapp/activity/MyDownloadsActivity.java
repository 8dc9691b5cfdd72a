/*
 * Shows saved pictures and videos as two tabs over a ViewPager, opening on the tab index passed as
 * the "position" extra. onCreate sets up the black toolbar and status bar, shows a usage hint
 * controlled by two preference flags, and links the tabs to the pager. onPause marks the activity
 * as paused, so a later onStart offers a rate dialog until the isRated preference is true. The
 * screen is kept on while the activity lives.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.adapter.CategoryPagerAdapter;

public class MyDownloadsActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Tab labels; their length is also passed to the adapter as the page count.
     */
    CharSequence[] tabTitles = {"PICTURES", "VIDEOS"};
    TabLayout tabLayout;
    CategoryPagerAdapter pagerAdapter;
    ViewPager viewPager;
    Toolbar toolbar;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static MyDownloadsActivity instance;
    /**
     * Set in onPause and not reset in this class, so after the first pause every later onStart
     * calls showRateDialog.
     */
    boolean paused;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    int rateCount;
    SharedPreferences preferences;
    SharedPreferences.Editor prefsEditor;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_downloads);
        instance = this;
        // Coloring the status bar needs API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        this.toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // A failure while setting the back icon is ignored so the rest of setup still runs.
        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
        } catch (Exception e) {
        }
        viewPager = findViewById(R.id.pager);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        rateCount = preferences.getInt("rateCount", 0);
        prefsEditor = preferences.edit();
        // The hint is shown on the first two launches
        if (preferences.getBoolean("isFirstTime2", false)) {
            Snackbar.make(viewPager, "click on saved items to view or long click to get more options", Snackbar.LENGTH_LONG).show();
            prefsEditor.putBoolean("isFirstTime2", false);
            prefsEditor.commit();
        }
        // On the first launch isFirstTime2 is still false when the block above checks it, so only
        // this block shows the hint and sets isFirstTime2. On the second launch the block above
        // shows the hint and clears that flag, and this block is skipped.
        if (preferences.getBoolean("isFirstTime1", true)) {
            Snackbar.make(viewPager, "click on saved items to view or long click to get more options",
                    Snackbar.LENGTH_LONG).show();
            prefsEditor.putBoolean("isFirstTime1", false);
            prefsEditor.putBoolean("isFirstTime2", true);
            prefsEditor.commit();
        }
        // The adapter gets the two titles and their count, 2.
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), tabTitles, tabTitles.length, false);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tabLayout);
        try {
            // A missing extra gives tab 0, and any exception here is ignored, which leaves the
            // pager on its default page.
            int position = getIntent().getIntExtra("position", 0);
            viewPager.setCurrentItem(position);
        } catch (Exception e) {

        }
        // The link is made after the adapter is set and the page is chosen, so the tabs are built
        // from the adapter and mark the chosen page.
        tabLayout.setupWithViewPager(viewPager);
    }

    protected void onDestroy() {
        // Removes the keep-screen-on flag that onCreate added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    protected void onPause() {
        paused = true;
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        // Runs before super.onStart and only after a pause, so the first start never shows the
        // dialog.
        if (paused) {
            showRateDialog();
        }
        super.onStart();
    }

    private void showRateDialog() {
        // prefsEditor is assigned in onCreate, so this guard skips the dialog if onCreate has not
        // set it.
        if (prefsEditor == null) return;
        boolean rated = preferences.getBoolean("isRated", false);
        if (rated) return;
        // Each button listener gets this activity and the dialog.
        final android.app.Dialog rateDialog = new android.app.Dialog(this, R.style.CustomDialogTheme);
        View dialogContent = getLayoutInflater().inflate(R.layout.rate_dioloug, null);
        rateDialog.setContentView(dialogContent);
        dialogContent.findViewById(R.id.rlRate).setOnClickListener(new RateClickListener(this, rateDialog));
        dialogContent.findViewById(R.id.rlCancel).setOnClickListener(new DismissDownloadDialogListener(this,
                rateDialog));
        rateDialog.show();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
