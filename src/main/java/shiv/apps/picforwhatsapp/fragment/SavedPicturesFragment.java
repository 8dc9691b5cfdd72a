/*
 * Grid screen for saved pictures held in the static pictures list, which onCreateView clears
 * before it starts an ImageScanTask on the thread pool. Tapping a cell opens ViewImageActivity at
 * that position. A select gesture opens an action dialog handled by ImageMenuListener. The options
 * menu switches between a default group and an edit group, tracked by editMode; in edit mode the
 * selected items can be shared together or deleted after confirmation. The two inner AsyncTasks
 * delete files and refresh the media store on a worker thread, then update the adapter and the
 * empty-state label on the UI thread.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.provider.DocumentFile;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.activity.MyDownloadsActivity;
import shiv.apps.picforwhatsapp.activity.ViewImageActivity;
import shiv.apps.picforwhatsapp.adapter.ImageGridAdapter;
import shiv.apps.picforwhatsapp.adapter.UtilityControl;
import shiv.apps.picforwhatsapp.util.ConfirmDialogHelper;
import shiv.apps.picforwhatsapp.util.ImageItem;

public class SavedPicturesFragment extends Fragment implements ImageGridAdapter.SelectListener, ImageGridAdapter.OpenListener {

    /**
     * Static, so it outlives any one fragment; onCreateView empties it before each scan.
     */
    public static ArrayList<ImageItem> pictures = new ArrayList<>();
    /**
     * Set in every onCreateView, so it refers to the fragment whose view was created most
     * recently.
     */
    public static SavedPicturesFragment instance;
    /**
     * The loading TextView tvLoading, reused as the empty-state label.
     */
    TextView emptyMessage;
    RecyclerView recyclerView;
    ImageGridAdapter adapter;
    /**
     * Captured in onCreateOptionsMenu and null before then. Every group toggle below dereferences
     * it, so those steps depend on the menu having been created.
     */
    Menu optionsMenu;
    /**
     * Application context set in onActivityCreated; it is null before that callback.
     */
    Context context;
    /**
     * True while the edit group is visible. onCreateOptionsMenu reads it so a rebuilt menu keeps
     * the current mode.
     */
    boolean editMode;
    private AdView adView;
    /**
     * Position from the last onSelect. onActivityResult uses it when no multi-selection exists.
     */
    private int selectedPosition;
    /**
     * Read by onActivityResult. While it is false, a result for request 215 only leaves edit mode
     * and does not remove any list entries.
     */
    private boolean deleteSelected;

    /**
     * The label is visible only when the list is empty, and only then is its text switched from
     * the loading message to the empty message.
     */
    final void updateEmptyView() {
        emptyMessage.setVisibility(pictures.size() > 0 ? View.GONE : View.VISIBLE);
        if (pictures.size() <= 0) {
            emptyMessage.setText("You don't have any saved pictures");
        }
    }

    @Override
    public void onResume() {
        // The root view must be focusable and focused to receive key events, so that
        // PicturesBackKeyListener gets key presses on this screen.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new PicturesBackKeyListener(this));
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frag_pictures, container, false);
        instance = this;

        // Cleared before the new scan so that a recreated view does not list entries twice.
        pictures.clear();

        emptyMessage = rootView.findViewById(R.id.tvLoading);

        adView = rootView.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // With 5, each cell gets 2 px left and right and 5 px top and bottom (see
        // SpacingDecoration).
        recyclerView.addItemDecoration(new SpacingDecoration(5));

        // THREAD_POOL_EXECUTOR runs the scan alongside other AsyncTasks instead of queuing it on
        // the default serial executor.
        new ImageScanTask(SavedPicturesFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return rootView;
    }

    @Override
    public void onSelect(int position) {
        // The position is stored so onActivityResult can remove this single item later.
        selectedPosition = position;
        CharSequence[] items = new CharSequence[]{"Share", "Delete", "Set as wallpaper", "Select Multiple"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Take Action");
        // ImageMenuListener receives the tapped index, from 0 for Share to 3 for Select Multiple,
        // together with the grid position.
        builder.setItems(items, new ImageMenuListener(this, position));
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 215 with RESULT_OK is handled. Any other result goes straight to
        // super.
        if (requestCode == 215 && resultCode == Activity.RESULT_OK) {
            if (deleteSelected) {
                ArrayList<ImageItem> selectedItems = adapter.getSelectedItems();

                // A multi-selection takes precedence. With none, the item at the last selected
                // position is removed by index.
                if (selectedItems.size() > 0)
                    pictures.removeAll(selectedItems);
                else
                    pictures.remove(selectedPosition);
            }

            editMode = false;
            optionsMenu.setGroupVisible(R.id.defaultMenu, true);
            optionsMenu.setGroupVisible(R.id.editedMenu, false);
            adapter.clearSelection();
            updateEmptyView();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated with the activity's inflater, not the one passed in. Group
        // visibility then mirrors editMode.
        getActivity().getMenuInflater().inflate(R.menu.frag_toolbar, menu);

        optionsMenu = menu;

        if (!editMode) {
            menu.setGroupVisible(R.id.defaultMenu, true);
            menu.setGroupVisible(R.id.editedMenu, false);
        } else {
            menu.setGroupVisible(R.id.defaultMenu, false);
            menu.setGroupVisible(R.id.editedMenu, true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onOpen(int position) {
        // The intent is built with the application context, but Fragment.startActivity launches it
        // through the host activity.
        Intent intent = new Intent(context, ViewImageActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;
        // Each handled case breaks and still passes the item to super. Only the empty-list and
        // empty-selection guards return true directly.
        switch (item.getItemId()) {

            case R.id.item_edit:
                // Edit mode is refused on an empty list, so the edit group is never shown with
                // nothing to select.
                if (pictures.size() < 1) {
                    Toast.makeText(getActivity(), "There is no items to edit", Toast.LENGTH_SHORT).show();
                    return true;
                }
                optionsMenu.setGroupVisible(R.id.defaultMenu, false);
                optionsMenu.setGroupVisible(R.id.editedMenu, true);
                editMode = true;
                adapter.setCheckVisibility(-1, View.VISIBLE);
                break;
            case R.id.item_play:
                if (pictures.size() < 1) {
                    Toast.makeText(getActivity(), "There is no items to play", Toast.LENGTH_SHORT).show();
                    return true;
                }
                intent = new Intent(context, ViewImageActivity.class);
                // Opens the viewer with the play flag and no position extra.
                intent.putExtra("play", true);
                startActivity(intent);
                break;

            case R.id.item_cancel:
                editMode = false;
                optionsMenu.setGroupVisible(R.id.defaultMenu, true);
                optionsMenu.setGroupVisible(R.id.editedMenu, false);
                adapter.clearSelection();
                break;
            case R.id.item_selectall:
                adapter.toggleSelectAll();
                break;
            case R.id.item_share:
                // This local shadows the static pictures field for the rest of the switch. It
                // holds selected file paths, not ImageItems.
                ArrayList<String> pictures = adapter.getSelectedPaths();
                if (pictures.size() < 1) {
                    Toast.makeText(context, "Select atLeast one item to share", Toast.LENGTH_SHORT).show();
                    return true;
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Dp and status pictures share");
                // Every item is sent as image/jpeg, whatever its file extension.
                shareIntent.setType("image/jpeg");
                ArrayList<Uri> imageUris = new ArrayList<>();
                for (String file : pictures) {
                    // As the single share: a document URI with document-file storage, else the
                    // "<package>.provider" FileProvider.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && UtilityControl.hasPermission(getActivity()).booleanValue()) {
                        imageUris.add(DocumentFile.fromSingleUri(getActivity(), Uri.parse(file)).getUri());
                    } else {
                        imageUris.add(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(file)));
                    }
                }
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                // The chooser title counts the URIs, so three selected pictures give "Share 3
                // pictures using..".
                intent = Intent.createChooser(shareIntent, "Share " + imageUris.size() + " pictures using..");
                startActivity(intent);
                break;

            case R.id.item_delete:
                // Deletion acts only on the multi-selection; the single-item path goes through the
                // onSelect dialog.
                ArrayList<ImageItem> selectedItems = adapter.getSelectedItems();
                if (selectedItems.size() < 1) {
                    Toast.makeText(context, "No items selected to delete", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // The dialog is anchored to MyDownloadsActivity.instance rather than
                // getActivity(). ReloadCallback receives the selection. This is the last case, so
                // without a break control falls to the super call.
                ConfirmDialogHelper.showConfirmDialog(MyDownloadsActivity.instance, new ReloadCallback(this, selectedItems));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Turns on the options-menu callbacks above for this fragment.
        setHasOptionsMenu(true);
        // Application context, so it does not hold on to the activity.
        context = getActivity().getApplicationContext();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The row is removed through the adapter, then the empty-state label is refreshed from the
     * static list's size.
     */
    public void removeItemAt(int index) {
        adapter.removeAt(index);
        updateEmptyView();
    }

    /**
     * Deletes the given items one file at a time, and a horizontal progress dialog counts finished
     * files. The UI is reset once the task ends.
     */
    class DeleteSelectedTask extends AsyncTask<Void, Integer, Void> {

        ProgressDialog pd;
        ArrayList<ImageItem> items;

        public DeleteSelectedTask(ArrayList<ImageItem> items) {
            this.items = items;
        }

        @Override
        protected Void doInBackground(Void... params) {
            int i = 0;
            for (ImageItem item : items) {
                // The result of File.delete is ignored, so an item is dropped from the list even
                // if its file remains.
                new File(item.path).delete();
                // The static list changes here on the worker thread. The adapter is updated only
                // in onPostExecute.
                pictures.remove(item);
                UtilityControl.refreshMediaStore(context, new File(item.path), "image/*");
                i++;
                // Progress counts processed files: four items move the bar 1, 2, 3, 4 out of a
                // maximum of 4.
                publishProgress(i);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Any exception in this block is swallowed, which silently skips the remaining UI
            // steps.
            try {
                if (pd != null && pd.isShowing())
                    pd.dismiss();

                editMode = false;
                // Can run before the adapter update because pictures was already shrunk in
                // doInBackground.
                updateEmptyView();
                adapter.removeItems(items);
                adapter.clearSelection();
                optionsMenu.setGroupVisible(R.id.defaultMenu, true);
                optionsMenu.setGroupVisible(R.id.editedMenu, false);
            } catch (Exception e) {

            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the running count published from doInBackground.
            pd.setProgress(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(MyDownloadsActivity.instance);
            pd.setTitle("Deleting");
            pd.setMessage("Deleting files...");
            pd.setCancelable(false);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.show();
            // The maximum is the number of files to delete.
            pd.setMax(items.size());
            super.onPreExecute();
        }
    }

    /**
     * Deletes the file at one list position, then removes that row through the adapter.
     */
    class DeleteSingleTask extends AsyncTask<Void, Integer, Void> {

        ProgressDialog pd;
        int position;

        public DeleteSingleTask(int selected) {
            position = selected;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The position is read on the worker thread, so it must still point at the intended
            // item when the task runs.
            ImageItem item = pictures.get(position);
            new File(item.path).delete();
            UtilityControl.refreshMediaStore(getActivity(), new File(item.path), "image/*");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                // With no adapter, the row is not removed but the empty-state label is still
                // refreshed.
                if (adapter != null)
                    adapter.removeAt(position);
                updateEmptyView();
            } catch (Exception e) {

            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(getActivity());
            pd.setMessage("deleting..");
            pd.setCancelable(false);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.show();
            // A maximum of 1, since there is a single file and doInBackground publishes no
            // progress.
            pd.setMax(1);
            super.onPreExecute();
        }
    }
}
