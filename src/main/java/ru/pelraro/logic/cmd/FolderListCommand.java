/*
 * Runs one wrapped server command under the login and auth params of a mailbox context and keeps
 * the folder items from its successful result. The command is queued in the constructor, and when
 * it executes, onExecuteCommand copies its folder items into a new list that getFolders exposes.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.FolderListData;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerApi;
import ru.pelraro.ui.fragments.mailbox.FolderItem;

public class FolderListCommand extends ServerApi {

    /**
     * Starts empty, so getFolders returns an empty list rather than null until a successful result
     * replaces it.
     */
    private List<FolderItem> folders = new ArrayList<>();
    private final Command<?, ?> command;

    public FolderListCommand(Context context, final MailboxContext mailboxContext, final Command<?, ?> command) {
        super(context, ContentHelper.getLogin(mailboxContext), ContentHelper.getAuthParams(mailboxContext));
        this.command = command;
        addCommand(command);
    }

    public List<FolderItem> getFolders() {
        return folders;
    }

    @Override
    @CheckForNull
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorProvider cspv) {
        final T result = super.onExecuteCommand(command, cspv);
        // The identity check picks out the wrapped command among everything this group runs; the
        // cast below assumes its OK status carries FolderListData.
        if (command == this.command) {
            if (NetworkCommand.statusOK(result)) {
                final CommandStatus.OK<FolderListData> ok = (CommandStatus.OK<FolderListData>) result;
                FolderListData data = ok.getData();
                folders = new ArrayList<>(data.getFolderItems());
            }
        }
        return result;
    }
}
