package shiv.apps.picforwhatsapp.fragment;

import android.view.View;
import android.widget.Toast;

import shiv.apps.picforwhatsapp.adapter.UtilityControl;

/**
 * Saves the current status image. The interstitial is offered only after a successful save.
 */
class ActionClickListener implements View.OnClickListener {
        final StatusItemFragment fragment;

        ActionClickListener(StatusItemFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            if (this.fragment.saveStatusImage()) {
                UtilityControl.getSharedInstance().showInterstitialIfReady();
            } else {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.fragment.getContext(), "Try again later.", 0).show();
            }
        }
    }
