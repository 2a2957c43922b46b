/*
 * Shows an indeterminate spinner in the CircleProgressDialog style. The user can dismiss it with
 * back or with a tap outside it.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.ui.bottomsheet2.ProgressDialog;

@LogConfig(logLevel = Level.D, logTag = "CircleProgressDialogFragment")
public class CircleProgressDialog extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final ProgressDialog progressDialog = new ProgressDialog(getActivity(), 0, Integer.valueOf(R.style.CircleProgressDialog));
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setCanceledOnTouchOutside(true);
		// onCreateDialog must return a platform Dialog, so the one wrapped by the ProgressDialog
		// helper is unwrapped and returned.
		return progressDialog.getDialog();
	}
}
