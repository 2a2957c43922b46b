package ru.pelraro.ui.fragments.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that measures itself once for the same specs: a row that measures its slots more
 * than once gets the first result again until the text or the layout changes.
 */
public class SingleMeasureTextView extends AppCompatTextView {

    private boolean measured;
    private int lastWidthSpec;
    private int lastHeightSpec;

    public SingleMeasureTextView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measured && widthMeasureSpec == lastWidthSpec && heightMeasureSpec == lastHeightSpec) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measured = true;
        lastWidthSpec = widthMeasureSpec;
        lastHeightSpec = heightMeasureSpec;
    }

    @Override
    public void requestLayout() {
        measured = false;
        super.requestLayout();
    }
}
