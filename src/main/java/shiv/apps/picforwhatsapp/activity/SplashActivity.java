/*
 * Launcher screen that shows its layout, then posts a SplashRedirectTask to a Handler on the main
 * thread, to run once after 1500 ms.
 */
package shiv.apps.picforwhatsapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import shiv.apps.picforwhatsapp.R;

/**
 * Launcher: shows the splash, then SplashRedirectTask opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new SplashRedirectTask(this), 1500);
    }
}
