/*
 * Binds FolderItem rows into a RecyclerView, showing each folder's display name, video count, new
 * badge and selection highlight. It also keeps the set of selected positions, which FolderFragment
 * toggles and reads. The list is held by reference, so rows that the fragment removes show here
 * after it calls the matching notify method.
 */
package app.list.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.FolderItem;

import com.rulexapps.desisaxvideoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {

    /**
     * Keys are adapter positions. Only selected positions are stored, because unselecting deletes
     * the key, so size() equals the number of selected rows.
     */
    public SparseBooleanArray selected = new SparseBooleanArray();
    public List<FolderItem> folders;

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public FolderAdapter(Context context, List<FolderItem> videos) {
        folders = videos;

    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, countView;
        public RelativeLayout itemLayout;
        public ImageView newBadge;

        public FolderViewHolder(View v) {
            super(v);
            itemLayout = v.findViewById(R.id.folder_item_layout);
            nameView = v.findViewById(R.id.tv_folder_name);
            countView = v.findViewById(R.id.tv_total_videos);
            newBadge = v.findViewById(R.id.tv_folder_new);
        }
    }

    /**
     * Returns the number of folders.
     */
    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Inflates a folder row and wraps it in a FolderViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.folder_item, parent, false);
        return new FolderViewHolder(itemView);
    }

    /**
     * Shows the folder at the given position in the holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        FolderItem folder = folders.get(position);
        String name = "";
        // The name "0" is shown as "Internal Storage"; any other name gets its first letter
        // uppercased, so "movies" becomes "Movies", and an empty name stays empty.
        if (folder.name.equals("0")) {
            folderViewHolder.nameView.setText("Internal Storage");
        } else {
            name = folder.name;
            try {
                if (name.length() > 0) {
                    name = name.substring(0, 1).toUpperCase() + name.substring(1);
                }
            } catch (Exception e) {
            }
            folderViewHolder.nameView.setText(name);
        }

        // Counts of 0 and 1 use the singular, as in "1 Video"; 2 gives "2 Videos".
        if (folder.videoCount <= 1) {
            folderViewHolder.countView.setText(folder.videoCount + " Video");
        } else {
            folderViewHolder.countView.setText(folder.videoCount + " Videos");
        }
        // Both branches set the background, because holders are reused and a recycled row would
        // otherwise keep the previous row's highlight.
        if (selected.get(position, false)) {
            folderViewHolder.itemLayout.setBackgroundResource(R.drawable.selected_item);
        } else {
            folderViewHolder.itemLayout.setBackgroundResource(R.color.back);
        }
        if (folder.isNew) {
            folderViewHolder.newBadge.setVisibility(View.VISIBLE);
        } else {
            folderViewHolder.newBadge.setVisibility(View.GONE);
        }
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public List<Integer> getSelectedPositions() {
        // SparseBooleanArray keeps its keys sorted, so positions come out in ascending order;
        // FolderFragment relies on this when it walks them backward to remove rows.
        List<Integer> selectedPositions = new ArrayList<>(selected.size());
        for (int i = 0; i < selected.size(); i++) {
            selectedPositions.add(selected.keyAt(i));
        }
        return selectedPositions;
    }
}
