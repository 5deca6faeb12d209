/*
 * Shows story categories as coloured cards and marks the card whose index equals the shared
 * AppUtils.selectedCategory. Each category uses the colour string at the same index. Taps are not
 * handled here: one listener supplied by the caller is attached to each card's root view, and that
 * view's tag carries its holder.
 */
package beldalor.photovideomoviemaker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.remote.StoryCategory;
import beldalor.photovideomoviemaker.skyline.AppUtils;

/**
 * Binds StoryCategory names to coloured cards and marks the card at AppUtils.selectedCategory as
 * selected.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private ArrayList<StoryCategory> categories = new ArrayList<>();
    private String[] colors = new String[0];
    /**
     * Each holder's constructor reads this field once, so setItemClickListener must be called
     * before the list creates its first holders. Cards built earlier keep whatever value the field
     * held then.
     */
    public View.OnClickListener itemClickListener;

    public CategoryAdapter(Context context, ArrayList<StoryCategory> categories, String[] colors) {
        this.categories = categories;
        this.colors = colors;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.CategoryViewHolder holder, int position) {
        holder.nameView.setText(categories.get(position).getCategory_name());
        // colors must hold a parseable colour string, such as "#FF5722", for every position, so it
        // needs at least as many entries as categories. A shorter array throws
        // ArrayIndexOutOfBoundsException, and a bad string throws IllegalArgumentException.
        holder.cardView.setCardBackgroundColor(Color.parseColor(colors[position]));
        int selectedIndex = AppUtils.selectedCategory;
        // Selection is read from the shared AppUtils.selectedCategory on each bind, so items must be
        // rebound after it changes.
        holder.selectView.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_recycler_item, parent, false));
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CardView cardView;
        View selectView;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.name);
            TextView categoryTag = (TextView) itemView.findViewById(R.id.tag);
            cardView = (CardView) itemView.findViewById(R.id.cardview);
            selectView = itemView.findViewById(R.id.sview);

            // The tag lets the shared click listener get this holder, and through it the adapter
            // position, from the clicked view.
            itemView.setTag(this);
            itemView.setOnClickListener(itemClickListener);
        }
    }

}
