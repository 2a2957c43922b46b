package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.logic.content.BaseFolder;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.MoveToFolderDialog;

/**
 * Makes the mailbox's dialogs.
 */
public final class MailboxDialogFactory {

    private MailboxDialogFactory() {
    }

    /**
     * A list of the current account's folders to pick one from (the advanced search's folder);
     * the given folders are left out. The pick goes to the caller as "folder_id".
     */
    public static BaseDialogFragment newFolderPickerDialog(String login, int title, long... disallowedFolderIds) {
        FolderPickerDialog dialog = new FolderPickerDialog();
        dialog.setArguments(FolderPickerDialog.createArguments(title, disallowedFolderIds));
        return dialog;
    }

    /**
     * The folder list of the move dialog, answering the folder picked instead of moving letters.
     */
    public static class FolderPickerDialog extends MoveToFolderDialog {

        static Bundle createArguments(int title, long... disallowedFolderIds) {
            return buildArguments(title, null, disallowedFolderIds);
        }

        @Override
        protected void onFolderSelected(BaseFolder folder) {
            Intent result = new Intent();
            result.putExtra("folder_id", folder.getId().longValue());
            setResult(Activity.RESULT_OK, result);
        }
    }
}
