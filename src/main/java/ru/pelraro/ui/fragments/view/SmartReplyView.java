package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of a letter's smart replies: a RecyclerView that the letter and the thread list lay
 * out with their own layout manager and fill with their reply adapter.
 */
public class SmartReplyView extends RecyclerView {

    public SmartReplyView(Context context) {
        super(context);
    }

    public SmartReplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartReplyView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
