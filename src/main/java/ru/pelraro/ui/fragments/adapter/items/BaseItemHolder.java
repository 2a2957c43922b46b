/*
 * Base row holder for quick-action lists. It remembers its list position and a display mode, and
 * both start at 0.
 */
package ru.pelraro.ui.fragments.adapter.items;

import android.view.ViewGroup;

import ru.pelraro.ui.fragments.adapter.PositionAware;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;

public abstract class BaseItemHolder extends QuickActionsAdapter.ActionViewHolder implements PositionAware {
    private int position = 0;
    private int mode = 0;

    public BaseItemHolder(ViewGroup itemView) {
        super(itemView);
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setOffset(int offset) {
    }

    public int getListPosition() {
        return position;
    }
}
