/*
 * Receives download broadcasts for a SingleVideoActivity and finishes the action that activity
 * queued in pendingAction, but only when the broadcast's download id matches the activity's
 * downloadId. "Share" offers the video through a general app chooser, and "Whsp" sends it straight
 * to the WhatsApp package; any other value does nothing. Both branches clear pendingAction before
 * acting, so a repeated broadcast for the same id shares nothing a second time. The video is read
 * from the DP_Images/video folder under external storage.
 */
package shiv.apps.picforwhatsapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

import shiv.apps.picforwhatsapp.adapter.UtilityControl;

class DownloadReceiver extends BroadcastReceiver { // download listener
    final SingleVideoActivity activity;

    DownloadReceiver(SingleVideoActivity singleVideoActivity){
        activity = singleVideoActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The key is the value of DownloadManager's EXTRA_DOWNLOAD_ID; -1 is returned when the
        // extra is absent, so such a broadcast matches only if downloadId is also -1.
        long id = intent.getLongExtra("extra_download_id", -1L);

        if (activity.downloadId == id) {
            if(activity.pendingAction.equals("Share")){
                activity.pendingAction="";
                // fileName is replaced with the full path here, so afterwards the field no longer
                // holds the bare name; the Whsp branch builds the same path without changing the
                // field.
                activity.fileName= Environment.getExternalStorageDirectory()+"/DP_Images/video/"+activity.fileName;

                Uri videoUri;
                // On Lollipop and later, when the stored permission flag is set, the URI comes
                // from DocumentFile. Otherwise FileProvider is used with the "<package>.provider"
                // authority, which must match the declared provider.
                if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP && UtilityControl.hasPermission(activity.getApplicationContext())){
                    videoUri = android.support.v4.provider.DocumentFile.fromSingleUri(activity.getApplicationContext(),Uri.parse(activity.fileName)).getUri();
                }
                else {
                    videoUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".provider", new File(activity.fileName));
                }
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                // The chooser makes the user pick the receiving app each time instead of using a
                // default.
                activity.startActivity(Intent.createChooser(share, "Share Video using"));
            }
            else if(activity.pendingAction.equals("Whsp")){
                activity.pendingAction="";

                Uri videoUri;
                if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP && UtilityControl.hasPermission(activity.getApplicationContext())){
                    videoUri = android.support.v4.provider.DocumentFile.fromSingleUri(activity.getApplicationContext(),Uri.parse(Environment.getExternalStorageDirectory()+"/DP_Images/video/"+activity.fileName)).getUri();
                }
                else {
                    videoUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".provider", new File(Environment.getExternalStorageDirectory() + "/DP_Images/video/" + activity.fileName));
                }


                // setPackage targets one app directly, so no chooser is shown.
                Intent waIntent = new Intent(android.content.Intent.ACTION_SEND);
                waIntent.setType("video/*");
                waIntent.setPackage("com.whatsapp");
                waIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                // The read grant lets the receiving app open the content URI, which it could not
                // read otherwise.
                waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Started without a chooser, so a missing target activity throws and is reported
                // with a toast instead of crashing.
                try {
                    activity.startActivity(waIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                }


            }


        }

    }
}
