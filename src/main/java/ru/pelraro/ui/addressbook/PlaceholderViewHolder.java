package ru.pelraro.ui.addressbook;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.ui.fragments.adapter.PositionAware;

/**
 * Holder for rows with static content; offset and position callbacks are no-ops.
 */
public class PlaceholderViewHolder extends RecyclerView.ViewHolder implements PositionAware {
    public PlaceholderViewHolder(View view) {
        super(view);
    }

    @Override
    public void setOffset(int offset) {
    }

    @Override
    public void setPosition(int position) {

    }
}
