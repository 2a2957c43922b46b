/*
 * Asks for a folder's password and starts the login. On confirm, a non-empty password goes into a
 * FolderLoginProgressDialog added under tag_progress, while an empty one shows an error and
 * reports denied, then cancelled. The listener and interactor accessor come from attachListener
 * and the listener is dropped on detach, so the host must call attachListener again after each
 * attach before confirm or cancel can reach it. attachListener also hands both to a progress
 * dialog the host already holds. passwordRequested lets only the first of confirm or cancel act.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FolderAccessProcessor;
import ru.pelraro.ui.dialogs.BaseTextDialog;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.util.feedback.FeedbackService;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FolderPasswordDialog")
public class FolderPasswordDialog extends BasePasswordDialog
{
	private static final Log LOG = Log.getLog(FolderPasswordDialog.class);

	private MailBoxFolder folder;
	private FolderLoginListener listener;
	private InteractorAccessor interactorAccessor;
	private boolean passwordRequested; // confirm and cancel are handled only once

	private FolderLoginProgressDialog findProgressFragment(FolderAccessProcessor.Host host)
	{
		// A null host gives null; the cast assumes only FolderLoginProgressDialog is added under
		// tag_progress.
		return host != null ? (FolderLoginProgressDialog) host.findFragmentByTag("tag_progress") : null;
	}

	protected static Bundle createArguments(MailBoxFolder folder)
	{
		// The message id is 0; the whole folder is stored under the key folderName for onAttach to
		// read back.
		Bundle bundle = BaseTextDialog.createArgs(R.string.dlg_folder_password_title, 0);
		bundle.putSerializable("folderName", folder);
		return bundle;
	}

	private boolean acquireRequestLock()
	{
		// Test-and-set: true only on the first call, false on every later one. For example, after
		// cancel has run, a confirm returns false here and does nothing.
		boolean requestedBefore = passwordRequested;
		if(!requestedBefore)
		{
			passwordRequested = true;
		}
		return !requestedBefore;
	}

	public static FolderPasswordDialog newInstance(MailBoxFolder folderName)
    {
        FolderPasswordDialog dialog = new FolderPasswordDialog();
        dialog.setArguments(createArguments(folderName));
        return dialog;
    }

	@Override
	protected View onCreateContentView(LayoutInflater inflater)
	{
		View parent = super.onCreateContentView(inflater);
		// The password variation masks the typed characters.
		getInputField().setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		return parent;
	}

	@Override
	public CharSequence getDialogTitle()
	{
		  // The title string takes the folder name as its format argument, so onAttach must have
		  // set folder.
		  return getString(getArguments().getInt("title"), folder.getName(getActivity()));
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		Bundle args = getArguments();
		folder = (MailBoxFolder) args.getSerializable("folderName");
		LOG.d("onAttach");
	}

	@Override
	public void onDetach()
	{
		// The listener is cleared before super runs; it stays null until attachListener is called
		// again.
		detachListener();
		super.onDetach();
	}

	@Override
	protected void onCancel()
	{
		if(acquireRequestLock())
		{
			super.onCancel();
			// super.onCancel runs before the listener hears of the cancel.
			listener.onFolderLoginCancelled(folder);
		}
	}

	@Override
	protected void onConfirm()
	{
		if(acquireRequestLock())
		{
			super.onConfirm();
			String password = getInputField().getText().toString();
			// With an empty password, no login starts: an error is shown and the listener is told
			// the login was denied, and the screen leaves the locked folder as after a wrong password.
			if(TextUtils.isEmpty(password))
			{
				FeedbackService.obtain(getContext()).createBuilder().setMessage(getString(R.string.mailbox_folder_need_input_password)).setError().setTheme().show();
				listener.onFolderLoginDenied();
				listener.onFolderLoginCancelled(folder);
			}
			else
			{
				// The progress dialog carries the password and gets the same listener and accessor
				// as this dialog.
				FolderLoginProgressDialog dlg = FolderLoginProgressDialog.newInstance(folder, password);
				dlg.setDependencies(listener, interactorAccessor);
				FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
				// tag_progress is the tag findProgressFragment later looks up through the host.
				transaction.add(dlg, "tag_progress");
				// The add is allowed after state is saved, but the progress dialog may then be
				// lost on re-creation.
				transaction.commitAllowingStateLoss();
			}
		}
	}

	public void detachListener()
	{
		listener = null;
	}

	public void attachListener(FolderLoginListener listener, FolderAccessProcessor.Host processorHost, InteractorAccessor interactorAccessor)
	{
		this.listener = listener;
		this.interactorAccessor = interactorAccessor;
		// A progress dialog the host already holds, for example after re-creation, gets the new
		// listener and accessor in place of the old ones.
		FolderLoginProgressDialog dialog = findProgressFragment(processorHost);
		if(dialog != null)
		{
			dialog.setDependencies(listener, interactorAccessor);
		}
	}
}
