package ru.pelraro.ui.dialogs;

import android.content.Context;

/**
 * One row of an ActionDialog: its id (what a click reports), caption, icon (0 for none) and tag
 * (may be null).
 */
public interface DialogActionItem {
    int getId();

    String toString(Context context);

    int getIconResId();

    String getTag(Context context);
}
