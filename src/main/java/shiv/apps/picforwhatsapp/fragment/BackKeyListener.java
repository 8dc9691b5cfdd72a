/*
 * A key listener for SavedVideosFragment that uses the Back key to leave selection mode. It shows
 * the default menu group again, hides the edit group, clears the adapter's selection and consumes
 * the event.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.view.KeyEvent;
import android.view.View;

import shiv.apps.picforwhatsapp.R;

class BackKeyListener implements View.OnKeyListener {
    final SavedVideosFragment fragment;

    BackKeyListener(SavedVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key release is acted on, so one press is handled once; the matching ACTION_DOWN
        // returns false.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            // handle back button's click listener

            if (!fragment.inSelectionMode)
                return false;
            // Undoes what choosing select in ItemMenuClickListener set up.
            fragment.inSelectionMode = false;

            fragment.optionsMenu.setGroupVisible(R.id.defaultMenu, true);
            fragment.optionsMenu.setGroupVisible(R.id.editedMenu, false);

            fragment.adapter.clearSelection();
            return true;
        }
        return false;
    }
}
