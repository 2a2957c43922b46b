package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root container of the sliding screens (SlideStackActivity's R.id.container, the root of
 * ThreadMessagesActivity); the activities reach their content through it.
 */
public class RelativeLayoutPosition extends RelativeLayout {

    public RelativeLayoutPosition(Context context) {
        super(context);
    }

    public RelativeLayoutPosition(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutPosition(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
