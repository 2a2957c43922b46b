package ru.pelraro.ui.message;

import android.content.Context;

/**
 * How long a message stays on screen, as a snackbar and as a toast.
 */
public interface DisplayStyle {
    int getSnackbarDuration(Context context);

    /**
     * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    int getToastDuration();
}
