/*
 * Toggles the like state of the status shown by the owning fragment. The local favorites store,
 * keyed by caption, decides the direction, and the listener calls the server's statuslike.php
 * endpoint through the fragment's downloadText. Only a reply of exactly "1" updates the favorites
 * store, the like button's icon and tag, the shared statusTexts entry at the fragment's index, and
 * the like label in SinglestatusActivity. A reply of "0" shows a retry toast, and any other reply
 * changes nothing.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.activity.SinglestatusActivity;
import shiv.apps.picforwhatsapp.adapter.UtilityControl;

class LikeClickListener implements View.OnClickListener {
    final StatusItemFragment fragment;

    LikeClickListener(StatusItemFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // Entry fields are split on ']': field 0 is sent as the status id, 1 is the caption, 2 the
        // like count and 3 the type. The favorite lookup gets the caption alone, so it cannot tell
        // apart two statuses that share a caption.
        boolean isFavorite = this.fragment.isFavorite(this.fragment.statusEntry.split("]")[1]);
        try {
            if (isFavorite) {
                // The query reads likestatus=dislike. Field 3, the status type, is sent as statustype.
                this.fragment.pendingStatus = this.fragment.downloadText(UtilityControl.getSharedInstance().getBaseUrl() + "statuslike.php?statusid=" + this.fragment.statusEntry.split("]")[0] + "&likestatus=" + "disl" + "ike&" + "statustype=" + this.fragment.statusEntry.split("]")[3]);
                // The reply is compared exactly, so a "1" followed by a newline or spaces counts
                // as neither success nor failure, and the click then has no visible effect.
                if (this.fragment.pendingStatus.equals("1")) {
                    // Removal is keyed by caption, matching the lookup that chose this branch.
                    this.fragment.favoritesStore.removeFavorite(this.fragment.getActivity(), this.fragment.statusEntry.split("]")[1]);
                    Toast.makeText(this.fragment.getContext(), this.fragment.getActivity().getResources().getString(R.string.remove_like), Toast.LENGTH_SHORT).show();
                    this.fragment.likeButton.setImageResource(R.drawable.fabline);
                    // The tag records the button state: "border" after an unlike, "fill" after a
                    // like.
                    this.fragment.likeButton.setTag("border");
                    // Field 2 is the like count. For example, "12]Hello]7]text" becomes
                    // "12]Hello]6]text". A non-integer throws NumberFormatException, which is not
                    // caught here.
                    StatusItemFragment.statusTexts.set(this.fragment.index, this.fragment.statusEntry.split("]")[0] + "]" + this.fragment.statusEntry.split("]")[1] + "]" + String.valueOf(Integer.parseInt(this.fragment.statusEntry.split("]")[2]) - 1) + "]" + this.fragment.statusEntry.split("]")[3]);
                    // The entry is re-read from the shared list so the next click parses the new
                    // count. statusEntry and statusTexts must stay in step, or a later toggle
                    // would start from a stale count.
                    this.fragment.statusEntry = StatusItemFragment.statusTexts.get(this.fragment.index);
                    // The static setter updates the label, for example "6 Likes" after the count
                    // drops from 7.
                    SinglestatusActivity.setLikeText(this.fragment.statusEntry.split("]")[2] + " Likes");
                } else if (this.fragment.pendingStatus.equals("0")) {
                    Toast.makeText(this.fragment.getActivity(), "Try again later", Toast.LENGTH_SHORT).show();
                }
            } else {
                // This branch sends likestatus=likes. Field 3 is again sent as statustype.
                this.fragment.pendingStatus = this.fragment.downloadText(UtilityControl.getSharedInstance().getBaseUrl() + "statuslike.php?statusid=" + this.fragment.statusEntry.split("]")[0] + "&likestatus=" + "lik" + "es&" + "statustype=" + this.fragment.statusEntry.split("]")[3]);
                if (this.fragment.pendingStatus.equals("1")) {
                    // Added under the caption, so the next click takes the unlike branch.
                    this.fragment.favoritesStore.addFavorite(this.fragment.getActivity(), this.fragment.statusEntry.split("]")[1]);
                    Toast.makeText(this.fragment.getContext(), this.fragment.getActivity().getResources().getString(R.string.add_like), Toast.LENGTH_SHORT).show();
                    this.fragment.likeButton.setImageResource(R.drawable.fabfill);
                    this.fragment.likeButton.setTag("fill");
                    // Count plus one. For example, "12]Hello]7]text" becomes "12]Hello]8]text".
                    StatusItemFragment.statusTexts.set(this.fragment.index, this.fragment.statusEntry.split("]")[0] + "]" + this.fragment.statusEntry.split("]")[1] + "]" + String.valueOf(Integer.parseInt(this.fragment.statusEntry.split("]")[2]) + 1) + "]" + this.fragment.statusEntry.split("]")[3]);
                    // The same re-read as the unlike branch keeps statusEntry equal to the stored
                    // entry with the raised count.
                    this.fragment.statusEntry = StatusItemFragment.statusTexts.get(this.fragment.index);
                    SinglestatusActivity.setLikeText(this.fragment.statusEntry.split("]")[2] + " Likes");
                } else if (this.fragment.pendingStatus.equals("0")) {
                    Toast.makeText(this.fragment.getContext(), "Try again later", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (IOException e) {
            Log.e("LIKE", e.getMessage());
        }
    }
}
