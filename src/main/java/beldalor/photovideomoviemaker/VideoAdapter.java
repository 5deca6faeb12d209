/*
 * Lists remote video stories, each row showing a thumbnail, a title and a "new" badge taken from
 * the StoryFile at that index in a list owned by the caller. Only the thumbnail responds to taps.
 * It passes the row's bind-time position to OnVideoClickListener, so the caller must notify the
 * adapter after changing the list.
 */
package beldalor.photovideomoviemaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import app.remote.StoryFile;
import beldalor.photovideomoviemaker.skyline.AppUtils;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    Context context;

    List<StoryFile> items;
    OnVideoClickListener listener;

    public VideoAdapter(Context context, OnVideoClickListener listener, List<StoryFile> items) {
        this.context = context;

        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final VideoAdapter.VideoViewHolder holder, final int position) {
        RequestManager requestManager = com.bumptech.glide.Glide.with(context);

        // Default options on the context's RequestManager centre-crop each thumbnail. The loader
        // drawable fills the view until Glide finishes, and a recycled view's earlier request is
        // replaced.
        requestManager.setDefaultRequestOptions(new RequestOptions().centerCrop());
        requestManager.load(items.get(position).getThumb()).placeholder(R.drawable.loader).into(holder.imageView);

        holder.nameView.setText(AppUtils.getFileTitle(items.get(position).getImage()));

        // Case is ignored, so a tag of "NEW" also shows the badge. Any other value hides the badge
        // but keeps its space. A null tag would throw here.
        holder.tagView.setVisibility(items.get(position).getTag().equalsIgnoreCase("new") ? View.VISIBLE : View.INVISIBLE);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public VideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.video_item, parent, false));
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView tagView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imagevideo);
            nameView = (TextView) itemView.findViewById(R.id.textviewname);
            tagView = (TextView) itemView.findViewById(R.id.tag);
        }
    }


    public interface OnVideoClickListener {
        void onItemClick(int position);
    }

}
