package ru.pelraro.widget;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * The movement method that hands taps on a text's clickable spans to the spans.
 */
public class TextLinkMovement extends LinkMovementMethod {

    private static TextLinkMovement instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new TextLinkMovement();
        }
        return instance;
    }
}
