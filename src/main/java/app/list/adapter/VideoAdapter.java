package app.list.adapter;

import a.o.c.p;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.b.a.c;
import b.b.a.g;
import b.b.a.j;
import b.b.a.n;
import app.util.MediaFileUtils;
import app.util.ThumbnailRequestHandler;
import app.model.VideoItem;
import b.g.a.h;
import b.g.a.i;
import b.g.a.k;
import b.g.a.q;
import b.g.a.r;
import b.g.a.v;
import b.g.a.x;
import b.g.a.z;

import com.rulexapps.desisaxvideoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row per video with a thumbnail; selection is keyed by adapter position.
 */
public class VideoAdapter extends p.f {

    public SparseBooleanArray selected = new SparseBooleanArray();

    public List<VideoItem> videos;
    public Context context;
    public ThumbnailRequestHandler requestHandler;

    public VideoAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
        this.requestHandler = new ThumbnailRequestHandler();
        // Builds an image loader instance with the thumbnail handler registered
        Context appContext = context.getApplicationContext();
        // Fails at construction when the context yields no application context.
        if (appContext == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        Context loaderContext = appContext.getApplicationContext();
        ThumbnailRequestHandler handler = this.requestHandler;
        if (handler == null) {
            throw new IllegalArgumentException("RequestHandler must not be null.");
        }
        List handlers = new ArrayList<>();
        if (handlers.contains(handler)) {
            throw new IllegalStateException("RequestHandler already registered.");
        }
        handlers.add(handler);
        i downloader;
        try {
            // The first downloader is chosen only when the OkHttp client class can be loaded; a
            // ClassNotFoundException selects the second, built from the context alone.
            Class.forName("com.squareup.okhttp.OkHttpClient");
            File cacheDir;
            downloader = new b.g.a.p(cacheDir = z.a(loaderContext), z.a(cacheDir));
        } catch (ClassNotFoundException e) {
            downloader = new x(loaderContext);
        }
        k cache = new k(loaderContext);
        r executor = new r();
        q.e transformer = ((q.e) null).a;
        v stats = new v(cache);
        h dispatcher = new h(loaderContext, executor, q.j, downloader, cache, stats);
        new q(loaderContext, dispatcher, cache, transformer, handlers, stats, null, false, false);
    }

    public static class VideoViewHolder extends p.c0 {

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
    public int a() {
        return videos.size();
    }

    /**
     * Inflates a video row and wraps it in a VideoViewHolder.
     */
    @Override
    public p.c0 b(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_item, parent, false);

        return new VideoViewHolder(itemView);
    }

    @Override
    public void a(p.c0 holder) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        super.a(holder);
    }

    /**
     * Shows the video at the given position in the holder and loads its thumbnail.
     */
    @Override
    public void b(p.c0 holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        // Any exception while binding is dropped, leaving the row with whatever the holder showed
        // before.
        try {
            VideoItem video = videos.get(position);
            videoViewHolder.titleView.setText(video.title);
            videoViewHolder.durationView.setText(video.duration);
            videoViewHolder.resolutionView.setText(video.resolution);
            MediaFileUtils.resolveFile(context, new File(video.path));

            ImageView thumbView = videoViewHolder.thumbView;
            new b.b.a.r.k.d.r(b.b.a.r.k.d.r.c, 1000000);
            b.b.a.r.i.m.b_2 bitmapPool = j.a(context).c;
            b.b.a.r.a_2 decodeFormat = b.b.a.r.a_2.PREFER_ARGB_8888;
            Context loadContext = context;
            g request = b.b.a.s.j.f.a(loadContext).a(video.path);
            n.c applier = request.F;
            c builder = new c<>(request, request.D, request.E, applier);
            n.a_2 options = applier.this$0.f;
            builder.l_2 = R.color.colorblack;
            builder.a(videoViewHolder.thumbView);

            // Every bind sets the background, so a recycled row never keeps an old highlight.
            if (selected.get(position, false)) {
                videoViewHolder.itemLayout.setBackgroundResource(R.drawable.selected_item);
            } else {
                videoViewHolder.itemLayout.setBackgroundResource(R.color.back);
            }
            a.b.k.v.b(context, "" + video.id);
            // The badge is hidden on every bind regardless of the video.
            videoViewHolder.newBadge.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Deselecting deletes the key instead of storing false, which keeps getSelectedCount equal to
     * the selected rows; only this one position is then reported.
     */
    public void toggleSelection(int position) {
        if (selected.get(position, false)) {
            selected.delete(position);
        } else {
            selected.put(position, true);
        }
        a_5.a(position, 1);
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> selectedPositions = new ArrayList<>(selected.size());
        // Ascending order, since SparseBooleanArray keeps keys sorted; callers removing by
        // position walk it from the end.
        for (int i = 0; i < selected.size(); i++) {
            selectedPositions.add(selected.keyAt(i));
        }
        return selectedPositions;
    }

    public void removeItem(int position) {
        // The item leaves the shared list before the single-position removal at that index is
        // reported.
        videos.remove(position);
        a_5.b(position, 1);
    }
}
