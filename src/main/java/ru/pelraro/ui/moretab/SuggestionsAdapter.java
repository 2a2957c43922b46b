/*
 * Shows promo rows, each inflated from one layout and filled with its picture, background, title
 * and description. setItems copies the given list into the adapter's own list and redraws every
 * row. Each bind attaches a new click listener that runs the row item's action.
 */
package ru.pelraro.ui.moretab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.adapter.PositionAware;

/**
 * Promo rows (such as the calls entry above the contacts): each shows its picture on its
 * background, a title and a description, and runs its action when tapped. Empty until items are
 * set.
 */
public class SuggestionsAdapter extends RecyclerView.Adapter<SuggestionsAdapter.Holder> {

    private final Context context;
    /**
     * The adapter keeps its own copy, so later changes to the caller's list do not show until
     * setItems is called again.
     */
    private final List<MoreTabListItem> items = new ArrayList<>();

    public SuggestionsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing first makes this a full replace rather than an append, and notifyDataSetChanged
     * redraws all rows with no item animations.
     */
    public void setItems(List<MoreTabListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.more_tab_suggestion_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MoreTabListItem item = items.get(position);
        holder.image.setImageResource(item.getImageRes());
        holder.image.setBackgroundResource(item.getBackground());
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
        // A null description hides the view so the row shows only its title; visibility is set on
        // every bind because a recycled holder may still show a previous row's state.
        holder.description.setVisibility(item.getDescription() == null ? View.GONE : View.VISIBLE);
        // A new listener on each bind captures this row's item, so a recycled holder runs the
        // right action.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.getClickAction().invoke();
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder implements PositionAware {
        final ImageView image;
        final TextView title;
        final TextView description;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.suggestion_image);
            title = itemView.findViewById(R.id.suggestion_title);
            description = itemView.findViewById(R.id.suggestion_description);
        }

        /**
         * The PositionAware callbacks do nothing in this adapter.
         */
        @Override
        public void setPosition(int position) {
        }

        @Override
        public void setOffset(int offset) {
        }
    }
}
