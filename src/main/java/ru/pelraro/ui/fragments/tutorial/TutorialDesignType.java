package ru.pelraro.ui.fragments.tutorial;

import android.content.Context;

/**
 * How the quick actions tutorial looks and moves its row.
 */
public interface TutorialDesignType {
    boolean isWithoutBackground();

    boolean isMiddleSwipe();

    /**
     * How far, in pixels, the tutorial swipes the row open.
     */
    int getTranslateToLeft(Context context);

    int getAnimQuickActionViewScrollDuration();
}
