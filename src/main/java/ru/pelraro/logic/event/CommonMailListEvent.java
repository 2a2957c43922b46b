/*
 * Loads mail threads for the container id in its params, in batches, as a plain item list; the
 * params also decide whether meta threads are allowed.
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

@LogConfig(logLevel = Level.D, logTag = "CommonMailListEvent")
public class CommonMailListEvent extends CommonMailItemsEvent<Long> {

    private static final long serialVersionUID = -5653365328438054256L;

    public CommonMailListEvent(MailboxFragment fragment, MailItemsEvent.Params<Long> params) {
        super(fragment, params);
    }

    @Override
    protected ListUseCase<Long, List<MailItem2<?>>> createUseCase(AccessCallBackHolder holder, MailContentManager contentManager) {
        // Both values come from params fixed at construction, so loading another container needs a
        // new event.
        return contentManager.loadThreadsBatch(holder, getParams().getContainerId(), getParams().isMetaThreadAllowed());
    }
}
