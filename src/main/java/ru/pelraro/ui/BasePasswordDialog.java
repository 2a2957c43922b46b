package ru.pelraro.ui;

import ru.pelraro.ui.dialogs.BaseTextDialog;

/**
 * Asks for a password in one line: the positive button confirms what was typed (onConfirm), the
 * negative one cancels (onCancel).
 */
public abstract class BasePasswordDialog extends BaseTextDialog {

    @Override
    protected void submitName() {
        onConfirm();
    }

    /**
     * The user confirmed the typed password; the subclass reads it from the input field.
     */
    protected void onConfirm() {
    }
}
