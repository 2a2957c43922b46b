package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.ui.fragments.adapter.items.BaseItemHolder;

/**
 * One row kind of a mail list (plain, with avatar, with snippet, or both): inflates the row,
 * wraps its view holder, binds a mail item into it and releases it when the row is recycled.
 */
public interface ViewTypeHolder<V, T> {

    View inflate(LayoutInflater inflater);

    BaseItemHolder createHolder(ViewGroup parent, T viewHolder);

    void initHolder(BaseItemHolder holder, ViewGroup parent);

    void bind(View view, BaseItemHolder holder, V item, int position);

    void bindWithSnippet(View view, BaseItemHolder holder, V item, int position);

    void releaseHolder(BaseItemHolder holder);
}
