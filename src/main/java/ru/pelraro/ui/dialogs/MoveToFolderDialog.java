/*
 * Lets the user pick a destination folder for moving items. The folders the caller excludes, plus
 * one derived extra id, are kept out of the adapter, which is filled when the real-folder load
 * reports back. Choosing a folder opens a follow-up dialog on the target fragment. That dialog
 * comes from the move factory in the arguments, or, for folder 950, a check-sender dialog. The
 * choice is also logged to analytics. The editor factory, undo listener fabric, undo message
 * provider and move factory all travel as Serializable entries in the arguments Bundle, so they
 * survive fragment recreation.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.BaseFolder;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.LoadRealFoldersEvent;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.adapter.folder.FolderMoveAdapter;
import ru.pelraro.ui.fragments.adapter.folder.base.BaseFoldersListAdapter;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.utils.Locator;
import ru.pelraro.view.dialog.alert.AppAlertDialogBuilder;

public class MoveToFolderDialog extends FolderSelectDialog implements LoadRealFoldersEvent.Callback {

    /**
     * Stays null until onCreateDialog builds it, so getAdapter and onFoldersLoaded rely on the
     * dialog having been created first.
     */
    private BaseFoldersListAdapter adapter;

    protected static Bundle buildArguments(int title, EditorFactory factory, UndoStringProvider messageProvider, UndoListenerFabric undoListenerFabric,
                                           MoveCompleteDialogAbstractFactory moveFactory, long... exculedIds) {
        // Full argument set; onFolderSelected reads the undo listener fabric, undo provider and
        // move factory, so a dialog that handles selection needs this overload.
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putSerializable("editor_factory", factory);
        args.putLongArray("folder_ids", exculedIds);
        args.putSerializable("undo_listener_fabric", undoListenerFabric);
        args.putSerializable("undo_messages_provider", messageProvider);
        args.putSerializable("move_dialog_factory", moveFactory);
        return args;
    }

    private MoveCompleteDialogAbstractFactory getMoveDialogFactory() {
        return (MoveCompleteDialogAbstractFactory) getArguments().getSerializable("move_dialog_factory");
    }

    private EditorFactory getEditorFactory() {
        return (EditorFactory) getArguments().getSerializable("editor_factory");
    }

    private UndoPreparedListener getUndoListener(long folderId) {
        // The undo listener is chosen for the specific destination folder id.
        return ((UndoListenerFabric) getArguments().getSerializable("undo_listener_fabric")).getForFolder(folderId);
    }

    private UndoStringProvider getUndoProvider() {
        return (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
    }

    protected static Bundle buildArguments(int title, EditorFactory factory, long... exculedIds) {
        // Sets only the title, editor factory and excluded ids, leaving out the undo and
        // move-factory entries.
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putSerializable("editor_factory", factory);
        args.putLongArray("folder_ids", exculedIds);
        return args;
    }

    public static MoveToFolderDialog newInstance(int title, EditorFactory factory, UndoListenerFabric undoListenerFabric,
                                                 UndoStringProvider messageProvider, MoveCompleteDialogAbstractFactory moveFactory, long... exculedIds) {
        MoveToFolderDialog dialog = new MoveToFolderDialog();
        dialog.setArguments(buildArguments(title, factory, messageProvider, undoListenerFabric, moveFactory, exculedIds));
        return dialog;
    }

    private void returnFolderResult(long folderId, EditorFactory factory) {
        // A result is set only when the fragment is shown as a dialog; embedded use returns
        // nothing here.
        if (getShowsDialog()) {
            Intent intent = new Intent();
            intent.putExtra("folder_id", folderId);
            intent.putExtra("editor_factory", factory);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    public BaseFoldersListAdapter getAdapter() {
        return adapter;
    }

    protected List<Long> getFolderIds() {
        // Copies each excluded id, and adds 950 right after any 500000 or 500001. For example,
        // [500000, 7] becomes [500000, 950, 7], while [500000, 500001] yields 950 twice.
        List<Long> excluded = new ArrayList<>();
        long[] ids = getArguments().getLongArray("folder_ids");
        // A missing "folder_ids" array gives an empty exclusion list.
        if (ids != null) {
            for (long id : ids) {
                excluded.add(id);
                if (id == 500001L || id == 500000L) {
                    excluded.add(950L);
                }
            }
        }
        return excluded;
    }

    protected BaseFoldersListAdapter createAdapter(Context context) {
        return new FolderMoveAdapter(context, getFolderIds());
    }

    protected void registerFolderListener() {
        // Registers this dialog as the callback of a real-folder load event, and the load answers
        // through onFoldersLoaded.
        Locator.from(getContext()).locate(EventFactory.class).createRealFoldersLoad(this);
    }

    protected void onFolderSelected(BaseFolder folder) {
        long folderId = folder.getId();
        UndoPreparedListener listener = getUndoListener(folderId);
        // Folder 950 gets the check-sender dialog under the SPAM_DIALOG request code, and this
        // branch sets no folder result.
        if (folderId == 950L) {
            BaseDialogFragment dialog = CheckSenderInAddressBookCompleteDialog.newInstance(getEditorFactory(), getUndoProvider(), listener);
            dialog.setTarget(getTargetFragment(), RequestCode.SPAM_DIALOG);
            // Both branches commit with state loss allowed, so the follow-up dialog is still added
            // if the host's state has already been saved.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(dialog, "MarkSpam");
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            BaseDialogFragment dialog = getMoveDialogFactory().createMoveCompleteDialog(folderId, getEditorFactory(), getUndoProvider(), listener);
            // The request code comes from the MOVE action for the editor factory's entity, so the
            // target fragment can tell which kind of item was moved.
            dialog.setTarget(getTargetFragment(), EntityAction.MOVE.getCode(getEditorFactory().getEntity()));
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(dialog, "MoveCompleteDialog");
            fragmentTransaction.commitAllowingStateLoss();
            // Reports the chosen folder and editor factory back as this dialog's result, after the
            // follow-up dialog has been queued.
            returnFolderResult(folderId, getEditorFactory());
        }
        // Runs for both branches and records the folder's name.
        MailAppDependencies.analytics(getContext())
                .folderSelectDialogAction(folder.getName());
    }

    @Override
    public void onFoldersLoaded(List<MailBoxFolder> folders) {
        // Replaces the adapter's items with the loaded folders; the exclusions were fixed when the
        // adapter was created.
        adapter.setItems(folders);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Configuration configuration = Locator.from(requireContext())
                .locate(ConfigurationRepository.class)
                .getConfiguration();
        AppAlertDialogBuilder alertDialogBuilder = new AppAlertDialogBuilder(requireActivity());
        // The adapter takes the builder's context, so its rows use the dialog's theme.
        adapter = createAdapter(alertDialogBuilder.getContext());
        // Nesting indentation comes from the current configuration rather than a fixed value.
        adapter.setNestingIndent(configuration.getNestingIndent());
        alertDialogBuilder.setTitle(getArguments().getInt("title"));
        alertDialogBuilder.setAdapter(adapter,
                (dialogInterface, i) -> onFolderSelected(adapter.getItem(i)));
        // Registered only after the adapter exists, since onFoldersLoaded writes into it.
        registerFolderListener();
        return alertDialogBuilder.build().create();
    }
}
