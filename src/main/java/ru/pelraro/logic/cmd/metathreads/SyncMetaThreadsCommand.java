package ru.pelraro.logic.cmd.metathreads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.MailboxCommandGroup;
import ru.pelraro.logic.cmd.MergeOrderedMailListCommand;
import ru.pelraro.logic.cmd.MetaThreadItemsCmd;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * The Inbox's meta threads brought up to date, where the account shows them: the first pages of
 * the meta-thread folders synced, then their threads (as the cache holds them) grouped one meta
 * thread a folder (MetaThreadItemsCmd) and stored with their references in the Inbox
 * (MergeOrderedMailListCommand, a whole update: the group of a folder left empty goes); the
 * Inbox's lists are then told.
 */
public class SyncMetaThreadsCommand extends MailboxCommandGroup {

    private final List<Long> folderIds;
    private final String login;
    private Command<?, ?> folderSync;

    public SyncMetaThreadsCommand(Context context, MailboxContext mailboxContext) {
        super(context, mailboxContext);
        folderIds = ConfigurationRepository.from(context).getConfiguration().getMetaThreadsFolderIds();
        login = mailboxContext.getProfile().getLogin();
        if (ThreadPreferenceActivity.isMetaThreadsEnabled(context, login)) {
            folderSync = SyncCommandBuilder.from(context).createLoadFoldersCommand(mailboxContext, new LinkedHashSet<>(folderIds));
            addCommand(folderSync);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        if (command == folderSync) {
            List<MailThreadRepresentation> threads = new ArrayList<>();
            for (MailThreadRepresentation thread : CommonDataManager.from(getContext()).getDataCache().getAll(MailThreadRepresentation.class)) {
                if (folderIds.contains(thread.getFolderId()) && thread.getMailThread() != null
                        && login.equals(thread.getMailThread().getAccountName())) {
                    threads.add(thread);
                }
            }
            addCommand(new MetaThreadItemsCmd<>(getContext(), login, 0L, threads));
        } else if (command instanceof MetaThreadItemsCmd) {
            addCommand(new MergeOrderedMailListCommand(getContext(), new MergeOrderedMailListCommand.Params(
                    (List<MailItem2<?>>) result, login, 0L, 0, folderIds.size() + 1), false, false));
        } else if (command instanceof MergeOrderedMailListCommand) {
            new Handler(Looper.getMainLooper()).post(() -> CommonDataManager.from(getContext()).notifyFolderChanged(0L));
        }
        return result;
    }
}
