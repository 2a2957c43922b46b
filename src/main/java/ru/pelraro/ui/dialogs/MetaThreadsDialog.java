package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import ru.pelraro.logic.content.EditorFactory;

/**
 * A question about meta threads with a positive and a negative button. Title, message, folder id
 * and editor factory are put by DialogArgsBuilder. The positive button calls onPositiveButtonClick
 * and closes the dialog unless shouldDismissOnConfirm says no; the negative one calls onSkip.
 */
public abstract class MetaThreadsDialog extends BaseDialogFragment {

    public static DialogArgsBuilder newArgumentsBuilder() {
        return new DialogArgsBuilder();
    }

    /**
     * Builds the arguments bundle; the keys are the ones the subclasses read back.
     */
    public static class DialogArgsBuilder {

        private final Bundle args = new Bundle();

        public DialogArgsBuilder setId(long id) {
            args.putLong("id", id);
            return this;
        }

        public DialogArgsBuilder setTitle(int title) {
            args.putInt("title", title);
            return this;
        }

        public DialogArgsBuilder setMessage(int message) {
            args.putInt("message", message);
            return this;
        }

        public DialogArgsBuilder setFolderId(long folderId) {
            args.putLong("folder_id", folderId);
            return this;
        }

        public DialogArgsBuilder setEditorFactory(EditorFactory editorFactory) {
            args.putSerializable("editor_factory", editorFactory);
            return this;
        }

        public Bundle build() {
            return new Bundle(args);
        }
    }

    protected EditorFactory getEditorFactory() {
        return (EditorFactory) getArguments().getSerializable("editor_factory");
    }

    protected String getMessage() {
        return getString(getArguments().getInt("message"));
    }

    /**
     * False shows the message as HTML.
     */
    public boolean isPlainMessage() {
        return true;
    }

    public boolean isHeaderVisible() {
        return true;
    }

    public boolean shouldDismissOnConfirm() {
        return true;
    }

    protected abstract void onPositiveButtonClick();

    protected void onSkip() {
        sendResult(Activity.RESULT_CANCELED, null);
    }

    protected void dismissDialog() {
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getMessage();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setMessage(isPlainMessage() ? message : Html.fromHtml(message))
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> onSkip());
        if (isHeaderVisible()) {
            builder.setTitle(requireArguments().getInt("title"));
        }
        final AlertDialog dialog = builder.create();
        // The positive button is wired after show, so the dialog stays open when it must.
        dialog.setOnShowListener(d -> dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            onPositiveButtonClick();
            if (shouldDismissOnConfirm()) {
                dismissAllowingStateLoss();
            }
        }));
        return dialog;
    }
}
