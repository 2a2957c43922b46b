// Stand-in for the bottom sheet behaviour that the app keeps in the Material library's package:
// a BottomSheetBehavior whose slide and state callbacks are registered through addSheetCallback,
// and whose nested scrolling child is set with setNestedScrollingChild and cleared with
// clearNestedScrollingChild.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class CustomExpandingBottomSheet<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Hears the sheet: onSlide while it slides (offset 0 collapsed .. 1 expanded), onStateChanged
     * when its state changes.
     */
    public interface SheetCallback {
        void onSlide(View view, float slideOffset);

        void onStateChanged(View view, int state);
    }

    public CustomExpandingBottomSheet() {
        super();
    }

    public CustomExpandingBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSheetCallback(final SheetCallback callback) {
        addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                callback.onSlide(bottomSheet, slideOffset);
            }
        });
    }

    /**
     * The view whose nested scrolls drag the sheet.
     */
    public void setNestedScrollingChild(View view) {
        nestedScrollingChildRef = new WeakReference<>(view);
    }

    public void clearNestedScrollingChild() {
        nestedScrollingChildRef = null;
    }
}
