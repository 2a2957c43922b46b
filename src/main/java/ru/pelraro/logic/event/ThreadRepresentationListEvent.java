/*
 * Loads a folder's items a page at a time as a common mail list event, with the folder id as the
 * container. Its use case is the content manager's page loader, given the folder id and the
 * meta-thread flag from the parameters; EventFactoryImpl always creates it with that flag set to
 * true.
 */
package ru.pelraro.logic.event;

import java.util.List;

import ru.pelraro.arch.usecase.UseCase;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.ui.fragments.mailbox.MailboxFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ThreadRepresentationListEvent")
public class ThreadRepresentationListEvent extends CommonMailListEvent {

	private static final long serialVersionUID = 2517634917456238375L;

	public ThreadRepresentationListEvent(MailboxFragment fragment, MailItemsEvent.Params<Long> params) {
		super(fragment, params);
	}

	@Override
	protected UseCase<Long, List<MailItem2<?>>> createUseCase(AccessCallBackHolder callBackHolder,
	                                                    MailContentManager contentManager) {
		return contentManager.loadMessagesPage(
				callBackHolder,
				getParams().getContainerId(),
				getParams().isMetaThreadAllowed());
	}
}
