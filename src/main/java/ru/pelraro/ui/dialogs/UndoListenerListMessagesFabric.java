package ru.pelraro.ui.dialogs;

import android.content.Context;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.ui.fragments.mailbox.MailboxSyncController;

/**
 * Undo listeners of the letter list's operations (move, spam, delete): once an operation is
 * undone, the mailbox syncs at once, so the letters it brings back show in the list.
 */
public class UndoListenerListMessagesFabric implements UndoListenerFabric {

    private static final long serialVersionUID = -2618354207409271653L;

    @Override
    public UndoPreparedListener getForFolder(long folderId) {
        return new SyncOnUndo();
    }

    @Override
    public UndoPreparedListener getNotSpamListener() {
        return new SyncOnUndo();
    }

    private static class SyncOnUndo implements UndoPreparedListener {

        @Override
        public void onUndoPrepared() {
        }

        @Override
        public void onUndoCancelled() {
        }

        @Override
        public void onUndoRun(Context context) {
            MailboxSyncController.getInstance(context).getImmediateSync().start();
        }
    }
}
