/*
 * Tests MailboxCommand. Its execute() body runs sub-commands one at a time through executeCommand
 * and builds its result from their values, while execute(provider) returns a future like any other
 * Command. When a sub-command throws, the whole command fails with that exception as the cause.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.ExecutionException;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MailboxCommandTest {

    /**
     * Has no null check, so a null word throws NullPointerException from toUpperCase.
     */
    private static class Upper extends Command<String, String> {
        Upper(String params) {
            super(params);
        }

        @Override
        protected String onExecute(ExecutorProvider executorProvider) {
            return getParams().toUpperCase();
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
            return executorProvider.getExecutor("ANY");
        }
    }

    /** Joins the upper-cased words, one sub-command each; a null word fails the whole command. */
    private static class Join extends MailboxCommand<String> {
        private final String[] words;

        Join(String... words) {
            this.words = words;
        }

        @Override
        protected String execute() {
            StringBuilder out = new StringBuilder();
            for (String word : words) {
                // executeCommand returns each sub-command's result in place, so words are appended
                // in array order: "a" and "b" give "AB".
                out.append(executeCommand(new Upper(word)));
            }
            return out.toString();
        }
    }

    private final ExecutorProvider provider = new DefaultExecutorProvider();

    @Test
    public void subCommandsRunInOrderAndTheirResultsAreJoined() throws Exception {
        Join join = new Join("a", "b");
        assertEquals("AB", join.execute(provider).getOrThrow(5, TimeUnit.SECONDS));
        assertEquals("AB", join.getResult());
    }

    @Test
    public void aFailingSubCommandFailsTheCommand() throws Exception {
        try {
            // The second word is null, so Upper throws NullPointerException. This ends the loop
            // and becomes the cause of the outer ExecutionException.
            new Join("a", null).execute(provider).getOrThrow(5, TimeUnit.SECONDS);
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof NullPointerException);
        }
    }
}
