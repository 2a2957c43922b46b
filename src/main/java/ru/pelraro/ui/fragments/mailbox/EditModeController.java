/*
 * Runs the toolbar shown while a mail list fragment is in edit mode. It inflates the subclass's
 * menu resource, removes actions that do not fit the current selection, and turns a tapped item
 * into a mark, move, spam, archive or trash request on the selected ids. Subclasses supply the
 * menu resource, every item id and the EditorFactory built from ids, and all selection state is
 * read from the shared MailsAbstractFragment. Mark requests travel as a MarkAccessEvent through
 * the fragment's event dispatcher. Move, spam and archive requests either become dialogs added to
 * the fragment manager or become builder-made operations that execute at once. The public menu
 * methods require the fragment to be in edit state, and inflateMenu must run before
 * updateIconTints has a menu to tint.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MarkCallHandler;
import ru.pelraro.logic.content.MailContentManager.CompletionListener;
import ru.pelraro.logic.content.impl.EditorFragmentOperation;
import ru.pelraro.logic.content.impl.MarkNoSpamOperation;
import ru.pelraro.logic.content.impl.MoveToTrashOperation;
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation;
import ru.pelraro.logic.content.impl.RoundedNumberEvaluator;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.CheckSenderInAddressBookCompleteDialog;
import ru.pelraro.ui.dialogs.DefaultMoveCompleteDialogFactory;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.MarkWithMetaThreadsDialog;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;
import ru.pelraro.ui.dialogs.MoveToFolderDialog;
import ru.pelraro.ui.dialogs.MoveWithMetaThreadsDialog;
import ru.pelraro.ui.dialogs.UndoListenerFabric;
import ru.pelraro.ui.dialogs.UndoListenerListMessagesFabric;
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.sound.SoundCatalog;
import ru.pelraro.util.sound.SoundService;

@LogConfig(logTag = "EditModeController", logLevel = Level.D)
public abstract class EditModeController {

    private static final Log LOG = Log.getLog(EditModeController.class);

    /**
     * Menu stored by inflateMenu. It stays null until then, which makes updateIconTints do
     * nothing.
     */
    private Menu mMenu;
    /**
     * Used for the archive dialog and passed on to the trash, remove-from-trash and move-to-folder
     * flows.
     */
    private final MoveCompleteDialogAbstractFactory mMoveCompleteDialogFactory;
    private final MailsAbstractFragment mFragment;
    /**
     * Toolbar theme read from the fragment once, at construction. Its icon colour tints every menu
     * icon.
     */
    final ToolbarConfiguration themeColors;

    /**
     * Default UndoStringProvider returned by createUndoStringProvider unless a subclass overrides
     * it. Every getter returns an empty string whatever the context or folder name.
     */
    public static class DefaultStringProvider implements UndoStringProvider {
        private static final long serialVersionUID = 6533720369551506163L;

        @Override
        public String getDeletedMessages(Context context) {
            return "";
        }
        @Override
        public String getArchiveMessage(Context context) {
            return "";
        }
        public String getReadMessage(Context context) {
            return "";
        }
        public String getUnreadMessage(Context context) {
            return "";
        }
        public String getFlagMessage(Context context) {
            return "";
        }
        public String getUnflagMessage(Context context) {
            return "";
        }
        @Override
        public String getMoveToTrashMessage(Context context) {
            return "";
        }
        @Override
        public String getSpamMessage(Context context) {
            return "";
        }
        @Override
        public String getUnspamMessage(Context context) {
            return "";
        }
        @Override
        public String getMoveToFolderMessage(Context context, String folderName) {
            return "";
        }
    }

    /**
     * Uses DefaultMoveCompleteDialogFactory. The two-argument constructor sets the fields.
     */
    protected EditModeController(MailsAbstractFragment fragment) {
        this(fragment, new DefaultMoveCompleteDialogFactory());
    }

    private UndoListenerFabric createUndoListenerFabric() {
        return new UndoListenerListMessagesFabric();
    }

    /**
     * True when at least one selected id maps to a MailItem in the adapter. Ids of other item
     * types are ignored.
     */
    private boolean hasSelectedMessages() {
        return getFragment().
                getAdapter2().findItemsOfType(MailItem.class, Arrays.asList(getSelectedIds())).size() > 0;
    }

    /**
     * True when the meta-thread controller reports selected threads, or when a selected id maps to
     * a MetaThread in the adapter. Several menu updates hide their actions whenever this holds.
     */
    private boolean hasSelectedThreads() {
        return getFragment().
                getMetaThreadsController().getSelectionState().getSelectedCount() > 0
                || getFragment().getAdapter2().findItemsOfType(MetaThread.class, Arrays.asList(getSelectedIds())).size() > 0;
    }

    /**
     * Checks the unread count from the controller's selection state first, then falls back to
     * scanning the selected MetaThread items.
     */
    private boolean hasUnreadMessages() {
        return getFragment().getMetaThreadsController().getSelectionState().getUnreadCount() > 0 || hasUnreadThreads();
    }

    private boolean hasUnreadThreads() {
        boolean hasUnread = false;
        List<MetaThread> threads = getFragment().getAdapter2().findItemsOfType(MetaThread.class, Arrays.asList(getSelectedIds()));
        for (MetaThread thread : threads) {
            // Stops at the first unread thread. An empty list leaves the result false.
            hasUnread = thread.isUnread();
            if (hasUnread) {
                break;
            }
        }
        return hasUnread;
    }

    private boolean isSelectAllActive() {
        return getFragment().isSelectAllMode();
    }

    /**
     * Read from the configuration on every call, so a change applies to the next menu action.
     */
    private boolean isThreadingDisabled() {
        return ConfigurationRepository.from(getContext()).getConfiguration().isThreadingDisabled();
    }

    private boolean isSelectionEmpty() {
        // Reads the fragment's not-sent state and treats 0 and -1 as an empty selection. Any other
        // value counts as non-empty.
        int selected = getFragment().getNotSentState();
        return selected == 0 || selected == -1;
    }

    private boolean isAllSelected() {
        return getFragment().getAdapter2().isAllSelected();
    }

    protected abstract boolean isSpamFeatureEnabled();

    /**
     * Guard clause first: no folder, an outbox or virtual folder, an unsynced folder, the spam
     * feature turned off in the subclass, or selection turned off in the fragment each give false.
     */
    public boolean isSpamActionAvailable() {
        MailBoxFolder mailBoxFolder = getFragment().getCurrentFolder();
        if (mailBoxFolder == null || FolderTypes.isOutbox(mailBoxFolder) || FolderTypes.isVirtual(mailBoxFolder)
                || !mailBoxFolder.isSynced() || !isSpamFeatureEnabled() || !getFragment().isSelectionEnabled()) {
            return false;
        }
        Configuration config = ConfigurationRepository.from(getContext()).getConfiguration();
        boolean isSpamEnabled = config.isFolderSelectionEnabled();
        boolean isNoSpamEnabled = config.isTrashFolderSelectionEnabled();
        // With folder selection off in the configuration the result is false. Otherwise a trash
        // folder defers to the trash-folder flag, and any other folder gives true.
        if(isSpamEnabled) {
            if (FolderTypes.isTrash(mailBoxFolder.getId())) {
                return isNoSpamEnabled;
            } else {
                return isSpamEnabled;
            }
        }
        return false;
    }

    /**
     * No marking happens here. The work is wrapped in a MarkAccessEvent and handed to the
     * fragment's event dispatcher, which later calls its access method.
     */
    private void scheduleMarkOperation(MarkOperation markMethod, EditorFactory factory) {
        mFragment.getEventDispatcher().dispatch(
                new MarkAccessEvent(mFragment, markMethod, factory));
    }

    /**
     * Asks for confirmation before marking together with meta-threads, and the answer returns to
     * the fragment under MARK_WITH_META_THREADS. commitAllowingStateLoss lets the dialog be added
     * even after the fragment's state has been saved.
     */
    private void showMarkDialog(MarkOperation markOperation, EditorFactory factory) {
        BaseDialogFragment dialog = MarkWithMetaThreadsDialog.newInstance(mFragment.getString(R.string.mark_with_metathreads), factory, markOperation);
        dialog.setTarget(mFragment, RequestCode.MARK_WITH_META_THREADS);
        FragmentTransaction transaction = mFragment.getFragmentManager().beginTransaction();
        transaction.add(dialog, "MarkOperation");
        transaction.commitAllowingStateLoss();
    }

    /**
     * When archiving is enabled, the selection is non-empty and no threads are selected, one item
     * goes to the overflow. isArchiveInToolbar picks it: the delete id when true, the archive id
     * when false. In every other case only the archive item is removed.
     */
    private void updateArchiveMenuItem(Menu menu) {
        int archiveId = getArchiveItemId();
        int unarchiveId = getDeleteItemId();
        boolean isArchiveAllowed = getFragment().getDataManager().isArchiveEnabled();
        if (isArchiveAllowed && !isSelectionEmpty() && !hasSelectedThreads()) {
            menu.findItem(getFragment().isArchiveInToolbar() ? unarchiveId : archiveId).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        } else {
            menu.removeItem(archiveId);
        }
    }

    /**
     * Guards the public menu entry points. Calling them outside edit state throws
     * IllegalStateException.
     */
    private void ensureEditMode() {
        if (!getFragment().isEditState()) {
            throw new IllegalStateException("fragment is not in edit mode, don`t use editModeController");
        }
    }

    /**
     * Unflagged state codes work as follows: 1 keeps flag with its submenu cleared and drops
     * unflag, 0 drops flag, and -1 drops unflag. Any other code throws IllegalArgumentException.
     */
    private void updateFlagMenuItems(Menu menu) {
        int flagId = getFlagItemId();
        int unflagId = getUnflagItemId();
        int selectedLettersUnflag = getFragment().getUnflaggedState();
        // A select-all covering the whole folder is treated as -1, so only the flag action stays.
        if (isAllSelected() && isSelectAllActive()) {
            selectedLettersUnflag = -1;
        }
        if (!hasSelectedThreads()) {
            switch (selectedLettersUnflag) {
                case 1:
                    MenuItem flagItem = menu.findItem(flagId);
                    if (flagItem != null && flagItem.hasSubMenu()) {
                        flagItem.getSubMenu().clear();
                    }
                    menu.removeItem(unflagId);
                    break;
                case 0:
                    menu.removeItem(flagId);
                    break;
                case -1:
                    menu.removeItem(unflagId);
                    break;
                default:
                    throw new IllegalArgumentException("getUnflaggedState() return invalid value");
            }
        } else {
            // With threads selected, neither flag action is offered.
            menu.removeItem(flagId);
            menu.removeItem(unflagId);
        }
    }

    private void updateMoveMenuItem(Menu menu) {
        int moveId = getMoveItemId();
        // Move is hidden for an empty selection or whenever threads are selected.
        if (isSelectionEmpty() || hasSelectedThreads()) {
            menu.removeItem(moveId);
        }
    }

    private void flagSelected() {
        applyMarkOperation(MarkOperation.FLAG_SET, createEditorFactory(getSelectedIds()));
    }

    /**
     * Unread state codes mirror the flag ones: 1 keeps only read, 0 keeps only unread with its
     * submenu cleared, and -1 keeps only unread. A select-all over the whole folder forces -1.
     */
    private void updateReadMenuItems(Menu menu) {
        int readId = getReadItemId();
        int unreadId = getUnreadItemId();
        int selectedLettersUnread = getFragment().getUnreadState();
        if (isAllSelected() && isSelectAllActive()) {
            selectedLettersUnread = -1;
        }
        if (hasSelectedThreads()) {
            // With threads selected, read stays while anything selected is unread, meaning an
            // unread thread or selected messages whose state is not 0. Otherwise read and unread
            // are both removed.
            if (hasUnreadMessages() || (selectedLettersUnread != 0 && hasSelectedMessages())) {
                menu.removeItem(unreadId);
            } else {
                menu.removeItem(readId);
                menu.removeItem(unreadId);
            }
        } else {
            switch (selectedLettersUnread) {
                case 1:
                    menu.removeItem(unreadId);
                    break;
                case 0:
                    MenuItem unreadItem = menu.findItem(unreadId);
                    if (unreadItem != null && unreadItem.hasSubMenu()) {
                        unreadItem.getSubMenu().clear();
                    }
                    menu.removeItem(readId);
                    break;
                case -1:
                    menu.removeItem(readId);
                    break;
                default:
                    throw new IllegalArgumentException("getUnreadState() return invalid value");
            }
        }
    }

    private void updateSpamMenuItems(Menu menu) {
        int markSpamId = getSpamItemId();
        int markNotSpamId = getNoSpamItemId();
        long currentFolderId = getFragment().getFolderId();
        // Folder ids 500000, 500001 and 500006, an empty selection, or selected threads remove
        // both spam actions.
        if (currentFolderId == 500000L
                || currentFolderId == 500001L
                || currentFolderId == 500006L
                || isSelectionEmpty()
                || hasSelectedThreads()) {
            menu.removeItem(markNotSpamId);
            menu.removeItem(markSpamId);
        } else {
            // Folder 950 keeps only the not-spam action. Every other folder keeps only mark-spam.
            if (currentFolderId == 950L) {
                menu.removeItem(markSpamId);
            } else {
                menu.removeItem(markNotSpamId);
            }
        }
    }

    private void markSelectedRead() {
        EditorFactory factory = createEditorFactory(getSelectedIds());
        // Meta-threads are injected only when some are selected. With them injected,
        // applyMarkOperation may ask for confirmation, because this is UNREAD_UNSET.
        if (!getSelectedMetaThreads().isEmpty()) {
            factory.setMetaThreadsInjection(getSelectedMetaThreads());
        }
        applyMarkOperation(MarkOperation.UNREAD_UNSET, factory);
    }

    private void selectAll() {
        getFragment().getAdapter2().selectAll();
        // Analytics receives the adapter's isAllSelected value as read after the change.
        MailAppDependencies.analytics(getContext()).editModeToggleSelection(isAllSelected());
    }

    private void deselectAll() {
        getFragment().getAdapter2().deselectAll();
        MailAppDependencies.analytics(getContext()).editModeToggleSelection(isAllSelected());
    }

    // Returns -1 when the selected messages lie in different folders.
    private long getCommonFolderId(String[] ids) {
        // Starts from -1 and adopts the first item's folder, then a later mismatch resets to -1
        // and stops. Example: folders 4 and 4 give 4, folders 4 and 7 give -1, and ids with no
        // MailItem give -1.
        long folderId = -1;
        List<MailItem> mailItems = getFragment().getAdapter2().findItemsOfType(MailItem.class, Arrays.asList(ids));
        for (MailItem mailItem : mailItems) {
            long tempFolderId = mailItem.getFolderId();
            if (folderId == -1) {
                folderId = tempFolderId;
            } else if (tempFolderId != folderId) {
                folderId = -1;
                break;
            }
        }
        return folderId;
    }

    private void unflagSelected() {
        applyMarkOperation(MarkOperation.FLAG_UNSET, createEditorFactory(getSelectedIds()));
    }

    private void markSelectedUnread() {
        EditorFactory factory = createEditorFactory(getSelectedIds());
        // Unlike markSelectedRead, meta-threads are injected even when the list is empty.
        factory.setMetaThreadsInjection(getSelectedMetaThreads());
        applyMarkOperation(MarkOperation.UNREAD_SET, factory);
    }

    /**
     * Schedules directly for the given ids, skipping the meta-thread dialog and leaving the
     * selection as it is.
     */
    void markSelected(MarkOperation operation, String... ids) {
        EditorFactory factory = createEditorFactory(ids);
        scheduleMarkOperation(operation, factory);
    }

    /**
     * Only UNREAD_UNSET with meta-threads and threading enabled asks for confirmation first, and
     * in that branch the selection is kept. Every other case schedules at once and clears both the
     * adapter selection and the meta-thread selection. Example: FLAG_SET on threads is scheduled
     * immediately.
     */
    void applyMarkOperation(MarkOperation operation, EditorFactory factory) {
        if (isThreadingDisabled() || !factory.hasMetaThreads() || operation != MarkOperation.UNREAD_UNSET) {
            scheduleMarkOperation(operation, factory);
            getFragment().getAdapter2().deselectAll();
            getFragment().getMetaThreadsController().getSelectionState().clearSelection();
        } else {
            showMarkDialog(operation, factory);
        }
    }

    protected abstract int getMenuResId();

    /**
     * Builds a factory with no ids and only the given threads. With threading enabled, any
     * operation goes through the confirmation dialog, not only UNREAD_UNSET.
     */
    public void markMetaThreads(MarkOperation markMethod, List<MetaThread> threads) {
        EditorFactory factory = createEditorFactory(new String[0]);
        factory.setMetaThreadsInjection(threads);
        if (isThreadingDisabled()) {
            scheduleMarkOperation(markMethod, factory);
        } else {
            showMarkDialog(markMethod, factory);
        }
    }

    protected void markNotSpamSelected() {
        requestMarkNoSpam(getSelectedIds());
    }

    protected void markSpamSelected() {
        requestMarkSpam(getSelectedIds());
    }

    protected void moveSelectedToFolder() {
        requestMoveToFolder(getSelectedIds());
    }

    protected void moveSelectedToTrash() {
        // Passes the selected meta-threads along with the ids, unlike the other selection helpers.
        requestMoveToTrash(getSelectedMetaThreads(), getSelectedIds());
    }

    public void inflateMenu(Menu menu, MenuInflater menuInflater) {
        ensureEditMode();
        // The menu is stored before inflating so that updateIconTints can walk its items right
        // after.
        mMenu = menu;
        menuInflater.inflate(getMenuResId(), mMenu);
        updateIconTints();
    }

    /**
     * Returns true only when the item was handled. The unread and flag items return false when
     * their state code is -1 or a select-all covers the whole folder, leaving the tap unhandled.
     */
    public boolean onMenuItemSelected(MenuItem item) {
        ensureEditMode();
        int id = item.getItemId();
        if (id == getReadItemId() || id == getReadAltItemId()) {
            markSelectedRead();
            return true;
        } else if (id == getUnreadItemId()) {
            if (getFragment().getUnreadState() != -1 && (!isAllSelected() || !isSelectAllActive())) {
                markSelectedUnread();
                return true;
            }
            return false;
        } else if (id == getUnreadAltItemId()) {
            markSelectedUnread();
            return true;
        } else if (id == getFlagItemId()) {
            if (getFragment().getUnflaggedState() != -1 && (!isAllSelected() || !isSelectAllActive())) {
                flagSelected();
                return true;
            }
            return false;
        } else if (id == getFlagAltItemId()) {
            flagSelected();
            return true;
        } else if (id == getUnflagItemId() || id == getUnflagAltItemId()) {
            unflagSelected();
            return true;
        } else if (id == getMoveItemId()) {
            moveSelectedToFolder();
            return true;
        } else if (id == getNoSpamItemId()) {
            markNotSpamSelected();
            return true;
        } else if (id == getSpamItemId()) {
            markSpamSelected();
            return true;
        } else if (id == getDeleteItemId()) {
            // Folder id 500002 switches delete from moveSelectedToTrash to
            // removeSelectedFromTrash.
            if (mFragment.getFolderId() != 500002L) {
                moveSelectedToTrash();
            } else {
                removeSelectedFromTrash();
            }
            return true;
        } else if (id == getArchiveItemId()) {
            archiveSelected();
            return true;
        } else if (id == R.id.toolbar_action_select_all) {
            // The toggle sound plays before the selection flips. Whether it selects or deselects
            // depends on whether everything is already selected.
            SoundService.from(getContext()).play(SoundCatalog.getToggleSound());
            if (isAllSelected()) {
                deselectAll();
            } else {
                selectAll();
            }
            return true;
        }
        return false;
    }

    public void updateMenu(Menu menu) {
        ensureEditMode();
        // With something selected, each update helper removes its own items. With nothing
        // selected, every action item and select-all are removed and the title asks the user to
        // select messages. That branch casts the activity to AppCompatActivity and expects a
        // support action bar.
        boolean hasSelectedItem = hasSelectedMessages() || hasSelectedThreads();
        if (hasSelectedItem) {
            updateReadMenuItems(menu);
            updateFlagMenuItems(menu);
            updateArchiveMenuItem(menu);
            updateSpamMenuItems(menu);
            updateMoveMenuItem(menu);
        } else {
            menu.removeItem(getReadItemId());
            menu.removeItem(getUnreadItemId());
            menu.removeItem(getFlagItemId());
            menu.removeItem(getUnflagItemId());
            menu.removeItem(getSpamItemId());
            menu.removeItem(getNoSpamItemId());
            menu.removeItem(getMoveItemId());
            menu.removeItem(getDeleteItemId());
            menu.removeItem(getArchiveItemId());
            menu.removeItem(R.id.toolbar_action_select_all);
            ActionBar supportActionBar = ((AppCompatActivity) getFragment().getActivity()).getSupportActionBar();
            supportActionBar.setTitle(getFragment().getString(R.string.select_messages));
        }
    }

    protected void archiveSelected() {
        requestArchive(getSelectedIds());
    }

    protected void removeSelectedFromTrash() {
        requestRemoveFromTrash(getSelectedIds());
    }

    /**
     * Archive goes through a move-complete dialog for folder 500009. The request code comes from
     * the factory's entity through EntityAction.ARCHIVE.
     */
    void requestArchive(String... ids) {
        EditorFactory factory = createEditorFactory(ids);
        BaseDialogFragment dialog = mMoveCompleteDialogFactory.createMoveCompleteDialog(500009L,
                factory,
                createUndoStringProvider(factory.getCount()),
                createUndoListenerFabric().getForFolder(500009L));
        dialog.setTarget(getFragment(), EntityAction.ARCHIVE.getCode(factory.getEntity()));
        FragmentTransaction transaction = getFragment().getFragmentManager().beginTransaction();
        transaction.add(dialog, "MoveCompleteDialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * The built operation executes at once. Its undo listener is built for folder -1, and the
     * fragment's accessor is passed along.
     */
    void requestRemoveFromTrash(String... ids) {
        EditorFactory factory = createEditorFactory(ids);
        EditorFragmentOperation.Builder<RemoveFromTrashOperation> builder = new RemoveFromTrashOperation.RemoveFromTrashOperationBuilder();
        builder.setTarget(mFragment, RequestCode.REMOVE_FROM_TRASH_DIALOG);
        builder.setEditorFactory(factory);
        builder.setUndoStringProvider(createUndoStringProvider(factory.getCount()));
        builder.setUndoListener(createUndoListenerFabric().getForFolder(-1L));
        builder.setRequestCode(RequestCode.REMOVE_FROM_TRASH_DIALOG);
        builder.setMoveDialogFactory(mMoveCompleteDialogFactory);
        builder.setAccessor(mFragment.getAccessor());
        builder.setFragmentManager(mFragment.getActivity().getSupportFragmentManager());
        builder.build().execute();
    }

    /**
     * Not-spam runs as a MarkNoSpamOperation with the not-spam undo listener, and NO_SPAM_DIALOG
     * serves as both target and request code.
     */
    void requestMarkNoSpam(String... ids) {
        LOG.d("requestMarkNoSpam");
        EditorFactory factory = createEditorFactory(ids);
        EditorFragmentOperation.Builder<MarkNoSpamOperation> builder = new MarkNoSpamOperation.Factory();
        builder.setEditorFactory(factory);
        builder.setUndoStringProvider(createUndoStringProvider(factory.getCount()));
        builder.setUndoListener(createUndoListenerFabric().getNotSpamListener());
        builder.setTarget(mFragment, RequestCode.NO_SPAM_DIALOG);
        builder.setRequestCode(RequestCode.NO_SPAM_DIALOG);
        builder.setFragmentManager(mFragment.getActivity().getSupportFragmentManager());
        builder.build().execute();
    }

    /**
     * Spam marking first opens a dialog that checks senders against the address book. Its undo
     * listener is built for folder 950, and the result returns under SPAM_DIALOG.
     */
    void requestMarkSpam(String... ids) {
        EditorFactory factory = createEditorFactory(ids);
        BaseDialogFragment dialog = CheckSenderInAddressBookCompleteDialog.
                newInstance(factory, createUndoStringProvider(factory.getCount()),
                        createUndoListenerFabric().getForFolder(950L));
        dialog.setTarget(mFragment, RequestCode.SPAM_DIALOG);
        FragmentTransaction transaction = mFragment.getFragmentManager().beginTransaction();
        transaction.add(dialog, "MarkSpam");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Meta-threads join the factory only when some are passed. With threading enabled and threads
     * present, a MoveWithMetaThreadsDialog for folder 500002 asks first. Otherwise a
     * MoveToTrashOperation executes immediately, with REMOVE_DIALOG as both target and request
     * code.
     */
    public void requestMoveToTrash(List<MetaThread> selectedMetaThreads, String... ids) {
        EditorFactory factory = createEditorFactory(ids);
        if (!selectedMetaThreads.isEmpty()) {
            factory.setMetaThreadsInjection(selectedMetaThreads);
        }
        UndoStringProvider undoStringProvider = createUndoStringProvider(factory.getCount());
        if (!isThreadingDisabled() && factory.hasMetaThreads()) {
            BaseDialogFragment dialog = MoveWithMetaThreadsDialog.newInstance(mFragment.getString(R.string.move_with_metathreads), factory, 500002L);
            dialog.setTarget(mFragment, RequestCode.MOVE_WITH_META_THREADS);
            FragmentTransaction transaction = mFragment.getFragmentManager().beginTransaction();
            transaction.add(dialog, "MoveOperation");
            transaction.commitAllowingStateLoss();
        } else {
            EditorFragmentOperation.Builder<MoveToTrashOperation> builder = new MoveToTrashOperation.Factory();
            builder.setUndoStringProvider(undoStringProvider);
            builder.setUndoListener(createUndoListenerFabric().getForFolder(500002L));
            builder.setEditorFactory(factory);
            builder.setTarget(mFragment, RequestCode.REMOVE_DIALOG);
            builder.setFragmentManager(mFragment.getActivity().getSupportFragmentManager());
            builder.setRequestCode(RequestCode.REMOVE_DIALOG);
            builder.setMoveDialogFactory(mMoveCompleteDialogFactory);
            builder.build().execute();
        }
    }

    void requestRemoveOrMove(List<MetaThread> selectedMetaThreads, String... ids) {
        // This is the same folder check as the delete menu item. In folder 500002 the ids are
        // removed from trash and the threads go unused.
        if (mFragment.getFolderId() == 500002L) {
            requestRemoveFromTrash(ids);
        } else {
            requestMoveToTrash(selectedMetaThreads, ids);
        }
    }

    void requestMoveToFolder(String... ids) {
        // The dialog receives the common folder of the selected messages, or -1 when they differ.
        long folderId = getCommonFolderId(ids);
        showMoveToFolderDialog(folderId, ids);
    }

    /**
     * Returns the fragment's activity, so helpers that read configuration or services need the
     * fragment attached.
     */
    protected Context getContext() {
        return mFragment.getActivity();
    }

    void showMoveToFolderDialog(long currentFolderId, String... ids) {
        EditorFactory factory = createEditorFactory(ids);
        // Unlike the other flows, it passes the whole UndoListenerFabric rather than one folder's
        // listener, along with currentFolderId and 500014.
        BaseDialogFragment dialog = MoveToFolderDialog.newInstance(R.string.action_move_to_folder,
                factory,
                createUndoListenerFabric(),
                createUndoStringProvider(factory.getCount()),
                mMoveCompleteDialogFactory,
                currentFolderId, 500014L);
        dialog.setTarget(mFragment, RequestCode.MOVE_DIALOG);
        FragmentTransaction transaction = mFragment.getFragmentManager().beginTransaction();
        transaction.add(dialog, "FOLDER_SELECTION_DIALOG");
        transaction.commitAllowingStateLoss();
    }

    String getSelectedCountLabel() {
        // Formats getSelectedCount through RoundedNumberEvaluator.
        return new RoundedNumberEvaluator().evaluate(getSelectedCount());
    }

    protected String getSelectionTitle() {
        return getFragment().getEditModeTitle();
    }

    protected MailsAbstractFragment getFragment() {
        return mFragment;
    }

    /**
     * Does nothing until inflateMenu has stored a menu. Items without icons are skipped. Each icon
     * is mutated first, so the tint stays on the bar's icon and does not reach the list rows that
     * draw the same resource.
     */
    public void updateIconTints() {
        if (mMenu != null) {
            for (int i = 0; i < mMenu.size(); i++) {
                Drawable drawable = mMenu.getItem(i).getIcon();
                if (drawable != null) {
                    DrawableCompat.setTint(drawable.mutate(), themeColors.getIconColor(false));
                }
            }
        }
    }

    protected abstract EditorFactory createEditorFactory(String[] selectedIds);

    protected abstract int getUnreadItemId();

    protected abstract int getReadItemId();

    protected abstract int getFlagAltItemId();

    protected abstract int getFlagItemId();

    protected abstract int getUnflagItemId();

    protected abstract int getReadAltItemId();

    protected abstract int getUnreadAltItemId();

    protected abstract int getUnflagAltItemId();

    protected abstract int getMoveItemId();

    protected abstract int getNoSpamItemId();

    protected abstract int getSpamItemId();

    protected abstract int getDeleteItemId();

    protected abstract int getArchiveItemId();

    protected boolean isCurrentFolderToMyself() {
        return FolderTypes.isToMyself(getFragment().getFolderId());
    }

    private String[] getSelectedIds() {
        return mFragment.getSelectedIdsArray();
    }

    /**
     * Ignores itemsCount and returns a new DefaultStringProvider each time, unless a subclass
     * overrides it.
     */
    protected UndoStringProvider createUndoStringProvider(int itemsCount) {
        return new DefaultStringProvider();
    }

    private List<MetaThread> getSelectedMetaThreads() {
        return mFragment.getSelectedMetaThreads();
    }

    // When the whole folder is selected, the folder's message count is used instead of the loaded ids.
    protected int getSelectedCount() {
        // Example: a folder of 1200 messages with select-all on gives 1200 even if only 50 ids are
        // loaded. The current folder must be non-null in that case.
        return getFragment().getAdapter2().isSelectAllActive()
                ? getFragment().getCurrentFolder().getMessagesCount() : getSelectedIds().length;
    }

    /**
     * Serializable event carrying one mark operation and its factory. The dispatcher calls access,
     * which opens an editor on the fragment's data manager, attaches this event and the callback
     * holder, skips the PIN access check and applies the mark.
     */
    private static class MarkAccessEvent extends
            FragmentAccessEvent<MailsAbstractFragment, CompletionListener> {

        private static final long serialVersionUID = -8959323581060513720L;

        final MarkOperation mMarkMethod;
        final EditorFactory mEditorFactory;

        @Override
        public void access(AccessCallBackHolder accessCallBack) throws AccessibilityException {
            mEditorFactory
                    .edit(getDataManagerOrThrow())
                    .withAccessEvent(this)
                    .withAccessCallBack(accessCallBack)
                    .withoutPinAccessCheck()
                    .mark(mMarkMethod);
        }

        @Override
        public boolean onCancelled() {
            return true;
        }

        private MarkAccessEvent(MailsAbstractFragment fragment, MarkOperation markMethod,
                EditorFactory factory) {
            super(fragment);
            this.mMarkMethod = markMethod;
            this.mEditorFactory = factory;
        }

        /**
         * Each call creates a fresh MarkCallHandler as the completion listener.
         */
        @Override
        protected CompletionListener getCallHandler(MailsAbstractFragment fragment) {
            return new MarkCallHandler();
        }

    }

    /**
     * Primary constructor. The toolbar theme is read from the fragment here, once.
     */
    protected EditModeController(MailsAbstractFragment fragment, MoveCompleteDialogAbstractFactory moveCompleteDialogFactory) {
        this.mFragment = fragment;
        this.mMoveCompleteDialogFactory = moveCompleteDialogFactory;
        themeColors = fragment.getToolbarTheme();
    }

}
