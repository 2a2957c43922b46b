/*
 * Supplies plain builders without sound. Each createBuilder call returns a new SnackbarBuilder
 * that shares this service's context and lifecycle tracker, so messages still try a snackbar
 * before a toast.
 */
package ru.pelraro.util.feedback;

import android.content.Context;

import ru.pelraro.ui.message.MessageBuilder;
import ru.pelraro.utils.Locator;

public class ToastFeedback extends FeedbackBase {
    public ToastFeedback(Context context) {
        super(context);
    }

    public static ToastFeedback obtain(Context context) {
        return Locator.from(context).locate(ToastFeedback.class);
    }

    @Override
    public MessageBuilder createBuilder() {
        return new SnackbarBuilder<>(getContext(), getLifecycleHandler());
    }
}
