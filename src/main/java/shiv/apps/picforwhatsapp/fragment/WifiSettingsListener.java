/*
 * Answers "YES" on the fragment's no-connection dialog by opening the system Wi-Fi settings
 * screen. The fragment starts the activity, and `which` is ignored.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsListener implements DialogInterface.OnClickListener {
    final VideoListFragment videoFragment;

    WifiSettingsListener(VideoListFragment fragment) {
        this.videoFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        videoFragment.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
