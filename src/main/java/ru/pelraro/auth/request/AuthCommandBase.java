package ru.pelraro.auth.request;

import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * A sign-in step that AuthRequestExecutor runs and whose status AuthResultWriter writes: every
 * AuthorizeBaseRequest (the steps that open the mail server's session).
 */
public interface AuthCommandBase {

    ObservableFuture<?> execute(ExecutorProvider executorProvider);

    /**
     * The step's CommandStatus once it ran.
     */
    Object getResult();
}
