package ru.pelraro.ui.fragments.adapter;

import android.view.View;

/**
 * Told when an item of a card list or carousel is clicked.
 */
public interface CardClickListener<V> {

    void onItemClicked(V item, View view);
}
