package ru.pelraro.ui.fragments.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a SectionAdapter: a single item by default, whose view the section creates and
 * whose height it knows in advance.
 */
public abstract class ListSection implements KnownHeightAdapter {

    public int getItemCount() {
        return 1;
    }

    protected abstract View createView(ViewGroup group);

    protected void bindView(View view, int position) {
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }
}
