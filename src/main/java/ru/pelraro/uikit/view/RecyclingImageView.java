/*
 * Image view that drops its drawable when detached from a window, unless recycling is turned off
 * by the recycle attribute or disableRecycling. The flag set at construction, or later by
 * disableRecycling, is read in onDetachedFromWindow, which also writes a debug log line on each
 * detach.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.x.Styleable;

@LogConfig(logLevel = Level.D, logTag = "RecyclingImageView")
public class RecyclingImageView extends AppCompatImageView {

    private static final Log LOG = Log.getLog(RecyclingImageView.class);
    private boolean recyclable = true;

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This constructor and the two-argument one read the recycle attribute. The one-argument constructor keeps recycling on.
        loadAttributes(attrs);
    }
    
    private void loadAttributes(AttributeSet attrs) {
        TypedArray attributes = null;
        try {
            // With no default style, the value comes from the XML attributes or the theme, and
            // defaults to true when neither sets it.
            attributes = getContext().getTheme().obtainStyledAttributes(attrs, Styleable.RECYCLING_IMAGE_VIEW, 0, 0);
            boolean recycle = attributes.getBoolean(Styleable.RECYCLING_IMAGE_VIEW_RECYCLE, true);
            if (!recycle) {
                disableRecycling();
            }
        }
        finally {
            // The finally block recycles the TypedArray even if reading it throws; the null check
            // covers a failure in obtainStyledAttributes itself.
            if (attributes != null) {
                attributes.recycle();
            }
        }
    }

    public void disableRecycling() {
        this.recyclable = false;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        if (recyclable) {
            // Clearing the drawable releases the view's reference to the image once it leaves the
            // window; nothing here sets it back when the view is attached again.
            setImageDrawable(null);
        }
        LOG.d("detached image view");
        super.onDetachedFromWindow();
    }
}
