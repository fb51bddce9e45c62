/*
 * Shows the folder list that MainActivity has scanned. A tap opens that folder's videos, and a
 * long press starts a selection mode for deleting folders or showing their details. Touches on the
 * list go through onInterceptTouchEvent to a gesture detector, whose listener turns taps into
 * onClick and long presses into a new action mode that uses this fragment as its callback. The
 * fragment's folders, the adapter's list and MainActivity.folders are one shared list object, so
 * removing rows on delete changes all three. Selection is kept in the adapter and cleared whenever
 * the action mode ends; deletion runs in DeleteFoldersTask off the main thread, and the activity
 * then rescans media.
 */
package app.folder.fragment;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.list.adapter.FolderAdapter;

import app.model.FolderItem;
import app.util.VideoUtils;

import com.fenrolia.newvideopalyer.player.MainActivity;
import com.fenrolia.newvideopalyer.player.SplashScreen;
import com.fenrolia.newvideopalyer.player.Utils.MyRecyclerView;
import com.fenrolia.newvideopalyer.player.VideoListActivity;
import com.rulexapps.desisaxvideoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * One object serves as the touch listener, click handler, action mode callback and refresh
 * listener, so all of these share actionMode, adapter and folders.
 */
public class FolderFragment extends Fragment implements RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback, SwipeRefreshLayout.OnRefreshListener {

    public View rootView;
    public FolderAdapter adapter;
    public MyRecyclerView recyclerView;
    public Context context;
    public GestureDetectorCompat gestureHelper;
    public static Boolean isOpen = false;
    /**
     * Non-null exactly while selection mode is active: onLongPress sets it and onDestroyActionMode
     * clears it, and onClick checks it to choose between toggling a row and opening a folder.
     */
    public ActionMode actionMode;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Replaced in onCreateView by the activity's list, so this empty list is only seen before the
     * view is created.
     */
    public List<FolderItem> folders = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_folders, container, false);
        // Shares the activity's list by reference, and the adapter receives the same reference
        // below, so a removal through either one is seen by both.
        folders = MainActivity.folders;
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        adapter = new FolderAdapter(context, folders);
        recyclerView = rootView.findViewById(R.id.rv_folders);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Registers this fragment, whose onInterceptTouchEvent passes every list touch to
        // gestureHelper.
        recyclerView.addOnItemTouchListener(this);
        // Created here, before the view is returned and can receive touches, because
        // onInterceptTouchEvent calls it unconditionally.
        gestureHelper = new GestureDetectorCompat(context, new GestureListener());
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(FolderFragment.this);
        // Posting runs the call from the view's message queue after the current pass, so the
        // refresh spinner is hidden when the list first appears.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
        return rootView;
    }

    /**
     * Pulling the list down rescans; the scan then shows the new folder list.
     */
    @Override
    public void onRefresh() {
        ((MainActivity) getActivity()).scanMedia(false);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.app_name));
    }

    /**
     * Feeds touch events of the list to the gesture detector; never intercepts them.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        gestureHelper.onTouchEvent(event);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent event) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * An inner class, so it can reach recyclerView, actionMode and onClick of the enclosing
     * fragment.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            // Vibrates for 70 ms on every long press, even when no row is under the finger or a
            // mode is already active; Android O and later use the one-shot effect API, earlier
            // versions the millisecond overload.
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(70, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(70);
            }
            View selectedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // startActionMode calls onCreateActionMode, and the returned mode is stored before
            // selectItem runs, because selectItem sets the mode's title and needs it non-null.
            if (actionMode == null && selectedView != null) {
                actionMode = getActivity().startActionMode(FolderFragment.this);
                selectItem(recyclerView.getChildAdapterPosition(selectedView));
                super.onLongPress(e);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            try {
                // findChildViewUnder returns null over gaps between rows, and onClick ignores a
                // null view; any exception thrown while handling the tap is dropped.
                onClick(recyclerView.findChildViewUnder(e.getX(), e.getY()));
            } catch (Exception exception) {
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Handles a tap on a row: in selection mode it toggles the row; otherwise it opens
     * VideoListActivity with the folder's path, name and position, sometimes showing an
     * interstitial ad first.
     */
    public void onClick(final View view) {
        try {
            if (view != null) {
                view.playSoundEffect(SoundEffectConstants.CLICK);
                // Only views with the folder_item id react, so taps on other views do nothing
                // beyond the click sound.
                if (view.getId() == R.id.folder_item) {
                    int position = recyclerView.getChildAdapterPosition(view);

                    // While selection mode is active, a tap toggles the row instead of opening it;
                    // deselecting the last row ends the mode, and onDestroyActionMode then resets
                    // the state.
                    if (actionMode != null) {
                        selectItem(position);

                        if (adapter.getSelectedCount() == 0) {
                            actionMode.finish();
                        }
                        return;
                    }

                    Intent intent;

                    // If no ad was loaded at the splash screen, the folder just opens. Otherwise
                    // SplashScreen.adFailed counts taps until it equals adRetryLimit. For example,
                    // with a limit of 3 and the counter at 1, the next two taps raise it to 2 and
                    // 3 and open directly, and the tap after that reaches the ad branch.
                    if (!SplashScreen.adLoaded) {
                        intent = new Intent(getActivity(), VideoListActivity.class);
                        intent.putExtra("folder_path", folders.get(position).path);
                        intent.putExtra("folder_name", folders.get(position).name);
                        intent.putExtra("folder_position", position);
                    } else if (SplashScreen.adRetryLimit == SplashScreen.adFailed) {
                        if (SplashScreen.adNetwork.equals("facebook")) {
                            if (SplashScreen.interstitialAd.isAdLoaded()) {
                                // Resetting the counter to 1 starts the count again. The list
                                // activity is started before the ad is shown, and the return skips
                                // the shared startActivity at the end, so the folder opens only
                                // once.
                                SplashScreen.adFailed = 1;
                                Intent intent1 = new Intent(getActivity(), VideoListActivity.class);
                                intent1.putExtra("folder_path", folders.get(position).path);
                                intent1.putExtra("folder_name", folders.get(position).name);
                                intent1.putExtra("folder_position", position);
                                getActivity().startActivity(intent1);
                                SplashScreen.interstitialAd.show();
                                return;
                            } else {
                                intent = new Intent(getActivity(), VideoListActivity.class);
                                intent.putExtra("folder_path", folders.get(position).path);
                                intent.putExtra("folder_name", folders.get(position).name);
                                intent.putExtra("folder_position", position);
                            }
                        } else if (SplashScreen.adNetwork.equals("admob")) {
                            if (SplashScreen.admobInterstitial.isLoaded()) {
                                SplashScreen.adFailed = 1;
                                Intent intent1 = new Intent(getActivity(), VideoListActivity.class);
                                intent1.putExtra("folder_path", folders.get(position).path);
                                intent1.putExtra("folder_name", folders.get(position).name);
                                intent1.putExtra("folder_position", position);
                                getActivity().startActivity(intent1);
                                SplashScreen.admobInterstitial.show();
                                return;
                            } else {
                                intent = new Intent(getActivity(), VideoListActivity.class);
                                intent.putExtra("folder_path", folders.get(position).path);
                                intent.putExtra("folder_name", folders.get(position).name);
                                intent.putExtra("folder_position", position);
                            }
                        } else {
                            // For any adNetwork value other than the two handled names, the tap
                            // returns without opening the folder.
                            return;
                        }
                    } else {
                        // Below the limit, this tap is counted and the folder opens directly.
                        SplashScreen.adFailed++;
                        intent = new Intent(getActivity(), VideoListActivity.class);
                        intent.putExtra("folder_path", folders.get(position).path);
                        intent.putExtra("folder_name", folders.get(position).name);
                        intent.putExtra("folder_position", position);
                    }
                    // Shared launch for every branch that built an intent without returning early.
                    getActivity().startActivity(intent);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Handles the delete and details actions for the selected folders.
     *
     * @param mode The current ActionMode
     * @param item The item that was clicked
     * @return true only for the delete action
     */
    @SuppressLint("SetTextI18n")
    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {

        // Selected positions in ascending order, captured by the delete listener, so they reflect
        // the selection at the moment the menu item was tapped.
        final List<Integer> selectedPositions = adapter.getSelectedPositions();

        Button negativeButton;
        Button positiveButton;

        switch (item.getItemId()) {
            case R.id.menu_delete:
                View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_delete, null);
                final TextView message = dialog_view.findViewById(R.id.message);
                TextView title = dialog_view.findViewById(R.id.title_text);
                title.setText(getResources().getString(R.string.delete_folder));
                message.setText(getResources().getString(R.string.this_will_delete_folder));
                positiveButton = dialog_view.findViewById(R.id.btn_ok);
                negativeButton = dialog_view.findViewById(R.id.btn_cancel);
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(dialog_view);
                dialog.show();
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<String> folder_paths = new ArrayList<>();
                        // Walks from the highest position down, because each removal shifts later
                        // rows down by one. With {1, 4}, removing 4 and then 1 hits the right
                        // rows; going upward would remove 1 and then the row now at 4, which was
                        // row 5.
                        for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                            int position = selectedPositions.get(i);
                            // The path is read before the row is removed, because folders and
                            // adapter.folders are the same list.
                            folder_paths.add(folders.get(position).path);
                            adapter.folders.remove(position);
                            // Notifies one removed row at a time, so the list animates each
                            // removal instead of rebinding everything.
                            adapter.notifyItemRangeRemoved(position, 1);
                        }
                        try {
                            // Any exception from starting the task is dropped; the dialog is still
                            // dismissed and the mode still ends.
                            new DeleteFoldersTask().execute(folder_paths);
                        } catch (Exception e) {

                        }
                        dialog.dismiss();
                        // Ending the mode runs onDestroyActionMode, which clears the selection
                        // keys; after the removals above, those keys still refer to the old
                        // positions.
                        mode.finish();
                    }
                });
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Delete reports the item as handled; the details branch below returns false.
                return true;

            case R.id.menu_details:
                // With exactly one row selected, the loop below runs once and fills the
                // single-folder dialog with that folder's name, path, video count and formatted
                // size.
                if (adapter.getSelectedCount() == 1) {
                    View dialog_view_details = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_folder, null);
                    TextView folder_name = dialog_view_details.findViewById(R.id.folder_name);
                    TextView folder_path = dialog_view_details.findViewById(R.id.folder_path);
                    TextView total_videos = dialog_view_details.findViewById(R.id.total_videos);
                    TextView size = dialog_view_details.findViewById(R.id.size);
                    negativeButton = dialog_view_details.findViewById(R.id.btn_ok);
                    for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                        int position = selectedPositions.get(i);
                        folder_name.setText(folders.get(position).name);
                        folder_path.setText(folders.get(position).path);
                        // Locale.US makes "%d" print ASCII digits whatever the device locale is.
                        total_videos.setText(String.format(Locale.US, "%d", folders.get(position).videoCount));
                        size.setText(VideoUtils.formatSize(folders.get(position).size, false));
                    }
                    final Dialog dialog_folder = new Dialog(getActivity());
                    dialog_folder.setContentView(dialog_view_details);
                    dialog_folder.show();
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog_folder.dismiss();
                        }
                    });
                } else {
                    View dialog_view_details = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_multiple_folder, null);
                    TextView total_size = dialog_view_details.findViewById(R.id.video_size);
                    negativeButton = dialog_view_details.findViewById(R.id.btn_ok);
                    TextView total_selected = dialog_view_details.findViewById(R.id.total_selected);
                    total_selected.setText(adapter.getSelectedCount() + "");
                    // The sizes of all selected folders are summed into a long and formatted once
                    // for the total.
                    long video_size = 0;
                    for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                        video_size = video_size + folders.get(selectedPositions.get(i)).size;
                    }
                    total_size.setText(VideoUtils.formatSize(video_size, false));
                    final Dialog dialog_folder = new Dialog(getActivity());
                    dialog_folder.setContentView(dialog_view_details);
                    dialog_folder.show();
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog_folder.dismiss();
                        }
                    });
                }
                return false;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the mode be created with the delete and details menu.
        mode.getMenuInflater().inflate(R.menu.menu_cab_folders, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that the menu was not changed.
        return false;
    }

    /**
     * Runs however the mode ends: the last row deselected, delete confirmed, onPause, or the user
     * closing it. Nulling actionMode lets the next long press start a new mode, and
     * notifyDataSetChanged rebinds every row to drop its highlight.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        adapter.selected.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles one position. Deleting the key rather than storing false keeps getSelectedCount
     * equal to the number of selected rows; the row is rebound and the mode title shows the new
     * count, so actionMode must be non-null here.
     */
    public void selectItem(int position) {
        if (adapter.selected.get(position, false)) {
            adapter.selected.delete(position);
        } else {
            adapter.selected.put(position, true);
        }
        adapter.notifyItemChanged(position);
        actionMode.setTitle(getString(R.string.selected_count, adapter.getSelectedCount()));
    }

    @Override
    public void onPause() {
        // Finishing here ends selection mode whenever the fragment leaves the foreground.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

    /**
     * An inner class so it can reach getActivity and refreshLayout; it is executed with one list
     * of folder paths.
     */
    public class DeleteFoldersTask extends AsyncTask<List<String>, Void, Void> {

        @Override
        protected void onPreExecute() {
            refreshLayout.setRefreshing(false);
        }

        @Override
        protected void onPostExecute(Void voids) {
            try {
                ((MainActivity) getActivity()).scanMedia(true);
                refreshLayout.setRefreshing(false);
            }catch (Exception e){

            }
        }

        /**
         * Removes the media entries of the videos directly inside each folder, then the folder itself.
         *
         * @param param the folder paths to delete, in the first list
         * @return always null
         */
        @Override
        protected Void doInBackground(List<String>... param) {
            String[] proj = {"_id",
                    "_display_name",
                    "title",
                    "date_added",
                    "duration",
                    "resolution",
                    "_size",
                    "_data",
                    "mime_type"};

            List<List<String>> groups = new ArrayList<>();
            // The application context is taken from the activity when the background work starts.
            Context context = getActivity().getApplicationContext();
            for (String folder_path : param[0]) {
                File folder_file = new File(folder_path);
                // Only existing directories are queried, but deleting the folder is attempted for
                // every path.
                if (folder_file.exists() && folder_file.isDirectory()) {
                    // The LIKE prefix matches every path that starts with the folder path,
                    // including subfolders and sibling folders such as "/x/Movies2/a.mp4" for
                    // "/x/Movies"; the parent check below keeps only files directly inside the
                    // folder.
                    String[] arrayOfString = {folder_path + "%"};
                    // Only the id and the file path are read, newest first.
                    Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA}, "_data Like ?", arrayOfString, "date_added DESC");
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        File file = new File(path);
                        String parent = file.getParent();
                        // The comparison ignores case, so a parent path differing only in letter
                        // case from the selected path still matches.
                        if (parent.equalsIgnoreCase(folder_path)) {
                            Uri contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))));
                            // A video that MediaStore refuses to delete (another app's) is skipped.
                            try {
                                context.getContentResolver().delete(contentUri, null, null);
                            } catch (SecurityException e) {
                            }
                        }
                    }
                    cursor.close();
                }
                // File.delete removes a directory only if it is empty, so a folder that still
                // holds subfolders or non-video files stays; the boolean result is not checked.
                folder_file.delete();
            }
            return null;
        }
    }

    /**
     * Orders folders by name with case-sensitive String.compareTo, so "Zoo" sorts before "apps".
     * As a raw Comparator, it throws ClassCastException for anything that is not a FolderItem.
     */
    public class FolderComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            FolderItem a_file = (FolderItem) a;
            FolderItem b_file = (FolderItem) b;
            return a_file.name.compareTo(b_file.name);
        }
    }
}
