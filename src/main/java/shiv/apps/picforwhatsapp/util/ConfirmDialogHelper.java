/*
 * Shows a yes/no alert asking the user to confirm, and calls the given callback only when the
 * positive button is pressed. Pressing No, or cancelling, closes the dialog without calling back.
 */
package shiv.apps.picforwhatsapp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Yes/no confirmation dialog; only Yes runs the callback.
 */
public class ConfirmDialogHelper {

    public interface ActionCallback {
        void onConfirmed();
    }

    /**
     * Returns as soon as the dialog is shown; the callback runs later, on the click, so code after
     * this call cannot assume the action has happened.
     */
    public static void showConfirmDialog(Context context, final ActionCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onConfirmed();
            }
        });
        // A null listener still closes the dialog on tap, with nothing else done.
        builder.setNegativeButton("No", null);
        builder.show();
    }
}
