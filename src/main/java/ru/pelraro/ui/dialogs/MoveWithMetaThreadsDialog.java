/*
 * Confirms a move to a folder through the MetaThreadsDialog base, carrying the message, editor
 * factory and folder id in the arguments. The positive button adds
 * MoveWithMetaThreadsCompleteDialog for the same factory and folder. That dialog is targeted at
 * this dialog's target fragment with MOVE_WITH_META_THREADS.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.RequestCode;

public class MoveWithMetaThreadsDialog extends MetaThreadsDialog {

	/**
	 * The folder id goes through the base builder and is read back under "folder_id". The message
	 * is added directly under "extra_message".
	 */
	private static Bundle buildArguments(String message, EditorFactory editorFactory, long folderId) {
		DialogArgsBuilder builder = newArgumentsBuilder();
		builder.setTitle(R.string.mapp_move_dialog_title);
		builder.setFolderId(folderId);
		builder.setEditorFactory(editorFactory);
		Bundle arguments = builder.build();
		arguments.putString("extra_message", message);
		return arguments;
	}

	public static MoveWithMetaThreadsDialog newInstance(String message, EditorFactory editorFactory, long folderId) {
		MoveWithMetaThreadsDialog dialog = new MoveWithMetaThreadsDialog();
		dialog.setArguments(buildArguments(message, editorFactory, folderId));
		return dialog;
	}

	private long getFolderId() {
		return getArguments().getLong("folder_id");
	}

	@Override
	protected String getMessage() {
		return getArguments().getString("extra_message");
	}

	@Override
	protected void onPositiveButtonClick() {
		// The folder id is copied into the completion dialog, which keeps it under its own
		// "extra_folder_id" key.
		BaseDialogFragment dialog = MoveWithMetaThreadsCompleteDialog.newInstance(getEditorFactory(), getFolderId());
		dialog.setTarget(getTargetFragment(), RequestCode.MOVE_WITH_META_THREADS);
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(dialog, "MoveWithMetaThreadsComplete");
		// Committing with state loss allowed lets the completion dialog be added after the
		// activity saved state, instead of throwing.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public boolean isPlainMessage() {
		return false;
	}
}
