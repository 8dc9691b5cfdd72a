/*
 * Opens MainActivity from the splash screen, then finishes the splash activity so the Back button
 * does not return to it.
 */
package shiv.apps.picforwhatsapp.activity;

import android.content.Intent;

import shiv.apps.picforwhatsapp.MainActivity;

class SplashRedirectTask implements Runnable {
    final SplashActivity activity;

    SplashRedirectTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
