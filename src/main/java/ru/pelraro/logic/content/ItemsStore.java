package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Where the list loader gets the counts of a page it loaded.
 */
public interface ItemsStore {

    /**
     * Counts the page's unread entries off the main thread; the future ends with
     * CommandStatus.OK holding the ItemsCounts.
     */
    ObservableFuture<CommandStatus<?>> fetchCounts(List<? extends MailItem2<?>> items);
}
