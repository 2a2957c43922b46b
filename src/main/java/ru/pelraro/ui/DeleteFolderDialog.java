/*
 * Confirmation dialog for deleting a mail folder. The folder travels in the arguments bundle, is
 * read back in onAttach and is named in the message text. When the base class calls deleteFolder,
 * a FolderDeleteDialog for the same folder is added with the same target fragment and request
 * code.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.dialogs.BaseConfirmDialog;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.FolderDeleteDialog;

public class DeleteFolderDialog extends BaseConfirmDialog
{
	private MailBoxFolder folder;

	/**
	 * The base title and confirmation strings are stored along with the whole folder, which must
	 * be Serializable.
	 */
	protected static Bundle createArguments(MailBoxFolder folder)
	{
		Bundle bundle = BaseConfirmDialog.createArgs(R.string.delete_folder, R.string.delete_folder_confirmation);
		bundle.putSerializable("folder", folder);
		return bundle;
	}

	public static DeleteFolderDialog newInstance(MailBoxFolder folder)
    {
		DeleteFolderDialog dialog = new DeleteFolderDialog();
        dialog.setArguments(createArguments(folder));
        return dialog;
    }

	@Override
	protected String getMessageText()
	{
        // Needs onAttach to have set folder first; the base message must be a format string with
        // one slot for the folder name.
        return String.format(super.getMessageText(), folder.getName(getActivity()));
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		Bundle args = getArguments();
		// Reading the folder from the arguments, not a field set in newInstance, lets it survive
		// re-creation, since a fragment's arguments are restored with it.
		folder = (MailBoxFolder) args.getSerializable("folder");
	}

	@Override
	protected void deleteFolder()
	{
		BaseDialogFragment dialog = FolderDeleteDialog.newInstance(folder);
		// The target and its request code pass on unchanged, so the next dialog reports to the
		// fragment that opened this one.
		dialog.setTargetWithRequest(getTargetFragment(), RequestCode.from(getTargetRequestCode()));
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transction = manager.beginTransaction();
		transction.add(dialog, "delete_folder_dialog");
		// commitAllowingStateLoss lets the add go through after the host saved its state, but the
		// added dialog may then not be restored.
		transction.commitAllowingStateLoss();
	}
}
