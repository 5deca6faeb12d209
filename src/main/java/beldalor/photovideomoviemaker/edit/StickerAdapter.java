/*
 * Shows each drawable resource id in the list as a padded ImageView built in code. A tap passes
 * only the row's adapter position to the OnStickerClickListener, so the listener must index the
 * same list to find the sticker. The adapter holds the caller's list itself, so the adapter must
 * be notified after that list changes.
 */
package beldalor.photovideomoviemaker.edit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The strip of sticker drawables; a tap reports the sticker's position.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    private final Context context;
    private final ArrayList<Integer> stickerIds;
    private final OnStickerClickListener listener;

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds, OnStickerClickListener listener) {
        this.context = context;
        this.stickerIds = stickerIds;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return stickerIds.size();
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setPadding(8, 8, 8, 8);
        return new StickerHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final StickerHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(stickerIds.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read when tapped, so it stays right after rows move; it can be
                // NO_POSITION during a pending update.
                listener.onStickerSelected(holder.getAdapterPosition());
            }
        });
    }

    static class StickerHolder extends RecyclerView.ViewHolder {
        StickerHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnStickerClickListener {
        void onStickerSelected(int position);
    }
}
