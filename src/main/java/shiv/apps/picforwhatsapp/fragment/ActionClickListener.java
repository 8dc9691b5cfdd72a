/*
 * Click handler that asks the owning status fragment to save its status image. If saveStatusImage
 * returns true, it asks the shared UtilityControl instance to show an interstitial if one is
 * ready; otherwise it shows a short retry toast.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.view.View;
import android.widget.Toast;

import shiv.apps.picforwhatsapp.adapter.UtilityControl;

class ActionClickListener implements View.OnClickListener {
        final StatusItemFragment fragment;

        ActionClickListener(StatusItemFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            // Only the boolean result chooses the branch, and an exception thrown by
            // saveStatusImage is not caught here.
            if (this.fragment.saveStatusImage()) {
                UtilityControl.getSharedInstance().showInterstitialIfReady();
            } else {
                Toast.makeText(this.fragment.getContext(), "Try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }
