/*
 * Checks that CheckItemsCommand reports true only when a message in its list has no generated id,
 * meaning no database row.
 */
package ru.pelraro.logic.cmd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

public class CheckItemsCommandTest {

    /**
     * Only the generated id is set. Null stands for a message that has no database row yet.
     */
    private static MailMessage message(Integer generatedId) {
        MailMessage message = new MailMessage();
        message.setGeneratedId(generatedId);
        return message;
    }

    @Test
    public void changedOnlyWhenAnItemHasNoDatabaseRow() throws Exception {
        // All ids present gives false, and an empty list also gives false.
        assertFalse(new CheckItemsCommand<>(Arrays.asList(message(1), message(2)))
                .execute(new DefaultExecutorProvider()).getOrThrow());
        assertFalse(new CheckItemsCommand<MailMessage>(Collections.emptyList())
                .execute(new DefaultExecutorProvider()).getOrThrow());
        // A single null id among stored messages is enough to give true.
        assertTrue(new CheckItemsCommand<>(Arrays.asList(message(1), message(null)))
                .execute(new DefaultExecutorProvider()).getOrThrow());
    }
}
