package ru.pelraro.ui.fragments.view.quickactions;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The row of action buttons at the end of a QuickActionView, shown as its content slides away.
 */
public class QuickActionLayout extends LinearLayout {

    public QuickActionLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }
}
