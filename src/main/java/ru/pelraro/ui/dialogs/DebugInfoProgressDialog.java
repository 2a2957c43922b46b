/*
 * Shows a text progress message while debug info is collected. Whoever runs the DebugInfoCommand
 * hands it in with setTask, so that cancelling the dialog cancels the command. A tap outside the
 * dialog does not cancel it.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.mailbox.cmd.DebugInfoCommand;
import ru.pelraro.ui.bottomsheet2.ProgressDialog;

public class DebugInfoProgressDialog extends TextProgressDialog {

	private DebugInfoCommand task;

	public static DebugInfoProgressDialog newInstance(Context context) {
		DebugInfoProgressDialog dialog = new DebugInfoProgressDialog();
		dialog.setArguments(createArguments(
				context.getString(R.string.send_mail_collecting_debug_info)));
		return dialog;
	}

	/**
	 * Until this is called, task is null and onCancel does nothing.
	 */
	public void setTask(DebugInfoCommand task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (task != null) {
			task.cancel();
		}
	}

	@Override
	protected ProgressDialog createProgressDialog(Bundle args) {
		ProgressDialog dialog = super.createProgressDialog(args);
		// Only back can cancel, so cancelling is always a deliberate action that reaches onCancel
		// and stops the task.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
