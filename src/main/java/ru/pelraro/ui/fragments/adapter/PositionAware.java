package ru.pelraro.ui.fragments.adapter;

/**
 * A view holder that follows its position and the list's scroll state.
 */
public interface PositionAware {

    void onScrollStateChanged(int scrollState);

    void onPositionChanged(int position);
}
