/*
 * AppCompat edit text with no behaviour of its own; its three constructors pass straight to the
 * parent, so inflation works with or without a style attribute.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The edit text the uikit's text fields build on.
 */
public class FilteredEditText extends AppCompatEditText {

    public FilteredEditText(Context context) {
        super(context);
    }

    public FilteredEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilteredEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
