/*
 * Text view that reacts to a touch only when it lands on a laid-out line of text; touches anywhere
 * else are refused.
 */
package ru.pelraro.ui.fragments.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ru.pelraro.uikit.view.HighlightedTextView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "OnlyTextClickableView")
public class TextInsideClickableView extends HighlightedTextView {

    private static final Log LOG = Log.getLog(TextInsideClickableView.class);

    public TextInsideClickableView(Context context) {
        this(context, null);
    }

    public TextInsideClickableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInsideClickableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isTouchOnText(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        Layout layout = getLayout();
        int lines = layout.getLineCount();
        boolean pressed = false;
        // Walks the lines top to bottom and leaves the loop at the first hit, because a later miss
        // would reset the flag.
        for (int i = 0; i < lines && !pressed; i++) {
            float topPoint = layout.getLineTop(i);
            // Lines are ordered by their tops, so once the touch is above a line's top no later
            // line can contain it.
            if (y < topPoint) {
                break;
            }

            float left = layout.getLineLeft(i);
            float right = layout.getLineRight(i);
            int bottom = layout.getLineBottom(i);
            int top = layout.getLineTop(i);

            // A hit needs x between the line's drawn left and right edges and y between its top
            // and bottom. A short line ending at x 120 rejects a touch at x 200.
            if (x >= left && x <= right && y <= bottom && y >= top) {
                pressed = true;
            } else {
                pressed = false;
            }
        }
        return pressed;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The short-circuit keeps super.onTouchEvent from running for off-text touches, so the
        // view returns false for them.
        return isTouchOnText(event) && super.onTouchEvent(event);
    }
}
