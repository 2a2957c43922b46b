/*
 * Confirms a mark operation through the MetaThreadsDialog base. The message, the editor factory
 * and the MarkOperation travel in the arguments. On the positive button it adds a
 * MetaThreadsDialogs dialog built from the same factory and operation. That dialog is targeted at
 * this dialog's target fragment with MARK_WITH_META_THREADS, so results go to the original
 * requester.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.RequestCode;

public class MarkWithMetaThreadsDialog extends MetaThreadsDialog {

	/**
	 * Starts from the base builder's bundle and adds "extra_message" and "extra_operation".
	 * getMessage and getOperation read back exactly these keys.
	 */
	private static Bundle buildArguments(String message, EditorFactory editorFactory, MarkOperation operation) {
		DialogArgsBuilder builder = newArgumentsBuilder();
		builder.setTitle(R.string.mapp_mark_dialog_title);
		builder.setEditorFactory(editorFactory);
		Bundle arguments = builder.build();
		arguments.putString("extra_message", message);
		arguments.putSerializable("extra_operation", operation);
		return arguments;
	}

	private MarkOperation getOperation() {
		// The cast matches the putSerializable in buildArguments. Arguments set any other way
		// would fail here.
		return (MarkOperation) getArguments().getSerializable("extra_operation");
	}

	public static MarkWithMetaThreadsDialog newInstance(String message, EditorFactory editorFactory, MarkOperation operation) {
		MarkWithMetaThreadsDialog dialog = new MarkWithMetaThreadsDialog();
		dialog.setArguments(buildArguments(message, editorFactory, operation));
		return dialog;
	}

	@Override
	protected String getMessage() {
		return getArguments().getString("extra_message");
	}

	@Override
	protected void onPositiveButtonClick() {
		BaseDialogFragment dialog = MetaThreadsDialogs.newInstance(getEditorFactory(), getOperation());
		dialog.setTarget(getTargetFragment(), RequestCode.MARK_WITH_META_THREADS);
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(dialog, "MarkWithMetaThreadsComplete");
		// commitAllowingStateLoss adds the follow-up dialog even if the activity has already saved
		// state, instead of throwing.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public boolean isPlainMessage() {
		return false;
	}
}
