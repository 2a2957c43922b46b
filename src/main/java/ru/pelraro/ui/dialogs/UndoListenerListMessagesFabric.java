package ru.pelraro.ui.dialogs;

import android.content.Context;

import java.util.Collections;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.fragments.mailbox.MailboxSyncController;
import ru.pelraro.utils.Locator;

/**
 * Undo listeners of the letter list's operations (move, spam, delete): once an operation is
 * undone (its stored part ran, its server requests were dropped), the open folder's first page
 * is loaded again from the server, so the letters it brings back show in the list.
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
            CommonDataManager manager = CommonDataManager.from(context);
            long folderId = manager.getCurrentFolderId();
            // The loaded page shows once the open folder's content is told it changed.
            SyncCommandBuilder.from(context).createLoadFoldersCommand(manager.getMailboxContext(),
                    Collections.singleton(folderId)).execute(Locator.locate(context, RequestArbiter.class))
                    .observe(Schedulers.mainThread(), new ObservableFuture.Observer<Object>() {
                        @Override
                        public void onDone(Object result) {
                            manager.notifyFolderChanged(folderId);
                        }

                        @Override
                        public void onError(Exception e) {
                        }

                        @Override
                        public void onCancelled() {
                        }
                    });
        }
    }
}
