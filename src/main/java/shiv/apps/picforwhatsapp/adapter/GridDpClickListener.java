/*
 * Handles a tap on a grid picture. It advances the shared DP click counter in UtilityControl and
 * asks for an interstitial on every third tap. It then opens SingleDPactivity, passing the
 * position as a string plus the DpGridAdapter's category name, category id and source fragment as
 * extras.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.content.Intent;
import android.view.View;

import shiv.apps.picforwhatsapp.activity.SingleDPactivity;

class GridDpClickListener implements View.OnClickListener {
    final DpGridAdapter adapter;
    final int position;

    GridDpClickListener(DpGridAdapter dpGridAdapter, int i) {
        adapter = dpGridAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        UtilityControl.setDpClickCount(UtilityControl.getDpClickCount() + 1);
        if (UtilityControl.getDpClickCount() == 3) {
            UtilityControl.setDpClickCount(0);
            UtilityControl.getSharedInstance().showInterstitialIfReady();
        }
        Intent intent = new Intent(view.getContext(), SingleDPactivity.class);
        intent.putExtra("sposition", String.valueOf(position));
        intent.putExtra("catname", adapter.catName);
        intent.putExtra("catid", adapter.catId);
        intent.putExtra("fromFrag", adapter.fromFragment);
        view.getContext().startActivity(intent);
    }
}
