/*
 * Download-button handler for SingleDPactivity's currentItem, a "]"-separated string. It passes
 * the second field to downloadImage and sends the first field as statusid to dwupdate.php under
 * getBaseUrl(). It keeps the reply in downloadStatus, and on success writes the raised count back
 * into items, currentItem and downloadText, then offers an interstitial.
 */
package shiv.apps.picforwhatsapp.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import shiv.apps.picforwhatsapp.adapter.UtilityControl;

class DownloadClickListener implements View.OnClickListener {
    final SingleDPactivity activity;

    DownloadClickListener(SingleDPactivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Field 1 goes to downloadImage before the server call, so it runs whatever the reply is.
        this.activity.downloadImage(this.activity.currentItem.split("]")[1]);
        try {
            // fetchUrlContent returns the reply text itself, so this handler waits for it; an
            // IOException skips every update below and is only logged.
            this.activity.downloadStatus = this.activity.fetchUrlContent(UtilityControl.getSharedInstance().getBaseUrl() + "dwupdate.php?statusid=" + this.activity.currentItem.split("]")[0]);
            // Only "1" bumps the stored count at startPosition; "0" shows a toast, and any other
            // reply does nothing. Example: 7]x]4]t becomes 7]x]5, without the fourth field.
            if (this.activity.downloadStatus.equals("1")) {
                this.activity.items.set(this.activity.startPosition, this.activity.currentItem.split("]")[0] + "]" + this.activity.currentItem.split("]")[1] + "]" + String.valueOf(Integer.parseInt(this.activity.currentItem.split("]")[2]) + 1));
                // currentItem is re-read from items, so later clicks build on the raised count.
                this.activity.currentItem = this.activity.items.get(this.activity.startPosition);
                this.activity.downloadText.setText(this.activity.currentItem.split("]")[2] + " Download");
                UtilityControl.getInstance().showInterstitialIfReady();
            } else if (this.activity.downloadStatus.equals("0")) {
                Toast.makeText(this.activity, "Try again later", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            Log.e("LIKE", e.getMessage());
        }
    }
}
