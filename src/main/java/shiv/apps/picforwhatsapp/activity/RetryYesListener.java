/*
 * Dialog button handler for ListActivity. It ignores the dialog and the button id and only starts
 * the Wi-Fi settings screen, and nothing here reloads data.
 */
package shiv.apps.picforwhatsapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "YES" button of the no-connection dialog. It opens the system Wi-Fi settings screen.
 */
class RetryYesListener implements DialogInterface.OnClickListener {
    final ListActivity activity;

    RetryYesListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
