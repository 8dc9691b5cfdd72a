/*
 * Renders the owning fragment's title view into a bitmap and writes it as a JPEG under
 * DP_Images/Photo in external storage. It then offers the file through a generic share chooser.
 * The status caption is also stored in the fragment's pendingCaption. Failures while writing or
 * sharing are printed and reported with a retry toast.
 */
package shiv.apps.picforwhatsapp.fragment;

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

class ShareImageClickListener implements View.OnClickListener {
        final StatusItemFragment fragment;

        ShareImageClickListener(StatusItemFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            // Field 1 of the ']'-separated entry, the caption, is stored before rendering.
            this.fragment.pendingCaption = this.fragment.statusEntry.split("]")[1];
            // Render the title view into a bitmap and save it as a JPEG
            Bitmap bmOverlay = Bitmap.createBitmap(this.fragment.titleView.getWidth(), this.fragment.titleView.getHeight(), Bitmap.Config.ARGB_8888);
            // Both bitmaps take the view's current size, so the view must be laid out. A zero
            // width or height makes createBitmap throw IllegalArgumentException, which happens
            // outside the try block.
            Bitmap bmOverlay2 = Bitmap.createBitmap(this.fragment.titleView.getWidth(), this.fragment.titleView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay2);
            // bmOverlay is newly created and blank, so drawing it leaves bmOverlay2 unchanged. The
            // visible pixels come only from titleView.draw.
            canvas.drawBitmap(bmOverlay, 0.0f, 0.0f, null);
            this.fragment.titleView.setDrawingCacheEnabled(true);
            this.fragment.titleView.draw(canvas);
            String root = Environment.getExternalStorageDirectory().getAbsolutePath().toString();
            File myDir = new File(root + "/DP_Images" + "/" + "Photo");
            myDir.mkdirs();
            // The quotes make _status.jpg literal, so the name is 17 digits of local time down to
            // the millisecond followed by _status.jpg.
            String date = new SimpleDateFormat("yyyyMMddHHmmssSSS\'_status.jpg\'").format(new Date());
            File file = new File(myDir, date);
            try {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bmOverlay2.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                }
                // Readable by all users, not only the owner.
                file.setReadable(true, false);
                Uri bmpUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && UtilityControl.hasPermission(this.fragment.getContext()).booleanValue() ? DocumentFile.fromSingleUri(this.fragment.getContext(), Uri.fromFile(file)).getUri() : FileProvider.getUriForFile(this.fragment.getContext(), this.fragment.getActivity().getPackageName() + ".provider", file);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                this.fragment.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this.fragment.getContext(), "Try again later", Toast.LENGTH_SHORT).show();
            }
        }
    }
