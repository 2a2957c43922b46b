/*
 * Uses each draw pass as a scroll check. A draw records whether the wrapped list's last row is on
 * screen and, if it is, asks the listener for the next page once per letter count. As a network
 * listener it asks again when the connection returns while the last row is showing.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.util.network_state.NetworkStateListener;
import ru.pelraro.util.network_state.NetworkStateReceiver;

/**
 * Loads a letter list's next page when its last row comes on screen: once for each length of the
 * list, and again when the network comes back after a page could not load.
 */
public class LoadMoreDecoration extends RecyclerView.ItemDecoration implements NetworkStateListener {

    private final AdapterWrapper<?> wrapper;
    private final BaseMailMessagesAdapter<?, ?> mailsAdapter;
    private final LoadMoreSource.Listener listener;
    /**
     * The letter count at the last request; -1 matches no count, so the first draw that shows the
     * last row with letters present requests a page.
     */
    private int requestedAtCount = -1;
    private boolean lastRowVisible;

    public LoadMoreDecoration(AdapterWrapper<?> wrapper, BaseMailMessagesAdapter<?, ?> mailsAdapter,
                              LoadMoreSource.Listener listener) {
        this.wrapper = wrapper;
        this.mailsAdapter = mailsAdapter;
        this.listener = listener;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // The last row is judged in the wrapper's positions, which include its other rows, but
        // requests are keyed by the letter count alone.
        int itemCount = wrapper.getItemCount();
        lastRowVisible = childCount > 0 && itemCount > 0
                && parent.getChildAdapterPosition(parent.getChildAt(childCount - 1)) == itemCount - 1;
        int lettersCount = mailsAdapter.getItemCount();
        // With 20 letters, the first request stores 20; later draws ask nothing until a page
        // raises the count, for example to 40.
        if (lastRowVisible && lettersCount > 0 && lettersCount != requestedAtCount) {
            requestedAtCount = lettersCount;
            // Posted so that the load starts after this draw pass rather than inside it.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    listener.loadNextPage();
                }
            });
        }
    }

    @Override
    public void onNetworkStateChanged(NetworkStateReceiver.NetworkState state) {
        if (state == NetworkStateReceiver.NetworkState.CONNECTED && lastRowVisible) {
            requestedAtCount = mailsAdapter.getItemCount();
            listener.loadNextPage();
        }
    }
}
