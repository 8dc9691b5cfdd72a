/*
 * Handles taps on a status row. Every third tap requests an interstitial ad. Each tap then starts
 * SinglestatusActivity for a result, passing the tapped position as a string and the category
 * name.
 */
package shiv.apps.picforwhatsapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import shiv.apps.picforwhatsapp.adapter.UtilityControl;

class StatusItemClickListener implements AdapterView.OnItemClickListener {
    final statuslistActivity.StatusLoadTask loader;

    StatusItemClickListener(statuslistActivity.StatusLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // clickCount lives on the activity, so it counts taps across rows: 1, 2, then 3 shows the
        // ad and resets it to 0.
        this.loader.owner.clickCount++;
        if (this.loader.owner.clickCount == 3) {
            UtilityControl.getSharedInstance().showInterstitialIfReady();
            this.loader.owner.clickCount = 0;
        }
        String sendposition = String.valueOf(position);
        Intent sIntent = new Intent(this.loader.owner, SinglestatusActivity.class);
        sIntent.putExtra("sposition", sendposition);
        sIntent.putExtra("catname", this.loader.owner.categoryName);
        this.loader.owner.startActivityForResult(sIntent, 0);
    }
}
