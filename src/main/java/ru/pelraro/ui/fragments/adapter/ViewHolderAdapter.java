package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of type T whose rows report a click on their item to the card click
 * listener.
 */
public abstract class ViewHolderAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    private final List<T> items = new ArrayList<>();
    private CardClickListener<T> onCardClickListener;

    public void setCards(List<T> cards) {
        items.clear();
        items.addAll(cards);
        notifyDataSetChanged();
    }

    public void setOnCardClickListener(CardClickListener<T> listener) {
        onCardClickListener = listener;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Makes the row report a click on the item at this position.
     */
    protected void bindItem(VH holder, final int position) {
        final T item = getItem(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCardClickListener != null) {
                    onCardClickListener.onItemClicked(item, view);
                }
            }
        });
    }
}
