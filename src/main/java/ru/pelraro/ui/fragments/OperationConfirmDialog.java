/*
 * Keeps the edit operation, title and message in the arguments bundle so that a re-created dialog
 * rebuilds the same alert, which means it must be built through newInstance. onCreateDialog logs
 * the show, then builds the alert. OK logs the confirm and hands an ExecuteOperationEvent to the
 * access processor; that event's access runs the operation, and its listener answers with
 * RESULT_OK. Cancel logs and sets RESULT_CANCELED at once. Each analytics call names the operation
 * by its class.
 */
package ru.pelraro.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.impl.EditOperation;
import ru.pelraro.ui.bottomsheet2.AppAlertDialog;
import ru.pelraro.ui.dialogs.BaseDialog;

/**
 * Asks to confirm an edit of letters (mark as spam, unsubscribe) and runs it once confirmed; the
 * answer goes to the dialog's target as RESULT_OK when the edit is done, RESULT_CANCELED when it is
 * refused.
 */
public class OperationConfirmDialog extends BaseDialog {

    private static final String EXTRA_OPERATION = "extra_operation";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_MESSAGE = "extra_message";

    public static OperationConfirmDialog newInstance(EditOperation operation, String title, String message) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_OPERATION, operation);
        arguments.putString(EXTRA_TITLE, title);
        arguments.putString(EXTRA_MESSAGE, message);
        OperationConfirmDialog dialog = new OperationConfirmDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    private EditOperation getOperation() {
        // Arguments exist only on a dialog made by newInstance; otherwise this throws
        // NullPointerException.
        return (EditOperation) getArguments().getSerializable(EXTRA_OPERATION);
    }

    private String getEventName() {
        // The runtime class's simple name, so each operation subclass is logged under its own
        // event name.
        return getOperation().getClass().getSimpleName();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved state is non-null only when the dialog is re-created, for example after a
        // rotation, so one showing is counted once.
        if (savedInstanceState == null) {
            MailAppDependencies.analytics(requireContext()).operationConfirmDialogShow(getEventName());
        }
        AppAlertDialog.Builder builder = new AppAlertDialog.Builder(requireActivity());
        builder.setTitle(getArguments().getString(EXTRA_TITLE));
        builder.setMessage(getArguments().getString(EXTRA_MESSAGE));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MailAppDependencies.analytics(requireContext()).operationConfirmDialogConfirm(getEventName());
                getAccessProcessor().process(new ExecuteOperationEvent(OperationConfirmDialog.this));
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MailAppDependencies.analytics(requireContext()).operationConfirmDialogCancel(getEventName());
                setResult(Activity.RESULT_CANCELED, null);
            }
        });
        return builder.create().create();
    }

    /**
     * Runs the confirmed edit; its completion answers the dialog's target (or the screen it was
     * shown on) as they were on OK, a target only while still added: the alert has dismissed itself
     * by the time the edit is done.
     */
    private static class ExecuteOperationEvent
            extends FragmentAccessEvent<OperationConfirmDialog, MailContentManager.CompletionListener> {

        private static final long serialVersionUID = -3197207745186357701L;

        /**
         * Transient, so it is not written when the event is serialized; it holds the dialog, its
         * target and its activity.
         */
        private final transient MailContentManager.CompletionListener answer;

        ExecuteOperationEvent(OperationConfirmDialog dialog) {
            super(dialog);
            // Read now, at the OK tap: when the edit completes, the dismissed dialog may no longer
            // be attached.
            Fragment target = dialog.getTargetFragment();
            Activity screen = dialog.getActivity();
            answer = () -> {
                if (target != null && target.isAdded()) {
                    // The request code is read from the dialog when the edit completes, not when
                    // OK is tapped.
                    target.onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_OK, new Intent());
                } else if (target == null && screen instanceof ResultReceiver) {
                    ((ResultReceiver) screen).onDialogResult(dialog.getRequestCode(), Activity.RESULT_OK, new Intent());
                }
                // Ends the event even when no receiver got the result.
                onEventComplete();
            };
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // The operation gets the data manager, this event and the holder.
            getOwnerOrThrow().getOperation().execute(getDataManagerOrThrow(), this, holder);
        }

        @Override
        public void handle(MailContentManager.Callback<MailContentManager.CompletionListener> callback) {
            callback.call(answer);
        }

        @Override
        protected MailContentManager.CompletionListener getCallHandler(OperationConfirmDialog dialog) {
            // Ignores the dialog passed in and returns the listener captured at OK.
            return answer;
        }
    }
}
