package ru.pelraro.ui.fragments.adapter;

/**
 * A view holder inside a CompositeAdapter: told its local position on bind and its child
 * adapter's view-type offset on creation.
 */
public interface PositionAware {

    void setPosition(int position);

    void setOffset(int offset);
}
