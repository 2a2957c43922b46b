package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailContentManager.ErrorSuccessListener;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.feedback.ToastFeedback;

/**
 * Asks for the name of a new top-level folder of the account. An empty name or one an existing
 * folder has (case ignored) is refused and the dialog stays open; an accepted name is created on
 * the server while a progress message shows, and the target gets RESULT_OK once it exists.
 */
public class CreateFolderDialog extends BaseTextDialog {

    /**
     * The parent id the server takes for a folder at the top level.
     */
    private static final String TOP_LEVEL_PARENT_ID = "-1";

    public static CreateFolderDialog newInstance(String accountName, List<MailBoxFolder> folders) {
        Bundle args = createArgs(R.string.create_folder, 0);
        args.putString("account_name", accountName);
        args.putSerializable("existFolders", new ArrayList<MailBoxFolder>(folders));
        CreateFolderDialog dialog = new CreateFolderDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater) {
        View parent = super.onCreateContentView(inflater);
        // Names are capped at 32 characters, as for a renamed folder.
        getInputField().setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        getInputField().setSingleLine(true);
        return parent;
    }

    /**
     * A refused name keeps the dialog open.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialogKeptOpen();
    }

    @Override
    protected void submitName() {
        String name = getInputField().getText().toString().trim();
        if (name.isEmpty()) {
            showMessage(getString(R.string.folder_need_input_name));
        } else if (isNameTaken(name)) {
            showMessage(getString(R.string.folder_name_conflict, name));
        } else {
            dismissAllowingStateLoss();
            // The creation runs in a progress dialog whose result goes to this dialog's target.
            BaseDialogFragment progress = Progress.newInstance(name);
            progress.setTarget(getTargetFragment(), RequestCode.CREATE_FOLDER);
            getParentFragmentManager().beginTransaction().add(progress, "create_folder_progress").commitAllowingStateLoss();
        }
    }

    @SuppressWarnings("unchecked")
    private boolean isNameTaken(String name) {
        List<MailBoxFolder> folders = (List<MailBoxFolder>) getArguments().getSerializable("existFolders");
        if (folders != null) {
            for (MailBoxFolder folder : folders) {
                if (name.equalsIgnoreCase(folder.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showMessage(String text) {
        ToastFeedback.obtain(getContext()).createBuilder().setMessage(text).setError().show();
    }

    /**
     * Creates the folder on the server with a progress message; the target gets RESULT_OK when it
     * exists, RESULT_CANCELED with the server's error shown when it does not.
     */
    public static class Progress extends MessageDialog {

        static Progress newInstance(String folderName) {
            Bundle args = createArguments(0, R.string.folder_creating);
            args.putString("folder_name", folderName);
            Progress dialog = new Progress();
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        protected void setUpDialog() {
            getAccessProcessor().process(new CreateFolderEvent(this));
        }

        private void finish(int resultCode) {
            sendResult(resultCode, new Intent());
            dismissAllowingStateLoss();
        }
    }

    private static class CreateFolderEvent extends FragmentAccessEvent<Progress, ErrorSuccessListener> {

        private static final long serialVersionUID = -5204394188032614557L;

        CreateFolderEvent(Progress owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            String name = getOwnerOrThrow().getArguments().getString("folder_name");
            getDataManagerOrThrow().addFolder(holder, name, TOP_LEVEL_PARENT_ID, this);
        }

        @Override
        protected ErrorSuccessListener getCallHandler(final Progress dialog) {
            return new ErrorSuccessListener() {
                @Override
                public void onError(String error) {
                    if (error != null && dialog.getContext() != null) {
                        ToastFeedback.obtain(dialog.getContext()).createBuilder().setMessage(error).setError().show();
                    }
                    dialog.finish(Activity.RESULT_CANCELED);
                }

                @Override
                public void onSuccess() {
                    dialog.finish(Activity.RESULT_OK);
                }
            };
        }

        @Override
        public boolean onCancelled() {
            Progress owner = getOwner();
            if (owner != null) {
                owner.dismissAllowingStateLoss();
            }
            return true;
        }
    }
}
