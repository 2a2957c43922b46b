package ru.pelraro.config.translation;

import android.widget.TextView;

/**
 * Sets a view's text through getString, the lookup the translated resources answer, as
 * TranslatedViewInflater does for inflated text.
 */
public class TranslationHelper {

    public static void setTranslatedText(TextView view, int resId) {
        view.setText(view.getContext().getString(resId));
    }
}
