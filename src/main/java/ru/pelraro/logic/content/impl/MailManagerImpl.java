/*
 * Provides undoable operations on a set of mail messages identified by string ids. createActions
 * returns a MailMessagesActions request holding a copy of the ids. Each operation adds the folders
 * it touches to the inherited access checker, builds a message command, and submits it through
 * executeWithUndo. That method runs the checks, submits through the superclass and attaches an
 * undo listener that also carries the request's own undo listener. moveToFolder passes true for
 * cancelling undo when already submitted silently; every other path goes through submitUndoable
 * and passes false.
 */
package ru.pelraro.logic.content.impl;

import android.app.Application;

import java.util.Arrays;

import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MailBoxTask;
import ru.pelraro.logic.cmd.MarkMessagesCommand;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.MoveMessagesCommand;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.EditorRequestImpl;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.DaoFactory;
import ru.pelraro.util.StateKeeperFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailManagerImpl")
public class MailManagerImpl implements MailManager {

    private final static Log LOG = Log.getLog(MailManagerImpl.class);

    private final MailContentManager dataManager;

    public MailManagerImpl(MailContentManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public MailMessagesActions createActions(String[] messageIds) {
        return new MailMessagesActions(messageIds);
    }

    public class MailMessagesActions extends UndoableOperation {
        private String[] messageIds;
        private final DaoFactory daoFactory;

        public MailMessagesActions(String[] messageIds) {
            super(dataManager.getApplication(), (CommonDataManager) dataManager);
            // Copies the ids so later changes to the caller's array do not alter this request; a
            // null array throws here.
            this.messageIds = Arrays.copyOf(messageIds, messageIds.length);
            // DAO factory taken once from the state keeper for this context and shared by every
            // move command built here.
            daoFactory = StateKeeperFactory.getInstance(getContext()).getDaoFactory();
        }

        <V> MailBoxTask executeWithUndo(Command<?, ?> command, Class<V> returnClass, boolean cancelUndoIfAlreadySubmitedAsSilent)
                throws AccessibilityException {
            // Checks added by the calling operation run here; a failure throws before anything is
            // submitted.
            getAccessChecker().run();
            // Goes straight to the superclass submission; the submitUndoable override below routes
            // back into this method.
            MailBoxTask mailBoxTask = super.submitUndoable(command, returnClass);
            mailBoxTask.setUndoPreparedListener(new JustUndoPreparedListener(dataManager, getMailboxContext().getProfile().getLogin(),
                    cancelUndoIfAlreadySubmitedAsSilent, isSilent(), getUndoListener()));
            return mailBoxTask;
        }

        public MailMessagesActions applyFlags() throws AccessibilityException {
            // Only the active folder is checked before flags are set.
            getAccessChecker().addExtraFolders(dataManager.getActiveFolderId());

            Application appContext = dataManager.getApplication();
            SetMessagesFlagCommand action = new SetMessagesFlagCommand(appContext,
                    SetMessagesFlagCommand.Params.create(8, messageIds, ContentHelper.getLogin(getMailboxContext())));
            submitUndoable(new MarkMessagesCommand(appContext, getMailboxContext(), action), MailMessage.class);
            return this;
        }

        @Override
        public MailBoxTask moveToFolder(long dstFolderId) throws AccessibilityException {
            FilteredFolderCommand accessChecker = getAccessChecker();
            accessChecker.addExtraFolders(dataManager.getActiveFolderId());
            // Access to both the active source folder and the destination is required.
            accessChecker.addExtraFolders(dstFolderId);

            LOG.d("move mails : " + Arrays.toString(messageIds) + " dst folder " + dstFolderId);
            // Calls executeWithUndo directly with true, unlike the other operations; the literal 4
            // is passed where unspam and markAsSpam pass 2.
            return executeWithUndo(new MoveMessagesCommand(dataManager.getApplication(), getMailboxContext(), daoFactory,
                    dstFolderId, 4, messageIds), MailMessage.class, true);
        }

        @Override
        public MailBoxTask unspam() throws AccessibilityException {
            LOG.d("unspam start");
            FilteredFolderCommand accessChecker = getAccessChecker();
            accessChecker.addExtraFolders(dataManager.getActiveFolderId());
            // Destination is folder id 0, checked alongside the active folder.
            accessChecker.addExtraFolders(0);
            LOG.d("unspam submit");

            return submitUndoable(new MoveMessagesCommand(dataManager.getApplication(), getMailboxContext(), daoFactory,
                    0, 2, messageIds), MailMessage.class);
        }

        @Override
        public MailBoxTask mark(MarkOperation markOperation) throws AccessibilityException {
            getAccessChecker().addExtraFolders(dataManager.getActiveFolderId());
            return submitUndoable(new MarkMessagesCommand(dataManager.getApplication(), getMailboxContext(),
                            markOperation, messageIds), MailMessage.class);
        }


        @Override
        public EditorRequestImpl unsubscribe() throws AccessibilityException {
            // Unsubscribing is done by setting flags on the messages; applyFlags returns this same
            // request.
            applyFlags();
            return this;
        }

        @Override
        public MailBoxTask markAsSpam() throws AccessibilityException {
            FilteredFolderCommand accessChecker = getAccessChecker();
            accessChecker.addExtraFolders(dataManager.getActiveFolderId());
            // Destination is folder id 950, checked alongside the active folder.
            accessChecker.addExtraFolders(950);

            return submitUndoable(new MoveMessagesCommand(dataManager.getApplication(), getMailboxContext(), daoFactory,
                    950, 2, messageIds), MailMessage.class);
        }

        @Override
        MailBoxTask submitUndoable(Command command, Class returnClass) throws AccessibilityException {
            // Routes every plain submission through executeWithUndo with false.
            return executeWithUndo(command, returnClass, false);
        }
    }
}
