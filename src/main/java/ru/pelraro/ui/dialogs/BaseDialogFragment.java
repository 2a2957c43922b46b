package ru.pelraro.ui.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ru.pelraro.ui.RequestCode;

/**
 * Base of the app's dialogs. A dialog keeps its RequestCode in its arguments. Its result goes to
 * the target fragment's onActivityResult under the target request code; with no target fragment it
 * goes to a host activity that is a ResultReceiver, as onDialogResult with the dialog's RequestCode;
 * with neither it is dropped.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private static final String EXTRA_REQUEST_CODE = "base_dialog_request_code";

    // whether this instance was made again from a saved state, and whether its load is still due
    private boolean restored;
    private boolean loadDue;
    private boolean cancelled;

    /**
     * Hears the results of dialogs shown without a target fragment.
     */
    public interface ResultReceiver {
        void onDialogResult(RequestCode requestCode, int resultCode, Intent data);
    }

    /**
     * A receiver that handles the results under handleDialogResult (the portal screen); one that
     * overrides onDialogResult itself leaves it unused.
     */
    public interface DialogResultListener extends ResultReceiver {
        default void handleDialogResult(RequestCode requestCode, int resultCode, Intent data) {
        }

        @Override
        default void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
            handleDialogResult(requestCode, resultCode, data);
        }
    }

    public interface Callback extends ResultReceiver {
    }

    public interface ResultCallback {
        void handleResult(RequestCode requestCode, int resultCode, Intent data);
    }

    /**
     * Puts the base arguments, an unknown request code, into a bundle that becomes the arguments.
     */
    protected void prepareArguments(Bundle bundle) {
        bundle.putSerializable(EXTRA_REQUEST_CODE, RequestCode.UNKNOWN);
    }

    public void setRequestCode(RequestCode requestCode) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putSerializable(EXTRA_REQUEST_CODE, requestCode);
    }

    /**
     * UNKNOWN until a request code is set.
     */
    public RequestCode getRequestCode() {
        Bundle args = getArguments();
        RequestCode requestCode = args == null ? null : (RequestCode) args.getSerializable(EXTRA_REQUEST_CODE);
        return requestCode == null ? RequestCode.UNKNOWN : requestCode;
    }

    public void setEntityActionCode(RequestCode requestCode) {
        setRequestCode(requestCode);
    }

    /**
     * The result goes to target under the code's id, and the dialog keeps the code.
     */
    public void setTarget(@Nullable Fragment target, RequestCode requestCode) {
        setTargetFragment(target, requestCode.id());
        setRequestCode(requestCode);
    }

    public void setTargetWithRequest(@Nullable Fragment target, RequestCode requestCode) {
        setTarget(target, requestCode);
    }

    public void setResultTarget(@Nullable Fragment target, RequestCode requestCode) {
        setTarget(target, requestCode);
    }

    public void setRequestTarget(@Nullable Fragment target, RequestCode requestCode) {
        setTarget(target, requestCode);
    }

    public void setResult(int resultCode, @Nullable Intent data) {
        Fragment target = getTargetFragment();
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), resultCode, data);
        } else if (getActivity() instanceof ResultReceiver) {
            ((ResultReceiver) getActivity()).onDialogResult(getRequestCode(), resultCode, data);
        }
    }

    protected void sendResult(int resultCode, @Nullable Intent data) {
        setResult(resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restored = savedInstanceState != null;
        loadDue = true;
    }

    /**
     * Once per created dialog, when it shows: onFirstShow for a new dialog, onResumeLoad for one
     * made again from its saved state (its views are new and load their content again).
     */
    @Override
    public void onStart() {
        super.onStart();
        if (loadDue) {
            loadDue = false;
            if (restored) {
                onResumeLoad();
            } else {
                onFirstShow();
            }
        }
        onDialogStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        onDialogStopped();
    }

    protected void onFirstShow() {
    }

    /**
     * Each time the dialog becomes visible (onStart) and stops being visible (onStop).
     */
    protected void onDialogStarted() {
    }

    protected void onDialogStopped() {
    }

    protected void onResumeLoad() {
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        cancelled = true;
        onCancel();
    }

    /**
     * A dialog closed by its own buttons (not cancelled, nor torn down with its screen) is
     * finished: onFinished.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!cancelled && isResumed()) {
            onFinished();
        }
    }

    /**
     * The dialog was cancelled by back or a tap outside.
     */
    protected void onCancel() {
    }

    protected void onConfirmed() {
    }

    protected void onRejected() {
    }

    protected void onFinished() {
    }
}
