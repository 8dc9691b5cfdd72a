/*
 * Submits a report for the current video when the report sheet's send button is tapped. It calls
 * the report endpoint with the id of the video at the activity's position, stores the reply in
 * downloadStatus and shows a toast for it.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import shiv.apps.picforwhatsapp.adapter.UtilityControl;

class SendReportListener implements View.OnClickListener {
    final ReportOptionListener owner;
    final Dialog dialog;

    SendReportListener(ReportOptionListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            owner.owner.activity.downloadStatus = owner.owner.activity.fetchUrl(UtilityControl.getSharedInstance().getBaseUrl() + "videolyrical_report.php?vid=" + owner.owner.activity.videos.get(owner.owner.activity.position).getVideoId());
            // A reply of "1" means success and "0" means try again; any other reply shows no
            // toast. The dialog is dismissed at the end in every case, including after an
            // IOException.
            if (owner.owner.activity.downloadStatus.equals("1")) {
                Toast.makeText(owner.owner.activity, "Report Submitted Successfully.!!", Toast.LENGTH_LONG).show();
                this.dialog.dismiss();
            } else if (owner.owner.activity.downloadStatus.equals("0")) {
                Toast.makeText(owner.owner.activity, "Try again later", Toast.LENGTH_LONG).show();
            }
        } catch (IOException e2) {
            Toast.makeText(owner.owner.activity, "Try again later", Toast.LENGTH_LONG).show();
        }
        this.dialog.dismiss();
    }
}
