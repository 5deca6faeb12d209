/*
 * Lists saved creations by file path, showing each as an image loaded through Glide with open,
 * share and delete controls. The adapter never acts on a tap itself. It reports the row's position
 * to the CreationListener given at construction, and the caller finds the file in its own paths
 * list, which this adapter keeps by reference.
 */
package beldalor.photovideomoviemaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationViewHolder> {
    Context context;
    CreationListener listener;
    ArrayList<String> paths;

    public CreationAdapter(Context context, CreationListener listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(final CreationAdapter.CreationViewHolder holder, final int position) {
        // Glide loads the path string off the main thread and replaces any earlier request on the
        // same ImageView, so a recycled row does not keep showing a stale image.
        com.bumptech.glide.Glide.with(context).load(paths.get(position)).into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The position is captured when the row is bound. After the caller adds or removes
                // paths, it must call refresh so every row is rebound and reports current indexes.
                listener.onOpen(position);
            }
        });

        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onShare(position);
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onDelete(position);
            }
        });
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public CreationAdapter.CreationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CreationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_items, parent, false));
    }

    public class CreationViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout shareLayout;
        LinearLayout deleteLayout;

        public CreationViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.iv_creationimage);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.ll_share);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_delete);
        }
    }

    public interface CreationListener {
        void onShare(int position);

        void onOpen(int position);

        void onDelete(int position);
    }

}
