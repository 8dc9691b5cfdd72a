/*
 * The main screen. On creation it asks for runtime permissions, records the screen size in
 * UtilityControl, makes the DP_Images photo and video folders on external storage, and sets up a
 * toolbar and a five-tab ViewPager whose titles are applied after TabLayout builds the tabs.
 * Exiting takes two Back presses within 3.5 seconds. The first press shows an ad dialog when
 * UtilityControl.adPicture is set and the adPackage app is absent, and a toast otherwise. An
 * options item opens MyDownloadsActivity.
 */
package shiv.apps.picforwhatsapp;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.github.ybq.android.spinkit.SpinKitView;

import in.shadowfax.proswipebutton.ProSwipeButton;

import java.io.File;

import shiv.apps.picforwhatsapp.activity.MyDownloadsActivity;
import shiv.apps.picforwhatsapp.adapter.UtilityControl;
import shiv.apps.picforwhatsapp.fragment.CategoryFragment;
import shiv.apps.picforwhatsapp.fragment.CategoryListFragment;
import shiv.apps.picforwhatsapp.fragment.GifListFragment;
import shiv.apps.picforwhatsapp.fragment.TrendingFragment;
import shiv.apps.picforwhatsapp.fragment.VideoListFragment;

public class MainActivity extends AppCompatActivity {
    /**
     * Points to the most recently created MainActivity; it is set in onCreate and never cleared in
     * this class.
     */
    public static MainActivity instance;
    int halfHeight;
    TabLayout tabLayout;
    /**
     * These two fields together track the double-press exit in onBackPressed.
     */
    int backPressCount = 0;
    long lastBackPress;
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;

        // On API 23 and above the request is asynchronous, and the answer arrives later in
        // onRequestPermissionsResult under code 11111.
        requestStoragePermissions();


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen size in pixels goes into static fields of UtilityControl; for example, 1080x1920
        // gives halfHeight 960.
        UtilityControl.screenWidth = displayMetrics.widthPixels;
        UtilityControl.screenHeight = displayMetrics.heightPixels;
        halfHeight = UtilityControl.screenHeight / 2;

        // mkdirs also creates the missing DP_Images parent, and the exists check skips folders
        // that are already present.
        File photoFolder = new File(Environment.getExternalStorageDirectory() + "/DP_Images/Photo");
        if (!photoFolder.exists()) {
            photoFolder.mkdirs();
        }
        File videoFolder = new File(Environment.getExternalStorageDirectory() + "/DP_Images/video");
        if (!videoFolder.exists()) {
            videoFolder.mkdirs();
        }
        //init tab
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Making the toolbar the action bar is what shows the menu inflated in
        // onCreateOptionsMenu.
        setSupportActionBar(toolbar);

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // let the window draw the system bar background
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);


        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager builds one tab per adapter page, so it must run before
        // setupTabTitles; otherwise getTabAt would return null.
        tabLayout.setupWithViewPager(viewPager);
        setupTabTitles();

    }

    /**
     * All five permissions are asked for at once with request code 11111. Below API 23 nothing is
     * requested at runtime.
     */
    private void requestStoragePermissions() {
        String[] permissions = (new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.SET_WALLPAPER"
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(permissions, 11111);
        }
    }

    //set tab titles
    private void setupTabTitles() {

        // Indexes 0–4 must follow the fragment order in TabPagerAdapter.getItem and its count of 5.
        tabLayout.getTabAt(0).setText("Popular");
        tabLayout.getTabAt(1).setText("DP");
        tabLayout.getTabAt(2).setText("Gif");
        tabLayout.getTabAt(3).setText("Video");
        tabLayout.getTabAt(4).setText("Status");

    }

    /**
     * Returns true when PackageManager finds the package; NameNotFoundException means it is not
     * installed.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Since lastBackPress starts at 0, the first press always resets the count. For example,
     * presses at 0 ms and 2000 ms give counts 1 and 2, and the second exits. Presses at 0 ms and
     * 5000 ms reset the count, so the second counts as 1 again.
     */
    @Override
    public void onBackPressed() {
        // A second press within the toast's time exits; a later one counts as a first press again.
        // The first press shows either the ad dialog or the toast.
        if (System.currentTimeMillis() - lastBackPress > 3500)
            backPressCount = 0;
        lastBackPress = System.currentTimeMillis();
        backPressCount++;
        if (backPressCount == 2)
            super.onBackPressed();
        else {
            // The dialog appears only when adPicture is non-null and non-empty and the package
            // named by adPackage is not installed.
            if (UtilityControl.adPicture != null && !UtilityControl.adPicture.isEmpty() &&
                    !isPackageInstalled(UtilityControl.adPackage)) {
                final Dialog dialog = new Dialog(MainActivity.this,//Context
                        R.style.CustomDialogTheme); // Style

                // Inflated with no parent because the dialog takes the view as its content below.
                View dialogView = getLayoutInflater().inflate(R.layout.ads_dialog, null);

                ImageView adsImage = dialogView.findViewById(R.id.imgads);
                ProSwipeButton swipeButton = dialogView.findViewById(R.id.awesome_btn);
                final SpinKitView spinner = dialogView.findViewById(R.id.spin_kit);

                //load ad img
                DrawableRequestBuilder requestBuilder = Glide.with(MainActivity.this).load(UtilityControl.adPicture);
                requestBuilder.fitCenter();
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestBuilder.crossFade();
                // The listener hides the spinner once the image arrives or fails.
                requestBuilder.listener(new ImageLoadListener(MainActivity.this, spinner));
                requestBuilder.into(adsImage);

                dialog.setContentView(dialogView);
                // Taps on the ad image and swipes on the button both go to listeners that receive
                // this dialog.
                dialogView.findViewById(R.id.imgads).setOnClickListener(new AdClickListener(MainActivity.this, dialog));

                swipeButton.setOnSwipeListener(new SwipeDialogListener(MainActivity.this, dialog));

                dialog.show();

            } else
                Toast.makeText(getApplicationContext(), "Press back again to Exit.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_mydw is handled here; other items fall through to the superclass.
        if (item.getItemId() == R.id.action_mydw) {
            startActivity(new Intent(this, MyDownloadsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to the request made in requestStoragePermissions, which carry code 11111,
        // are examined.
        if (requestCode == 11111) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // Permission not Granted
                    break;
                }
            }
        }
    }


    /**
     * FragmentPagerAdapter keeps each created fragment in the FragmentManager and calls getItem
     * only for a position that has no fragment yet.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {

                case 0:
                    return new TrendingFragment();
                case 1:
                    return new CategoryFragment();
                case 2:
                    return new GifListFragment();
                case 3:
                    return new VideoListFragment();
                case 4:
                    return new CategoryListFragment();

            }
            // Reached only for positions outside 0–4, which getCount keeps the ViewPager from
            // requesting.
            return null;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem and of titles in setupTabTitles.
            return 5;
        }
    }
}
