package ru.pelraro.auth.request;

import android.content.Context;

import java.util.concurrent.ExecutionException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * A sign-in step made of one request: runs the request and answers with its status.
 */
public class AuthorizeBaseRequest<T extends Command<?, ?>> extends Command<T, Object> implements AuthCommandBase {

    private final Context mContext;

    public AuthorizeBaseRequest(Context context, T command) {
        super(command);
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected Object onExecute(ExecutorProvider executorProvider) {
        // The request runs on its own executor; this step waits for it. A failed wait answers ERROR.
        try {
            return getParams().execute(executorProvider).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }
}
