/*
 * Opens SingleDPactivity for the recommended picture at the index fixed when the row was bound,
 * passing it as the string extra sposition along with the category name, id and source fragment.
 * Before that it advances the DP click counter that GridDpClickListener also uses; every third tap
 * resets the counter to 0 and asks for an interstitial.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.content.Intent;
import android.view.View;

import shiv.apps.picforwhatsapp.activity.SingleDPactivity;

class RecommDpClickListener implements View.OnClickListener {
    final RecommDpAdapter adapter;
    final int position;

    RecommDpClickListener(RecommDpAdapter recommDpAdapter, int i) {
        this.adapter = recommDpAdapter;
        this.position = i;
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
