package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.logic.cmd.SendMessageCommand;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Redirects a letter as it is to other recipients: only the recipients and the letter's id go to
 * the server. The group's result is the post's status.
 */
public class RedirectCommand extends SendMessageCommand {

    public RedirectCommand(Context context, MailboxContext mailboxContext, TornadoSendParamsImpl params) {
        addCommand(new TornadoSendCommand.SendRequest(context, params, "redirect"));
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        setResult(result);
        return result;
    }
}
