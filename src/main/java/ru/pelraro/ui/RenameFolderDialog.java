/*
 * Dialog for renaming a mail folder. The field starts with the current name, limited to 32
 * characters on one line, and the typed name is checked before anything changes. OK is rewired
 * once the dialog shows. An accepted name is set on the folder object, and a dialog from
 * RenameFolderFactory is added for the target fragment with RequestCode.RENAME_FOLDER. The folder
 * and a copy of the existing folder list travel in the arguments and are read back in onAttach.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.BaseFolder;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.BaseTextDialog;
import ru.pelraro.ui.dialogs.RenameFolderFactory;
import ru.pelraro.ui.bottomsheet2.AppAlertDialog;
import ru.pelraro.util.feedback.ToastFeedback;

public class RenameFolderDialog extends BaseTextDialog
{
	private ArrayList<MailBoxFolder> existingFolders;
	private MailBoxFolder folder;

	protected static Bundle createArguments(MailBoxFolder folder, List<MailBoxFolder> existFolders)
	{
		Bundle bundle = BaseTextDialog.createArgs(R.string.edit_folder, 0);
		// With a null folder neither key is stored, so the field starts empty; submitName and
		// isNameTaken need both the folder and the list.
		if(folder != null)
		{
			bundle.putSerializable("folder", folder);
			// The list is copied into an ArrayList, which is Serializable, so it can go into the
			// bundle.
			bundle.putSerializable("existFolders", new ArrayList<MailBoxFolder>(existFolders));
		}
		return bundle;
	}
	
	public static RenameFolderDialog newInstance(MailBoxFolder folder, List<MailBoxFolder> existFolders)
    {
        RenameFolderDialog dialog = new RenameFolderDialog();
        dialog.setArguments(createArguments(folder, existFolders));
        return dialog;
    }

	// The positive button gets its own listener once shown, so a rejected name keeps the dialog open
	private Dialog buildDialog(final AppAlertDialog dialog)
	{
		dialog.setOnShowListener(new DialogInterface.OnShowListener()
		{

			@Override
			public void onShow(DialogInterface dialogInterface)
			{
				Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				positiveButton.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View view)
					{
						submitName();
					}
				});
			}
		});		
		return dialog.create();
	}
	
	
	private void showMessage(String text)
	{
		// Errors appear as a toast and leave the dialog open for another try.
		ToastFeedback.obtain(getContext()).createBuilder().setMessage(text).setError().show();
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater)
	{
		View parent = super.onCreateContentView(inflater);
		InputFilter[] FilterArray = new InputFilter[1];
		// The length filter cuts input to 32 characters as it is typed or set.
		FilterArray[0] = new InputFilter.LengthFilter(32);
		getInputField().setFilters(FilterArray);
		getInputField().setSingleLine(true);

		BaseFolder tmp = folder;
		if(tmp != null)
		{
			String name = tmp.getName(getActivity());
			getInputField().setText(name);
			// The cursor goes after the name, for example at position 4 for Work.
			getInputField().setSelection(name.length());
		}
		return parent;
	}

	@Override
	protected void submitName()
	{
		String newFolderName = getInputField().getText().toString();
		// The order of checks matters: empty, then unchanged, then taken, then blank-only.
		if (TextUtils.isEmpty(newFolderName))
		{
			showMessage(getString(R.string.folder_need_input_name));
		}
		else if (folder.getName().equals(newFolderName))
		{
			dismissAllowingStateLoss();
		}
		else if (isNameTaken(newFolderName))
		{
			showMessage(getString(R.string.folder_name_conflict, newFolderName));
		}
		else if (newFolderName.trim().isEmpty())
		{
			getInputField().setText("");
			showMessage(getString(R.string.folder_need_input_name));
		}
		else
		{
			// The dialog closes first, then the new name is set on the folder read from the
			// arguments before RenameFolderFactory gets it.
			dismissAllowingStateLoss();
			folder.setName(newFolderName);
			BaseDialogFragment dialog = RenameFolderFactory.newInstance(folder);
			// The fixed RENAME_FOLDER code is used here, not this dialog's own target request
			// code.
			dialog.setTargetWithRequest(getTargetFragment(), RequestCode.RENAME_FOLDER);
			FragmentManager manager = getFragmentManager();
			FragmentTransaction transction = manager.beginTransaction();
			transction.add(dialog, "rename_folder_dialog");
			transction.commitAllowingStateLoss();
		}
	}
	
	/**
	 * Case-insensitive: for example, Inbox counts as taken when the list holds a folder named
	 * INBOX. An empty list takes nothing.
	 */
	protected boolean isNameTaken(String name)
	{
		for(MailBoxFolder f: existingFolders)
		{
			if(f.getName().equalsIgnoreCase(name))
			{
				return true;
			}
		}
		return false;
	}

	@Override
    public void onAttach(Activity activity)
    {
		super.onAttach(activity);
		Bundle args = getArguments();
		folder = (MailBoxFolder) args.getSerializable("folder");
		// Unchecked cast; it holds because createArguments stores an ArrayList copy.
		existingFolders = (ArrayList<MailBoxFolder>) args.getSerializable("existFolders");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
       FragmentActivity activity = getActivity();
       AppAlertDialog.Builder builder = new AppAlertDialog.Builder(activity);
       builder.setTitle(getDialogTitle());
       builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
	   {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                submitName();
            }
        });
       builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
	   {
			@Override
			public void onClick(DialogInterface aDialog, int aWhich)
			{
				onCancel();
			}
		});
       builder.setCancelable(true);
       // The content view is inflated with the builder's themed context, so it matches the
       // dialog's style.
       View layout = onCreateContentView(LayoutInflater.from(builder.getContext()));
       builder.setView(layout);
       // buildDialog adds the show listener that takes over the positive button.
       return buildDialog(builder.create());	
    }
}
