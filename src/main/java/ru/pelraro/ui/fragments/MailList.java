package ru.pelraro.ui.fragments;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The mail list. Holds the callback that tells whether a selection may start, and one extra item
 * touch listener (the list controller's) that can be swapped in.
 */
public class MailList extends RecyclerView {

    public interface SelectionCallback {
        boolean canSelect();
    }

    @Nullable
    private SelectionCallback callback;
    @Nullable
    private OnItemTouchListener itemTouchListener;

    public MailList(Context context) {
        super(context);
    }

    public MailList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MailList(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(@Nullable SelectionCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the previously set listener.
     */
    public void setItemTouchListener(@Nullable OnItemTouchListener listener) {
        if (itemTouchListener != null) {
            removeOnItemTouchListener(itemTouchListener);
        }
        itemTouchListener = listener;
        if (listener != null) {
            addOnItemTouchListener(listener);
        }
    }
}
