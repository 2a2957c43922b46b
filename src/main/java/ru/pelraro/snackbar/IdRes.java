/*
 * Holds the view ids the updater looks up for the snackbar's action button and message text.
 */
package ru.pelraro.snackbar;

/**
 * Идентификаторы ресурсов для snackbar
 */
public final class IdRes {

    public static final int ACTION_BUTTON;
    public static final int MESSAGE_TEXT;

    static {

            ACTION_BUTTON = R.id.action_button;
            MESSAGE_TEXT = R.id.message_text;
    };
}
