/*
 * Shares the owning fragment's rendered title view as a JPEG directly with WhatsApp. It follows
 * the same render, save and URI steps as the generic image share, but only when the package
 * com.whatsapp is installed. The intent is restricted to that package and grants read access to
 * the URI. Any other outcome ends in a toast: not installed, or try again later.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.provider.DocumentFile;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import shiv.apps.picforwhatsapp.adapter.UtilityControl;

class ShareToWhatsAppClickListener implements View.OnClickListener {
        final StatusItemFragment fragment;

        ShareToWhatsAppClickListener(StatusItemFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            // The caption in field 1 is stored even when WhatsApp turns out to be missing.
            this.fragment.pendingCaption = this.fragment.statusEntry.split("]")[1];
            // If this check is false, control skips the whole block and reaches the not-installed
            // toast at the end.
            boolean isWhatsappInstalled = UtilityControl.isPackageInstalled("com.whatsapp");

            if (isWhatsappInstalled) {
                // Render the title view into a bitmap and save it as a JPEG
                Bitmap bmOverlay = Bitmap.createBitmap(this.fragment.titleView.getWidth(), this.fragment.titleView.getHeight(), Bitmap.Config.ARGB_8888);
                // As in the generic share, the view must have a non-zero size or createBitmap
                // throws before the try block.
                Bitmap bmOverlay2 = Bitmap.createBitmap(this.fragment.titleView.getWidth(), this.fragment.titleView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmOverlay2);
                canvas.drawBitmap(bmOverlay, 0.0f, 0.0f, null);
                this.fragment.titleView.setDrawingCacheEnabled(true);
                this.fragment.titleView.draw(canvas);
                String root = Environment.getExternalStorageDirectory().getAbsolutePath().toString();
                File myDir = new File(root + "/DP_Images" + "/" + "Photo");
                myDir.mkdirs();
                // The file name is 17 time digits to the millisecond followed by a literal
                // _status.jpg.
                String date = new SimpleDateFormat("yyyyMMddHHmmssSSS\'_status.jpg\'").format(new Date());
                File file = new File(myDir, date);
                try {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bmOverlay2.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                    }
                    file.setReadable(true, false);
                    Uri bmpUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && UtilityControl.hasPermission(this.fragment.getContext()).booleanValue() ? DocumentFile.fromSingleUri(this.fragment.getContext(), Uri.fromFile(file)).getUri() : FileProvider.getUriForFile(this.fragment.getContext(), this.fragment.getActivity().getPackageName() + ".provider", file);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    // Limits the chooser to matching activities inside WhatsApp.
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    // Lets WhatsApp read the content URI produced by the FileProvider branch.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        // A launch failure of this kind is reported with the same not-installed
                        // message.
                        this.fragment.startActivity(Intent.createChooser(shareIntent, "Share Image"));

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this.fragment.getContext(), "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                    }
                    // Returns so that the final toast runs only when the package check failed.
                    return;

                } catch (Exception e2) {
                    e2.printStackTrace();
                    Toast.makeText(this.fragment.getContext(), "Try again later", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            Toast.makeText(this.fragment.getContext(), "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();

        }
    }
