/*
 * Supplies the texts, colour resource and drawable resource that a category confirmation displays.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

public interface CategoryConfirmationViewModel {
    String getButtonText();

    @ColorRes
    int getColorRes();

    String getConfirmationText();

    @DrawableRes
    int getDrawableResId();

    String getMainText();
}
