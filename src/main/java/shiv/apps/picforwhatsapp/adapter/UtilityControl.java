/*
 * Application class that runs startup checks, sets up ads and offers static helpers used across
 * the app. onCreate compares a value decoded from three config parts with the package name and
 * checks the signing signature against an entry from the native library, showing a tamper notice
 * when either differs. It then publishes itself as the shared instance, initialises AdMob and
 * loads the first interstitial. encodedValues is filled from the native library during
 * construction; entry 3 holds the expected signature text, and entries 0 to 2 hold Base64 text
 * returned by the three base URL getters.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.config.ConfigKeyB;
import shiv.apps.picforwhatsapp.data.ConfigKeyA;
import shiv.apps.picforwhatsapp.security.TamperNotifier;
import shiv.apps.picforwhatsapp.util.ConfigKeyC;
import shiv.apps.picforwhatsapp.util.ConfigStringHelper;

/**
 * Application subclass holding the shared screen size, the interstitial ad with its click and
 * bind counters, the custom ad and the values from the native library.
 */
public class UtilityControl extends Application {

   /**
    * The field initialiser runs during construction, before onCreate, and calls the native method,
    * so the static block must already have loaded the library; the LinkedList is a mutable copy of
    * the native array.
    */
   public List<String> encodedValues = new LinkedList<>(Arrays.asList(stringFromJNI()));


    /**
     * These default to 0 until set; while the screen size is still 0, ImageGridAdapter uses 720 by
     * 1280 instead.
     */
    public static int screenWidth, screenHeight, dpClickCount, videoBindCount;

    public static String adPicture,adPackage,adName;
    /**
     * Set in onCreate only after the checks, so getInstance returns null before that point.
     */
    private static UtilityControl instance;
    private InterstitialAd interstitialAd;

    // returns the instance of this class
    public static UtilityControl getInstance() {
        return instance;
    }
    public static synchronized UtilityControl getSharedInstance() {             // return the instance of this class outside this context
        return instance;
    }

    /**
     * Reads a stored flag only and asks the system nothing, so it is true only after "permission"
     * has been saved as true in the "storage" preferences.
     */
    public static Boolean hasPermission(Context context){
        return context.getSharedPreferences("storage",Context.MODE_PRIVATE).getBoolean("permission",false);
    }

    public static void refreshMediaStore(Context context,File file,String type){
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT){
            if(type.equals("video/*")){
                context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,MediaStore.Video.Media.DATA+"= ?",
                        new String[]{file.getAbsolutePath()});
            }
            else{
                context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,MediaStore.Images.Media.DATA+"= ?",
                        new String[]{file.getAbsolutePath()});
            }

        }
        else{
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
        }
    }

    public static boolean isPackageInstalled(String packagename) {
        // Goes through instance, so a call before onCreate has run throws NullPointerException.
        PackageManager pm = UtilityControl.getInstance().getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    public static void setDpClickCount(int value) {
        dpClickCount = value;
    }

    public static int getDpClickCount() {
        return dpClickCount;
    }

    public static void setVideoBindCount(int value) {
        videoBindCount = value;
    }

    public static int getVideoBindCount(){
        return videoBindCount;
    }

    // **************************************** Security Function **************************************  //


    private void showTamperAlert(){
        TamperNotifier tamperNotifier= new TamperNotifier(encodedValues);
        tamperNotifier.show();
    }



    // compares the installed signature with the expected one from the native library
    public void verifySignature() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is compared, as the text from toCharsString.
            String signatures = packageInfo.signatures[0].toCharsString();
            String base64Encoded = encodedValues.get(3);
            if (!signatures.equals(base64Encoded)) {
                showTamperAlert();
            }

        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is treated the same as a mismatched signature.
            showTamperAlert();
        }
    }

    public String getBaseUrl(){
       // Decodes entry 0 with the default charset; get throws IndexOutOfBoundsException if the
       // native array returned no entries.
       return new String(Base64.decode(encodedValues.get(0), Base64.DEFAULT));
    }
    public String getImageBaseUrl(){
        return new String(Base64.decode(encodedValues.get(1), Base64.DEFAULT));
    }
    public String getVideoBaseUrl(){
        return new String(Base64.decode(encodedValues.get(2), Base64.DEFAULT));
    }

    // **************************************** Ad Functions **************************************    //


    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // interstitialAd must already be created, which onCreate does before its own call here.
        interstitialAd.loadAd(adRequest);
    }

    public void showInterstitialIfReady() {
        // Does nothing while interstitialAd is null or not loaded.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    // ************************************** onCreate Method ***************************************** //

    @Override
    public void onCreate() {

        super.onCreate();

        // The three parts are joined in A, B, C order before decoding, and the result has to equal
        // the package name.
        String decValue = ConfigStringHelper.decode(ConfigKeyA.value + ConfigKeyB.value + ConfigKeyC.value);
        if (!decValue.equals(getPackageName())) {
            showTamperAlert();
        }
        verifySignature();

        // Assigned after the checks, so nothing run during them can reach this object through
        // getInstance.
        UtilityControl.instance = this;


        MobileAds.initialize(this, getString(R.string.app_id));                                   // initialize AdMob    .
        interstitialAd = new InterstitialAd(this);                                                                 // Ad object
        interstitialAd.setAdUnitId(getString(R.string.intertitial));
        interstitialAd.setAdListener(new InterstitialAdListener(this));
        // Starts loading the first ad; showInterstitialIfReady does nothing until this load has
        // finished.
        loadInterstitialAd();
    }


    public native String[] stringFromJNI();

    static {
        // Runs when the class is initialised, which comes before any instance's field initialiser
        // calls stringFromJNI.
        System.loadLibrary("native-lib");
    }
}
