/*
 * Asks the user to confirm emptying a folder. On confirmation it closes itself and opens
 * CleanFolderProgressDialog, which runs the clean for the same folder id.
 */
package ru.pelraro.ui.dialogs;

import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

public class CleanFolderConfirmDialog extends MetaThreadsDialog {

	public static CleanFolderConfirmDialog newInstance(long folderId) {
		CleanFolderConfirmDialog dialog = new CleanFolderConfirmDialog();
		MetaThreadsDialog.DialogArgsBuilder b = newArgumentsBuilder();
		b.setFolderId(folderId);
		b.setTitle(R.string.mailbox_clean_dialog_text_part_1);
		b.setMessage(R.string.mailbox_clean_dialog_text_part_2);
		dialog.setArguments(b.build());
		return dialog;
	}

	@Override
	protected void onPositiveButtonClick() {
		dismissDialog();
		FragmentManager fragmentManager = getFragmentManager();
		// getFragmentManager() is null once this fragment is detached. In that case no progress
		// dialog is shown, so the folder is not cleaned.
		if (fragmentManager != null) {
			// The folder id is handed on unchanged, and the progress dialog stores it under its
			// own "folder" key.
			CleanFolderProgressDialog
					.newInstance(getArguments().getLong("folder_id"))
					.show(fragmentManager, "clean_folder_dialog_tag");
		}
	}

	@Override
	public boolean isPlainMessage() {
		return false;
	}
}
