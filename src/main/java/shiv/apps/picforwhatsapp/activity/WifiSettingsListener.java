/*
 * Positive button handler of statuslistActivity's no-connection dialog that opens the system Wi-Fi
 * settings screen; nothing here reloads the list on return.
 */
package shiv.apps.picforwhatsapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsListener implements DialogInterface.OnClickListener {
    final statuslistActivity activity;

    WifiSettingsListener(statuslistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
