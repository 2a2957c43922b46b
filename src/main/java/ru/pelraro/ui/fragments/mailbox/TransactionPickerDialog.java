/*
 * Shows a list dialog of the transaction categories that have transaction info and reports the one
 * the user taps. newInstance stores the preselected category in the arguments, and onCreateDialog
 * reads it back. The titles are built in the same order as the category list, so a tapped position
 * maps back to its category, which is returned under the same key.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.ui.bottomsheet2.AppAlertDialog;
import ru.pelraro.ui.dialogs.BaseDialogFragment;

/**
 * Offers the transaction categories (orders, finance, travel...) that a search can be narrowed to;
 * the one picked goes to the caller as "selected_category", the one given first is marked.
 */
public class TransactionPickerDialog extends BaseDialogFragment {

    private static final String EXTRA_SELECTED = "selected_category";

    public static TransactionPickerDialog newInstance(MailItemTransactionCategory selected) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_SELECTED, selected);
        TransactionPickerDialog dialog = new TransactionPickerDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Keeps only the enum values whose transaction info is not null, in declaration order.
     * onCreateDialog relies on this filtering to read each title without a null check.
     */
    private static List<MailItemTransactionCategory> getCategories() {
        List<MailItemTransactionCategory> categories = new ArrayList<>();
        for (MailItemTransactionCategory category : MailItemTransactionCategory.values()) {
            if (category.getTransactionInfo() != null) {
                categories.add(category);
            }
        }
        return categories;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<MailItemTransactionCategory> categories = getCategories();
        // If newInstance was given null, this is null; no enum value equals it, so no title gets a
        // mark.
        MailItemTransactionCategory selected = (MailItemTransactionCategory) getArguments().getSerializable(EXTRA_SELECTED);
        List<String> titles = new ArrayList<>();
        for (MailItemTransactionCategory category : categories) {
            String title = getString(category.getTransactionInfo().getTitleRes());
            // For example, if the selected category's title is "Travel", it is shown as "✓
            // Travel".
            titles.add(category == selected ? "✓ " + title : title);
        }
        AppAlertDialog.Builder builder = new AppAlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.mail_category);
        builder.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent result = new Intent();
                        // which indexes titles, and titles were built from categories in the same
                        // order, so categories.get(which) is the category that was tapped.
                        result.putExtra(EXTRA_SELECTED, categories.get(which));
                        setResult(Activity.RESULT_OK, result);
                    }
                });
        // Cancel has no listener, so cancelling sets no result.
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create().create();
    }
}
