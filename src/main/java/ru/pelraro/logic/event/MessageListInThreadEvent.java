/*
 * Loads the messages for a String container id as an ItemsList of MailMessage. Each message is
 * copied for the list cache by a MessageCopier, which the parent class wraps for whole lists.
 */
package ru.pelraro.logic.event;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.ItemsList;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.model.cache.copy.MessageCopier;
import ru.pelraro.model.usecase.ListUseCase;
import ru.pelraro.ui.fragments.mailbox.MailboxFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MessageListInThreadEvent")
public class MessageListInThreadEvent extends ConcreteMailItemsEvent<MailMessage, String> {

	private static final long serialVersionUID = 4219115199803132665L;

	public MessageListInThreadEvent(MailboxFragment fragment, MailItemsEvent.Params<String> param) {
		super(fragment, param, new MessageCopier());
	}

	@Override
	protected ListUseCase<String, ItemsList<MailMessage>> createUseCase(AccessCallBackHolder holder, MailContentManager dataManager) {
		// The meta-thread flag from the params is passed to getMessageObservable along with the
		// container id.
		return dataManager.getMessageObservable(holder, getParams().getContainerId(), getParams().isMetaThreadAllowed());
	}
}
