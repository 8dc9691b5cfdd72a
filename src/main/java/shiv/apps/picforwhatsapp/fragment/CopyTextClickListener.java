/*
 * Copies the caption of the owning fragment's status entry to the system clipboard and confirms
 * with a toast. The caption is also stored in the fragment's shared pendingCaption field.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

class CopyTextClickListener implements View.OnClickListener {
        final StatusItemFragment fragment;

        CopyTextClickListener(StatusItemFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            // Field 1 of the ']'-separated entry is the caption, so "12]Hello]7]text" gives
            // "Hello". An entry with no ']' throws ArrayIndexOutOfBoundsException.
            this.fragment.pendingCaption = this.fragment.statusEntry.split("]")[1];
            int sdk = Build.VERSION.SDK_INT;
            // Below Honeycomb nothing is copied and no toast appears, though pendingCaption is
            // still updated.
            if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                ClipData clip = ClipData.newPlainText("Copied Text", this.fragment.pendingCaption);
                if (clip.toString() != "") {
                    ((ClipboardManager) this.fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
                    Toast.makeText(this.fragment.getContext(), "Text Copied",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
