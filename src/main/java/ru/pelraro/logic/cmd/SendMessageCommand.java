package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.AlreadyDoneCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * A group that sends a letter (the transport's send commands build on it) or, given
 * SendMessageParams, loads the letter a reply is sent to; the result is then the load's status,
 * whose data is the letter's content. The group is already done once its last command answered
 * OK: a cancel after that no longer takes the letter back.
 */
public class SendMessageCommand extends CommandGroup2 implements AlreadyDoneCommand {

    private volatile boolean mAlreadyDone;

    protected SendMessageCommand() {
    }

    public SendMessageCommand(Context context, MailboxContext mailboxContext, SendMessageParams params,
                              RequestInitiator initiator) {
        addCommand(mailboxContext.getTransport().createMailMessageRequest(context, mailboxContext,
                params.getMessageId(), initiator));
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        if (!hasMoreCommands()) {
            if (getResult() == null) {
                setResult(result);
            }
            if (result instanceof CommandStatus.OK) {
                mAlreadyDone = true;
            }
        }
        return result;
    }

    @Override
    public boolean isAlreadyDone() {
        return mAlreadyDone;
    }

    /**
     * The letter by its id, in the account of that login.
     */
    public static class SendMessageParams {
        private final String mMessageId;
        private final String mLogin;

        public SendMessageParams(String messageId, String login) {
            mMessageId = messageId;
            mLogin = login;
        }

        public String getMessageId() {
            return mMessageId;
        }

        public String getLogin() {
            return mLogin;
        }
    }
}
