/*
 * Handles the Back key for the saved-pictures fragment. When the fragment is in edit mode, it
 * turns edit mode off, shows the default menu group instead of the edit group, and clears the
 * adapter's selection, working directly on the fragment's editMode, optionsMenu and adapter
 * fields. Otherwise it leaves the key alone.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.view.KeyEvent;
import android.view.View;

import shiv.apps.picforwhatsapp.R;

class PicturesBackKeyListener implements View.OnKeyListener {
    final SavedPicturesFragment fragment;

   PicturesBackKeyListener(SavedPicturesFragment savedPicturesFragment){
        this.fragment = savedPicturesFragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Acts only on ACTION_UP of KEYCODE_BACK; the down event and other keys pass
        // through.
        if (keyEvent.getAction() != KeyEvent.ACTION_UP || i != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Outside edit mode the key is not consumed, so normal back navigation happens.
        if (!this.fragment.editMode) {
            return false;
        }
        // Clearing the flag first means the next Back press finds edit mode off and falls through
        // to normal navigation.
        this.fragment.editMode = false;
        // The two groups are switched together, so the toolbar goes back to the default actions
        // and the edit-only actions disappear.
        this.fragment.optionsMenu.setGroupVisible(R.id.defaultMenu, true);
        this.fragment.optionsMenu.setGroupVisible(R.id.editedMenu, false);
        // Returning true consumes back to leave edit mode instead of leaving the screen.
        this.fragment.adapter.clearSelection();
        return true;
    }
}
