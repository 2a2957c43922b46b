/*
 * Packs a message text and a title resource id into a fresh Bundle under the keys the message
 * dialogs read back.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

/**
 * Argument bundles of the message dialogs.
 */
public final class DialogArguments {

    private DialogArguments() {
    }

    public static Bundle createMessageArguments(String message, int titleRes) {
        Bundle args = new Bundle();
        args.putString("message_text", message);
        args.putInt("title_id", titleRes);
        return args;
    }
}
