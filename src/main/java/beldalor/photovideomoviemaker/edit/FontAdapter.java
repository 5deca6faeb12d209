/*
 * Lists font asset paths as tappable rows, each a TextView built in code that shows a numbered
 * sample line in its own font. Binding loads the typeface from the app's assets and sets a click
 * handler. That handler passes the row's current adapter position to the FontSelectListener, which
 * must map it back to the same path array.
 */
package beldalor.photovideomoviemaker.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row per font asset path, its sample drawn in that font; a tap reports the row's position.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
    private final Context context;
    private final String[] fontPaths;
    private final FontSelectListener listener;

    public FontAdapter(Context context, String[] fontPaths, FontSelectListener listener) {
        this.context = context;
        this.fontPaths = fontPaths;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return fontPaths.length;
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setPadding(24, 16, 24, 16);
        textView.setTextSize(20);
        textView.setTextColor(Color.BLACK);
        return new FontHolder(textView);
    }

    @Override
    public void onBindViewHolder(final FontHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        // Numbering is one-based for display, so position 0 reads as Font 1.
        textView.setText("Font " + (position + 1) + ": Aa Bb Cc");
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped rather than captured at bind, so it follows the
                // holder if rows shift; it can be RecyclerView.NO_POSITION while an update is
                // pending.
                listener.onFontSelected(holder.getAdapterPosition());
            }
        });
    }

    static class FontHolder extends RecyclerView.ViewHolder {
        FontHolder(View itemView) {
            super(itemView);
        }
    }

    public interface FontSelectListener {
        void onFontSelected(int position);
    }
}
