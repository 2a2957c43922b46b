/*
 * Fills in EditModeController's hooks for the folder's letter list: the menu resource, the ids of
 * each toolbar action, whether spam actions are on, and the editor factory that applies a picked
 * action to the selected ids. Each call to createEditorFactory decides anew between the thread and
 * the letter editor, so a change of folder or settings is picked up at the next action.
 */
package ru.pelraro.ui.fragments.mailbox;

import com.my.mail.R;

import java.util.Collections;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

/**
 * The selection mode of the folder's letter list: its menu (mark read/unread, flag, move, spam,
 * archive, delete, select all) acts on the selected letters, or on the selected threads when the
 * folder shows threads.
 */
public class MailsEditModeController extends EditModeController {

    public MailsEditModeController(MailsAbstractFragment fragment) {
        super(fragment);
    }

    /**
     * Both must hold: the threads setting for the app and the current folder allowing threads. The
     * folder id is read from the fragment on each call rather than kept.
     */
    private boolean isThreadList() {
        long folderId = getFragment().getFolderId();
        return BaseSettingsActivity.isThreadsEnabled(getContext()) && MailBoxFolder.isThreadEnabled(folderId);
    }

    /**
     * Always true here, so this list never turns off its spam actions through this hook.
     */
    @Override
    protected boolean isSpamFeatureEnabled() {
        return true;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.mails_edit_mode;
    }

    /**
     * The selected ids pass through unchanged. The thread editor gets a one-element array holding
     * only the current folder and a false flag. The letter editor gets an empty list as its second
     * argument.
     */
    @Override
    protected EditorFactory createEditorFactory(String[] selectedIds) {
        if (isThreadList()) {
            return new EditorFactory.ThreadEditorFactory(selectedIds,
                    new EditOperationContextImpl(new long[]{getFragment().getFolderId()}, false));
        }
        return new EditorFactory.MailsEditorFactory(selectedIds, Collections.emptyList());
    }

    /**
     * Each getter from here on hands the base class the id of one toolbar action, and the alt
     * variants are ids of their own beside the plain read, unread, flag and unflag ids.
     */
    @Override
    protected int getUnreadItemId() {
        return R.id.toolbar_action_unread;
    }

    @Override
    protected int getReadItemId() {
        return R.id.toolbar_action_read;
    }

    @Override
    protected int getFlagAltItemId() {
        return R.id.toolbar_action_flag_alt;
    }

    @Override
    protected int getFlagItemId() {
        return R.id.toolbar_action_flag;
    }

    @Override
    protected int getUnflagItemId() {
        return R.id.toolbar_action_unflag;
    }

    @Override
    protected int getReadAltItemId() {
        return R.id.toolbar_action_read_alt;
    }

    @Override
    protected int getUnreadAltItemId() {
        return R.id.toolbar_action_unread_alt;
    }

    @Override
    protected int getUnflagAltItemId() {
        return R.id.toolbar_action_unflag_alt;
    }

    @Override
    protected int getMoveItemId() {
        return R.id.toolbar_action_move;
    }

    @Override
    protected int getNoSpamItemId() {
        return R.id.toolbar_action_no_spam;
    }

    @Override
    protected int getSpamItemId() {
        return R.id.toolbar_action_spam;
    }

    @Override
    protected int getDeleteItemId() {
        return R.id.toolbar_action_delete;
    }

    @Override
    protected int getArchiveItemId() {
        return R.id.toolbar_action_archive;
    }
}
