/*
 * Builds a plain item list from the "actions" array, taking each caption from
 * DialogActionItem.toString with the context. A tap becomes an Intent result through the base
 * class's setResult. The tapped index picks the same element of the array again when the result
 * extras are filled.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import java.io.Serializable;

/**
 * Lists the DialogActionItems of the "actions" argument under the optional "title_string"
 * argument. A picked action is the dialog's RESULT_OK result, with the item under
 * "extra_item_click_action".
 */
public class ActionDialog extends BaseDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read again from the arguments on each call. Its elements must be DialogActionItems for
        // the cast below and Serializable for the result extra.
        Object[] actions = getActions();
        String[] captions = new String[actions.length];
        for (int i = 0; i < actions.length; i++) {
            captions[i] = ((DialogActionItem) actions[i]).toString(requireContext());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setItems(captions, (dialog, which) -> onActionClicked(which));
        String title = requireArguments().getString("title_string");
        if (title != null) {
            builder.setTitle(title);
        }
        return builder.create();
    }

    /**
     * Protected so a subclass can add more to the result. This version stores only the picked
     * item.
     */
    protected void addResultExtras(Intent intent, int which) {
        intent.putExtra("extra_item_click_action", (Serializable) getActions()[which]);
    }

    private Object[] getActions() {
        return (Object[]) requireArguments().getSerializable("actions");
    }

    private void onActionClicked(int which) {
        Intent result = new Intent();
        addResultExtras(result, which);
        setResult(Activity.RESULT_OK, result);
    }
}
