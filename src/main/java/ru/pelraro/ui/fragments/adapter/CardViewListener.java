package ru.pelraro.ui.fragments.adapter;

import android.view.View;

/**
 * Told when an item of a card list or carousel is long-pressed.
 */
public interface CardViewListener<V> {

    void onItemLongClicked(V item, View view);
}
