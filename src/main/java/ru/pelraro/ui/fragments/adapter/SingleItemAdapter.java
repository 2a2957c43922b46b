/*
 * Wraps one folder section in an immutable single-element list for ActionsSection, and reports
 * view type 0.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import java.util.Collections;

/**
 * Adapter for presenting user with single item.
 */
public class SingleItemAdapter extends ActionsSection {

    public SingleItemAdapter(Context context, FolderSectionAdapter.Section section) {
        super(context, Collections.singletonList(section));
    }

    @Override
    protected int getViewType() {
        return 0;
    }
}
