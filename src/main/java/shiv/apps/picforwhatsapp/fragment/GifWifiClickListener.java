/*
 * Opens the system Wi-Fi settings screen from the no-connection dialog's positive button. The
 * intent is started through the fragment, so the fragment must still be attached to an activity
 * when the button is tapped.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class GifWifiClickListener implements DialogInterface.OnClickListener {
    final GifListFragment fragment;

    GifWifiClickListener(GifListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
        fragment.startActivity(i);
    }
}
