/*
 * Lists saved videos and lets the user play, share or delete them, either singly or in a
 * multi-select mode. Loading is handed to VideoLoadTask on the thread-pool executor. The videos
 * list, selectedPosition and inSelectionMode are shared by the click handlers, the options menu
 * and the two delete tasks. Selection mode is shown by swapping two menu groups, so each handler
 * that enters or leaves it flips defaultMenu and editedMenu together. optionsMenu is set only in
 * onCreateOptionsMenu, and the menu handlers rely on it having run.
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
import shiv.apps.picforwhatsapp.activity.ViewVideoActivity;
import shiv.apps.picforwhatsapp.adapter.SelectableVideoAdapter;
import shiv.apps.picforwhatsapp.adapter.UtilityControl;
import shiv.apps.picforwhatsapp.util.ConfirmDialogHelper;
import shiv.apps.picforwhatsapp.util.ImageItem;

public class SavedVideosFragment extends Fragment implements SelectableVideoAdapter.OnItemClickListener, SelectableVideoAdapter.OnItemLongClickListener{

    private AdView mAdView;
    Context appContext;
    /**
     * Assigned in onCreate, so it refers to the fragment created most recently.
     */
    public static SavedVideosFragment instance;
    RecyclerView recyclerView;
    TextView emptyView;
    SelectableVideoAdapter adapter;
    /**
     * Kept from onCreateOptionsMenu so that later handlers can toggle the defaultMenu and
     * editedMenu groups. It is null until the menu has been created.
     */
    Menu optionsMenu;
    /**
     * Index into videos of the item last tapped or long-pressed. Single delete and
     * refreshSelection act on it.
     */
    int selectedPosition;
    /**
     * Holds the saved videos behind the grid. The delete tasks remove entries from it in
     * doInBackground, before the adapter is told in onPostExecute.
     */
    ArrayList<ImageItem> videos = new ArrayList<>();
    /**
     * True while multi-select is active. onCreateOptionsMenu reads it so that a rebuilt menu shows
     * the matching group.
     */
    boolean inSelectionMode;

    /**
     * Call this after every change to videos; the empty message depends only on the list's size,
     * not on the adapter.
     */
    final void updateEmptyView(){
        if(this.videos.size()>0)
            emptyView.setVisibility(View.GONE);
        else{
            emptyView.setText("You don't have any saved videos");
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated afresh, and a new VideoLoadTask is started, on every call.
        View view = inflater.inflate(R.layout.frag_videos, container, false);

        emptyView = view.findViewById(R.id.tvLoading);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new SpacingDecoration(5));
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        VideoLoadTask videoLoadTask = new VideoLoadTask(SavedVideosFragment.this);
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        videoLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return view;
    }

    @Override
    public void onItemLongClick(int position) {
        // Records the long-pressed row before the action dialog opens, so selectedPosition is
        // current when a choice is made.
        this.selectedPosition = position;
        showActionDialog(position);
    }

    /**
     * A successful result removes items from videos only while this is set.
     */
    private boolean pendingDelete;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK with code 216 leaves selection mode and restores the default menu, whether
        // or not pendingDelete is set.
        if (requestCode == 216 && resultCode == Activity.RESULT_OK) {
            if(pendingDelete){
                // A non-empty multi-selection takes precedence over the single selectedPosition.
                // With two items ticked, for example, both are removed and selectedPosition is
                // ignored.
                ArrayList<ImageItem> selections = adapter.getSelectedItems();
                if(selections.size()>0)
                    videos.removeAll(selections);
                else
                    videos.remove(selectedPosition);
            }
            inSelectionMode = false;
            optionsMenu.setGroupVisible(R.id.defaultMenu, true);
            optionsMenu.setGroupVisible(R.id.editedMenu, false);
            // clearSelection comes after the removal, because getSelectedItems above must still
            // see the ticked items.
            adapter.clearSelection();
            updateEmptyView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.frag_toolbar, menu);
        optionsMenu = menu;
        // Restores the group that matches inSelectionMode, so a menu rebuilt mid-selection keeps
        // the edit actions.
        if(!inSelectionMode){
            menu.setGroupVisible(R.id.defaultMenu, true);
            menu.setGroupVisible(R.id.editedMenu, false);
        }else{
            menu.setGroupVisible(R.id.defaultMenu, false);
            menu.setGroupVisible(R.id.editedMenu, true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Counts taps on items over this fragment's lifetime.
     */
    int clickCount = 0;
    @Override
    public void onItemClick(int position) {
        // Show an interstitial ad on every third click
        clickCount = clickCount + 1;
        // The first and second taps do nothing. The third requests an interstitial and resets the
        // count to 0, so taps 3, 6 and 9 trigger it.
        if(clickCount == 3)
        {
            UtilityControl.getSharedInstance().showInterstitialIfReady();
            clickCount = 0;
        }

        selectedPosition = position;
        String path = videos.get(position).path;
        Intent intent = new Intent(getActivity(), ViewVideoActivity.class);
        // The viewer receives both the file path and the index into videos.
        intent.putExtra("videoPath",path);
        intent.putExtra("index",position);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch(item.getItemId()){
            // Leaving selection mode keeps videos intact and only clears the ticks.
            case R.id.item_cancel:
                inSelectionMode = false;
                optionsMenu.setGroupVisible(R.id.defaultMenu, true);
                optionsMenu.setGroupVisible(R.id.editedMenu, false);
                adapter.clearSelection();
                break;
            case R.id.item_edit:
                // With an empty list, edit mode is refused and the menu is left as it was. The
                // early return also skips the superclass call.
                if(videos.size()<1){
                    Toast.makeText(getActivity(), "There is no items to edit", Toast.LENGTH_SHORT).show();
                    return true;
                }
                optionsMenu.setGroupVisible(R.id.defaultMenu, false);
                optionsMenu.setGroupVisible(R.id.editedMenu, true);
                inSelectionMode = true;
                adapter.selectItem(-1, View.VISIBLE);
                break;
            case R.id.item_play:
                if(videos.size()<1){
                    Toast.makeText(getActivity(), "There is no items to play", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // Play always starts from the first video, and selectedPosition is reset to match.
                selectedPosition = 0;
                String path = videos.get(0).path;
                intent = new Intent(getActivity(), ViewVideoActivity.class);
                intent.putExtra("videoPath",path);
                intent.putExtra("index",0);
                startActivity(intent);
                break;
            case R.id.item_delete:
                // Delete acts only on the multi-selection. With nothing ticked, a toast is shown
                // and no dialog opens.
                final ArrayList<ImageItem> selectedItems = adapter.getSelectedItems();
                if(selectedItems.size()<1){
                    Toast.makeText(appContext, "No items selected to delete", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // The confirm dialog is built on MyDownloadsActivity.instance, and ItemsCallback
                // receives the selected list. The interstitial request follows straight away, not
                // after the user confirms.
                ConfirmDialogHelper.showConfirmDialog(MyDownloadsActivity.instance, new ItemsCallback(SavedVideosFragment.this, selectedItems));
                UtilityControl.getSharedInstance().showInterstitialIfReady();
                break;
            case R.id.item_selectall:
                adapter.toggleSelectAll();
                break;
            case R.id.item_share:
                // Share acts on the multi-selection, as delete does.
                ArrayList<ImageItem> ticked = adapter.getSelectedItems();
                if(ticked.size()<1){
                    Toast.makeText(appContext, "Select atLeast one item to share", Toast.LENGTH_SHORT).show();
                    return true;
                }
                ArrayList<Uri> uris = new ArrayList<>();
                for (ImageItem video : ticked) {
                    Uri uri;
                    // On Lollipop and later, with the storage permission, path is parsed as a URI
                    // string. Otherwise it is treated as a file path and wrapped by FileProvider.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && UtilityControl.hasPermission(getActivity())) {
                        uri = DocumentFile.fromSingleUri(getActivity(), Uri.parse(video.path)).getUri();
                    } else {
                        // The authority, packageName + ".provider", must match a FileProvider
                        // declared in the manifest, or getUriForFile throws
                        // IllegalArgumentException.
                        uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(video.path));
                    }
                    uris.add(uri);
                }
                // Create the share intent and start the share activity
                intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("video/*");
                // setPackage limits the share to a single target app package.
                intent.setPackage("com.whatsapp");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                // Grants the receiving app read access to the content URIs; without this flag it
                // cannot open FileProvider URIs.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // instance is set before super.onCreate. getActivity() is already non-null here, because
        // onCreate follows attachment.
        instance = this;
        // Without setHasOptionsMenu(true), the host would never call onCreateOptionsMenu or
        // onOptionsItemSelected on this fragment.
        setHasOptionsMenu(true);
        appContext = getActivity().getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    /**
     * Deletes one video by index: first the file, then the list entry, then the media store
     * refresh. Afterwards it tells the adapter which row went.
     */
    class DeleteVideoTask extends AsyncTask<Void,Integer,Void>{
        ProgressDialog progressDialog;
        int position;
        public DeleteVideoTask(int position){
            super();
            this.position = position;
        }
        @Override
        protected Void doInBackground(Void... params) {
            // position must still be a valid index into videos when this runs. Removing by index
            // shifts every later entry down by one.
            ImageItem  video = videos.get(position);
            File file = new File(video.path);
            file.delete();
            videos.remove(position);
            UtilityControl.refreshMediaStore(appContext, new File(video.path), "video/*");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // Only the one row is reported to the adapter, and any exception in this block is
                // swallowed.
                if(adapter!=null)
                    adapter.notifyItemRemoved(position);

                updateEmptyView();
            }catch (Exception ex){}
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("deleting..");
            progressDialog.setCancelable(false);
            // A horizontal bar with a max of 1, since a single file is deleted.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            progressDialog.setMax(1);
            super.onPreExecute();
        }
    }

    /**
     * Deletes every selected video and reports one progress step per file to a bar sized to the
     * selection.
     */
    class DeleteSelectedTask extends AsyncTask<Void,Integer,Void>{
        ArrayList<ImageItem> selectedVideos;
        public DeleteSelectedTask(ArrayList<ImageItem> selectedVideos){
            super();
            this.selectedVideos = selectedVideos;
        }
        ProgressDialog progressDialog;
        @Override
        protected Void doInBackground(Void... params) {
            int i = 0;
            for(ImageItem item:selectedVideos) {
                File file = new File(item.path);
                file.delete();
                // Removes by ImageItem.equals, so it depends on the selected objects matching
                // entries in videos. An item with no match leaves the list unchanged.
                videos.remove(item);
                UtilityControl.refreshMediaStore(appContext, new File(item.path), "video/*");
                i++;
                // publishProgress runs after each file, so with three items the bar reads 1, 2 and
                // then 3 of 3.
                this.publishProgress(i);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                inSelectionMode = false;
                // videos already lost the deleted items in doInBackground, so the empty view is
                // correct before the adapter is updated.
                updateEmptyView();
                // The adapter drops the same objects. Its selection is then cleared and the
                // default menu group restored, which ends selection mode.
                adapter.removeItems(selectedVideos);
                adapter.clearSelection();
                optionsMenu.setGroupVisible(R.id.defaultMenu, true);
                optionsMenu.setGroupVisible(R.id.editedMenu, false);
            }catch (Exception ex){}
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            // Built on MyDownloadsActivity.instance rather than on this fragment's activity.
            progressDialog = new ProgressDialog(MyDownloadsActivity.instance);
            progressDialog.setTitle("Deleting");
            progressDialog.setMessage("Deleting videos...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            // max equals the number of selected files, matching the counts sent from
            // doInBackground.
            progressDialog.setMax(selectedVideos.size());
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
            super.onProgressUpdate(values);
        }
    }

    /**
     * Removes the adapter row at selectedPosition, and does nothing before the adapter exists.
     */
    public void refreshSelection(){
        if(adapter!=null)
            adapter.removeItem(selectedPosition);
    }


    private void showActionDialog(int position){
        // AlertDialog reports the index of the chosen entry in this array to
        // ItemMenuClickListener, which also receives the long-pressed position.
        CharSequence[] actions = new CharSequence[]{"Share","Delete","Select Multiple"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Take Action");
        builder.setItems(actions, new ItemMenuClickListener(this, position));
        builder.show();
    }
    @Override
    public void onResume() {
        // A view receives key events through its OnKeyListener only while it has focus, so focus
        // is requested before BackKeyListener is installed. This repeats on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener(this));
        super.onResume();
    }


}
