package ru.pelraro.presentation.prefetch.listeners;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.presentation.prefetch.conditions.ScrollHost;

/**
 * The scroll listener of a list that prefetches its letters' content once scrolling settles; the
 * list's conditions are registered with the host.
 */
public class PrefetchScrollListener extends RecyclerView.OnScrollListener {

    private final Context context;
    private final ScrollHost host;

    public PrefetchScrollListener(Context context, ScrollHost host) {
        this.context = context;
        this.host = host;
    }

    protected Context getContext() {
        return context;
    }

    protected ScrollHost getHost() {
        return host;
    }
}
