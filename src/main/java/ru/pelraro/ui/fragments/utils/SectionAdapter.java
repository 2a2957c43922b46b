/*
 * Joins ListSections into one RecyclerView list. Counts, view types, heights and binding all go
 * through a linear scan that turns an adapter position into a section index and a position inside
 * that section. onCreateViewHolder uses the view type to pick the section that inflates the view.
 */
package ru.pelraro.ui.fragments.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list made of sections shown one after another; each section makes its own views (the view
 * type is the index of the section) and tells the height of its items.
 */
public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements KnownHeightAdapter {

    private final List<ListSection> sections = new ArrayList<>();

    /**
     * Sections are only appended, so the indexes used as view types stay stable. Every add rebinds
     * the whole list.
     */
    public void addSection(ListSection section) {
        sections.add(section);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (ListSection section : sections) {
            count += section.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionIndex(position);
    }

    @Override
    public int getItemHeight(int position) {
        int index = sectionIndex(position);
        return sections.get(index).getItemHeight(position - sectionStart(index));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionHolder(sections.get(viewType).createView(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = sectionIndex(position);
        sections.get(index).bindView(holder.itemView, position - sectionStart(index));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The range check skips a holder whose type does not name a section.
        int type = holder.getItemViewType();
        if (type >= 0 && type < sections.size()) {
            sections.get(type).onViewRecycled(holder);
        }
    }

    /**
     * Take sections of 1, 3 and 2 items. For position 4 the running end is 1, then 4, then 6, so
     * section 2 is returned; sectionStart(2) is 4, which gives local position 0. Sections with no
     * items are passed over, and a position at or past the total throws.
     */
    private int sectionIndex(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            start += sections.get(i).getItemCount();
            if (position < start) {
                return i;
            }
        }
        throw new IndexOutOfBoundsException("No section at position " + position);
    }

    private int sectionStart(int index) {
        int start = 0;
        for (int i = 0; i < index; i++) {
            start += sections.get(i).getItemCount();
        }
        return start;
    }

    private static class SectionHolder extends RecyclerView.ViewHolder {
        SectionHolder(View itemView) {
            super(itemView);
        }
    }
}
