/*
 * The same list event as CommonMailListEvent, but its use case loads the container's threads page
 * by page through loadThreadsPage instead of loadThreadsBatch.
 */
package ru.pelraro.logic.event;

import java.util.List;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.model.usecase.ListUseCase;
import ru.pelraro.ui.fragments.mailbox.MailboxFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MessageListEvent")
public class MessageListEvent extends CommonMailListEvent {

    private static final long serialVersionUID = 7847502030699951262L;

    public MessageListEvent(MailboxFragment fragment, MailItemsEvent.Params<Long> params) {
        super(fragment, params);
    }

    @Override
    protected ListUseCase<Long, List<MailItem2<?>>> createUseCase(AccessCallBackHolder holder, MailContentManager contentManager) {
        // Params are read as given; clearing and item handling are inherited unchanged.
        return contentManager.loadThreadsPage(holder, getParams().getContainerId(), getParams().isMetaThreadAllowed());
    }
}
