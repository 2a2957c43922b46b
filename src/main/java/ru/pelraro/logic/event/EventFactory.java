/*
 * Declares one factory method per mailbox event kind; each takes the receiving fragment or dialog
 * plus the request's parameters and returns the event for it. The generic methods bound the
 * receiver to both a base UI class and that event's own Callback interface, so the event it gets
 * back can report to the same object that asked for it.
 */
package ru.pelraro.logic.event;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.dialogs.BaseDialog;
import ru.pelraro.ui.fragments.mailbox.MailboxBaseFragment;
import ru.pelraro.ui.fragments.mailbox.MailboxFragment;

public interface EventFactory
{
	/**
	 * The flag is carried into the list parameters together with the folder id.
	 */
	MessageListEvent createMessageList(MailboxFragment fragment, Long folderId, boolean isMetaThreadAllowed);
	SearchMessagesEvent createSearchMessages(MailboxFragment fragment,
			MailboxSearch mailboxSearch, boolean withLocalResult);
	/**
	 * Takes the folder id (a Long) whose threads are listed, while createMessageListInThread takes
	 * a thread id (a String).
	 */
	ThreadRepresentationListEvent createThreadRepresentationList(MailboxFragment fragment, Long folderId);
	MessageListInThreadEvent createMessageListInThread(MailboxFragment fragment, String threadId);

	<T extends MailboxBaseFragment & LoadHeaderInfoEvent.Callback> LoadHeaderInfoEvent<T> createHeaderInfoLoad(T fragment, HeaderInfo headerInfo);

	<T extends MailboxBaseFragment & CalculateCounterEvent.Callback> CalculateCounterEvent<T> createCalculateCounter(T fragment);

	<T extends MailboxBaseFragment & LoadRepresentationEvent.Callback>
	LoadRepresentationEvent<T> createRepresentationLoad(T fragment, long folderId, String threadId);

	<T extends BaseDialog & LoadRealFoldersEvent.Callback> LoadRealFoldersEvent<T> createRealFoldersLoad(T receiver);

	/**
	 * Same shape as createMessageList, but it yields the common list event that
	 * ThreadRepresentationListEvent builds on.
	 */
	CommonMailListEvent createCommonMailList(MailboxFragment fragment, Long folderId, boolean isMetaThreadAllowed);
}
