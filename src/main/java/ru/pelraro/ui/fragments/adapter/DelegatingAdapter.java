package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list's adapter that shows another adapter (its delegate), such as the merged pipeline of
 * letters, banners and plates.
 */
public interface DelegatingAdapter {

    RecyclerView.Adapter<?> getDelegate();
}
