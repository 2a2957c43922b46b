package ru.pelraro.logic.cmd;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.FolderListValidator;
import ru.pelraro.logic.content.ItemsCounts;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Counts a mail list page off the main thread: its unread entries, the ids of its unread letters
 * and how many unread letters the entries hold (a representation counts its unread letters, a
 * meta thread, letter or thread counts one when it is unread).
 */
public class CountUnreadItemsCommand extends Command<List<? extends MailItem2<?>>, CommandStatus<?>> {

    public CountUnreadItemsCommand(List<? extends MailItem2<?>> items) {
        super(items);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        final List<MailItem2<?>> unreadItems = new ArrayList<>();
        final List<String> unreadMessageIds = new ArrayList<>();
        int unreadCount = 0;
        for (MailItem2<?> item : getParams()) {
            Integer unread = item.acceptVisitor(new FolderListValidator<Integer>() {
                @Override
                public Integer createMessageItem(MailMessage mailMessage) {
                    if (mailMessage.isUnread()) {
                        unreadMessageIds.add(mailMessage.getId());
                        return 1;
                    }
                    return 0;
                }

                @Override
                public Integer createMetaThreadItem(MetaThread metaThread) {
                    return metaThread.isUnread() ? 1 : 0;
                }

                @Override
                public Integer createRepresentationItem(MailThreadRepresentation representation) {
                    return representation.isUnread() ? Math.max(1, representation.getUnreadCount()) : 0;
                }

                @Override
                public Integer createThreadItem(MailThread mailThread) {
                    return 0;
                }
            });
            if (unread != null && unread > 0) {
                unreadItems.add(item);
                unreadCount += unread;
            }
        }
        return new CommandStatus.OK<>(new ItemsCounts(unreadItems, unreadMessageIds, unreadCount));
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }
}
