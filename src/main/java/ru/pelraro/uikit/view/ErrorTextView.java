package ru.pelraro.uikit.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

/**
 * A label that can mark what it says as an error: then it is drawn in the error colour, otherwise
 * in its own text colour.
 */
public class ErrorTextView extends FontTextView {

    private ColorStateList normalColors;
    private boolean errorVisible;

    public ErrorTextView(Context context) {
        this(context, null);
    }

    public ErrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColors = getTextColors();
    }

    public void setErrorVisible(boolean visible) {
        if (visible == errorVisible) {
            return;
        }
        errorVisible = visible;
        if (visible) {
            normalColors = getTextColors();
            setTextColor(ContextCompat.getColor(getContext(), R.color.error_text));
        } else {
            setTextColor(normalColors);
        }
    }

    public boolean isErrorVisible() {
        return errorVisible;
    }
}
