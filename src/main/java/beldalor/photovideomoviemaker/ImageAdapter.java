/*
 * Shows remote image stories as thumbnails, each with a title and a "new" badge, drawn from the
 * StoryFile at its index in a list owned by the caller. Thumbnails come from getThumb through
 * Glide, and the title is AppUtils.getFileTitle applied to getImage. A tap on a thumbnail reports
 * only the bind-time position to OnImageClickListener.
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

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    Context context;

    List<StoryFile> items;
    OnImageClickListener listener;

    public ImageAdapter(Context context, OnImageClickListener listener, List<StoryFile> items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ImageAdapter.ImageViewHolder holder, final int position) {
        RequestManager requestManager = com.bumptech.glide.Glide.with(context);
        // Default options are set on the context's RequestManager at each bind, so every thumbnail
        // is centre-cropped to fill its view. The loader drawable shows until the image arrives.
        requestManager.setDefaultRequestOptions(new RequestOptions().centerCrop());
        requestManager.load(items.get(position).getThumb()).placeholder(R.drawable.loader).into(holder.thumbView);
        holder.nameView.setText(AppUtils.getFileTitle(items.get(position).getImage()));
        // The match ignores case, so "New" or "NEW" also shows the badge. INVISIBLE rather than
        // GONE keeps the row's layout the same either way. getTag must not return null here,
        // because equalsIgnoreCase is called on it.
        holder.tagView.setVisibility(items.get(position).getTag().equalsIgnoreCase("new") ? View.VISIBLE : View.INVISIBLE);

        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public ImageAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.image_item, parent, false));
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView nameView;
        TextView tagView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.imagevideo);

            ImageView placeholderView = (ImageView) itemView.findViewById(R.id.imagevideob);
            nameView = (TextView) itemView.findViewById(R.id.textviewname);
            tagView = (TextView) itemView.findViewById(R.id.tag);
        }
    }

    public interface OnImageClickListener {
        void onItemClick(int position);
    }

}
