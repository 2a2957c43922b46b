/*
 * Base for dialogs that show a spinner with a message while a subclass starts work in setUpDialog.
 * Arguments hold a title and either a string resource id under "message_id" or literal text under
 * "message_text". onAttach resolves the request code and the data manager before any setUpDialog
 * call can use them.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.bottomsheet2.ProgressDialog;

public abstract class MessageDialog extends BaseDialog {

	public static Bundle createArguments(int title, int msgId) {
		Bundle arguments = new Bundle();
		arguments.putInt("title", title);
		arguments.putInt("message_id", msgId);

		return arguments;
	}

	protected static Bundle createTextArguments(int title, String msg) {
		Bundle arguments = new Bundle();
		arguments.putInt("title", title);
		arguments.putString("message_text", msg);
		return arguments;
	}

	private CommonDataManager dataManager;

	protected CommonDataManager getDataManager() {
		return dataManager;
	}

	@Override
	public void onAttach(Activity activity) {
		// A request code set directly wins. Only when none was set is it derived from the target
		// request code, and this happens before super.onAttach runs.
		if (getRequestCode() == RequestCode.UNKNOWN) {
			setRequestCode(RequestCode.from(getTargetRequestCode()));
		}
		super.onAttach(activity);
		// Null until attach. Subclasses may use getDataManager only after this point.
		dataManager = CommonDataManager.from(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null state means the dialog is being recreated. Skipping setUpDialog then keeps
		// the work from starting a second time.
		if (savedInstanceState == null) {
			setUpDialog();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());

		// The message is given either as a string resource id or as plain text
		int msgId = getArguments().getInt("message_id", -1);
		// For example, createTextArguments stores no "message_id", so getInt returns -1 and the
		// literal text is shown.
		String message = (msgId == -1) ? getArguments().getString("message_text")
				: getString(msgId);
		progressDialog.setMessage(message);

		// Defaults to non-cancelable, because neither createArguments nor createTextArguments
		// stores a "cancelable" flag.
		setCancelable(getArguments().getBoolean("cancelable", false));
		return progressDialog.getDialog();
	}

	protected abstract void setUpDialog();

}
