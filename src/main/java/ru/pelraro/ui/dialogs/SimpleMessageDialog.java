/*
 * A message dialog with a given text and title resource and no custom behaviour.
 */
package ru.pelraro.ui.dialogs;

public class SimpleMessageDialog extends BaseMessageDialog {

    public static BaseMessageDialog newInstance(String message, int titleRes) {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setArguments(DialogArguments.createMessageArguments(message, titleRes));
        return dialog;
    }
}
