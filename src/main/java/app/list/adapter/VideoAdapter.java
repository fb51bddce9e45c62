/*
 * Binds VideoItem rows into a RecyclerView, showing each video's title, duration, resolution,
 * thumbnail and selection highlight. Thumbnails are loaded by Glide from the file path, and the
 * constructor also builds a Picasso instance with a ThumbnailRequestHandler. Selection is kept by
 * position in a SparseBooleanArray, and the toggle, count, list and remove methods all work on
 * that array and on the video list, which is held by reference.
 */
package app.list.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.MediaFileUtils;
import app.util.ThumbnailRequestHandler;
import app.util.VideoUtils;
import app.model.VideoItem;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.rulexapps.desisaxvideoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {

    /**
     * Keys are adapter positions, and only selected rows are stored, so size() is the selected
     * count.
     */
    public SparseBooleanArray selected = new SparseBooleanArray();

    public List<VideoItem> videos;
    public Context context;
    public ThumbnailRequestHandler requestHandler;

    /**
     * Keeps the caller's list by reference, so removeItem also shortens the caller's list.
     */
    public VideoAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
        this.requestHandler = new ThumbnailRequestHandler();
        // Builds an image loader instance with the thumbnail handler registered
        new Picasso.Builder(context).addRequestHandler(requestHandler).build();
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, durationView, resolutionView;
        public ImageView thumbView, newBadge;
        public LinearLayout itemLayout;

        public VideoViewHolder(View v) {
            super(v);
            itemLayout = v.findViewById(R.id.video_item);
            titleView = v.findViewById(R.id.tv_title);
            durationView = v.findViewById(R.id.tv_duration);
            resolutionView = v.findViewById(R.id.tv_resolution);
            thumbView = v.findViewById(R.id.iv_video_thumb);
            newBadge = v.findViewById(R.id.tv_title_new);
        }
    }

    /**
     * Returns the number of videos.
     */
    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Inflates a video row and wraps it in a VideoViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_item, parent, false);

        return new VideoViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Shows the video at the given position in the holder and loads its thumbnail.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        // The whole bind is wrapped, so an exception leaves the row showing whatever it already
        // held from the earlier steps or from its previous use.
        try {
            VideoItem video = videos.get(position);
            videoViewHolder.titleView.setText(video.title);
            videoViewHolder.durationView.setText(video.duration);
            videoViewHolder.resolutionView.setText(video.resolution);
            MediaFileUtils.resolveFile(context, new File(video.path));

            // Decodes the video file at video.path as a bitmap, and shows a black placeholder
            // until the thumbnail is ready.
            Glide.with(context).load(video.path).asBitmap().placeholder(R.color.colorblack)
                    .into(videoViewHolder.thumbView);

            // Both branches are needed because holders are recycled and must not keep another
            // row's highlight.
            if (selected.get(position, false)) {
                videoViewHolder.itemLayout.setBackgroundResource(R.drawable.selected_item);
            } else {
                videoViewHolder.itemLayout.setBackgroundResource(R.color.back);
            }
            VideoUtils.isPlayed(context, "" + video.id);
            // The new badge is hidden on every bind.
            videoViewHolder.newBadge.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Toggles one position, deleting the key on unselect so the count stays exact; notifying a
     * range of one rebinds just that row to update its background.
     */
    public void toggleSelection(int position) {
        if (selected.get(position, false)) {
            selected.delete(position);
        } else {
            selected.put(position, true);
        }
        notifyItemRangeChanged(position, 1);
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public List<Integer> getSelectedPositions() {
        // Positions come out in ascending key order.
        List<Integer> selectedPositions = new ArrayList<>(selected.size());
        for (int i = 0; i < selected.size(); i++) {
            selectedPositions.add(selected.keyAt(i));
        }
        return selectedPositions;
    }

    /**
     * Removes one video and notifies one row. Later rows shift down by one, so several removals
     * must go from the highest position to the lowest.
     */
    public void removeItem(int position) {
        videos.remove(position);
        notifyItemRangeRemoved(position, 1);
    }
}
