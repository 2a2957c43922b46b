package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame of a picker thumbnail. It remembers the size of the image it shows, so the frame is
 * widened to the image's aspect ratio only when a different image comes in.
 */
public class AspectRatioFrameLayout extends FrameLayout {
    private final Point imageSize = new Point();

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the image size; true when it differs from the one stored before.
     */
    public boolean updateSize(Point size) {
        if (imageSize.equals(size.x, size.y)) {
            return false;
        }
        imageSize.set(size.x, size.y);
        return true;
    }
}
