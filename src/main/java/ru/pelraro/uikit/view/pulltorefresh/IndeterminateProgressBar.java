package ru.pelraro.uikit.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A thin bar that shows something is loading without telling how much: it moves while running and
 * stands still otherwise.
 */
public class IndeterminateProgressBar extends ProgressBar {

    public IndeterminateProgressBar(Context context) {
        this(context, null);
    }

    public IndeterminateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setRunning(false);
    }

    public void setRunning(boolean running) {
        setIndeterminate(running);
    }
}
