/*
 * Implements every factory method the same way: it asks the receiver's own event cache to obtain
 * an event, giving the receiver, the event class, a parameters value and an anonymous creator.
 * Each creator only forwards the receiver and parameters it is handed to the matching event
 * constructor. The methods differ in how they build the parameters: folder or thread ids wrapped
 * with a flag, a search description with two flags, a HeaderInfo used as is, a folder and thread
 * pair, or null where the event needs none. No state is kept here, so one instance can serve any
 * number of receivers.
 */
package ru.pelraro.logic.event;

import java.io.Serializable;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.EventCreator;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.dialogs.BaseDialog;
import ru.pelraro.ui.fragments.mailbox.MailboxBaseFragment;
import ru.pelraro.ui.fragments.mailbox.MailboxFragment;

public class EventFactoryImpl implements EventFactory
{
	@Override
	public MessageListEvent createMessageList(MailboxFragment fragment, Long folderId, boolean isMetaThreadAllowed)
	{
		// The caller's flag fills the parameters here; createThreadRepresentationList fixes the
		// same slot at true.
		return fragment.getEventCache().obtain(fragment, MessageListEvent.class, new MailItemsEvent.Params<>(folderId, isMetaThreadAllowed), new EventCreator<MailboxFragment, MailItemsEvent.Params<Long>, MessageListEvent>()
		{
			@Override
			public MessageListEvent create(MailboxFragment fragment, MailItemsEvent.Params<Long> folderParams)
			{
				return new MessageListEvent(fragment, folderParams);
			}
		});
	}

	@Override
	public SearchMessagesEvent createSearchMessages(final MailboxFragment fragment,
			final MailboxSearch mailboxSearch, final boolean withLocalResult)
	{
		// Searches always pass false for the meta-thread flag; only the local-result flag comes
		// from the caller.
		final SearchMessagesEvent.SearchParams searchParams = new SearchMessagesEvent.SearchParams(mailboxSearch, false, withLocalResult);
		return fragment.getEventCache().obtain(fragment, SearchMessagesEvent.class, searchParams, new EventCreator<MailboxFragment, SearchMessagesEvent.SearchParams, SearchMessagesEvent>()
		{
			@Override
			public SearchMessagesEvent create(MailboxFragment fragment, SearchMessagesEvent.SearchParams searchParams)
			{
				return new SearchMessagesEvent(fragment, searchParams);
			}
		});
	}

	@Override
	public ThreadRepresentationListEvent createThreadRepresentationList(MailboxFragment fragment, Long folderId)
	{
		// Thread representation lists always request with the flag set to true, so callers cannot
		// turn it off here.
		return fragment.getEventCache().obtain(fragment, ThreadRepresentationListEvent.class, new MailItemsEvent.Params<>(folderId, true), new EventCreator<MailboxFragment, MailItemsEvent.Params<Long>, ThreadRepresentationListEvent>()
		{
			@Override
			public ThreadRepresentationListEvent create(MailboxFragment fragment, MailItemsEvent.Params<Long> folderParams)
			{
				return new ThreadRepresentationListEvent(fragment, folderParams);
			}
		});
	}

	@Override
	public MessageListInThreadEvent createMessageListInThread(MailboxFragment fragment, String threadId)
	{
		// Thread contents are keyed by a String thread id with the flag fixed at false.
		final MailItemsEvent.Params<String> params = new MailItemsEvent.Params<>(threadId, false);
		return fragment.getEventCache().obtain(fragment, MessageListInThreadEvent.class, params, new EventCreator<MailboxFragment, MailItemsEvent.Params<String>, MessageListInThreadEvent>()
		{
			@Override
			public MessageListInThreadEvent create(MailboxFragment fragment, MailItemsEvent.Params<String> threadParams)
			{
				return new MessageListInThreadEvent(fragment, threadParams);
			}
		});
	}

	@Override
	public <T extends MailboxBaseFragment & LoadHeaderInfoEvent.Callback>
	LoadHeaderInfoEvent<T> createHeaderInfoLoad(T fragment, HeaderInfo headerInfo)
	{
		// HeaderInfo itself is the parameters value, with no wrapper around it.
		return fragment.getEventCache().obtain(fragment, LoadHeaderInfoEvent.class, headerInfo, new EventCreator<T, HeaderInfo, LoadHeaderInfoEvent<T>>()
		{
			@Override
			public LoadHeaderInfoEvent<T> create(T fragment, HeaderInfo headerInfo)
			{
				return new LoadHeaderInfoEvent<>(fragment, headerInfo);
			}
		});
	}

	@Override
	public <T extends MailboxBaseFragment & CalculateCounterEvent.Callback>
	CalculateCounterEvent<T> createCalculateCounter(T fragment)
	{
		// A counter calculation has no parameters, so null is passed and the creator ignores its
		// Serializable argument.
		return fragment.getEventCache().obtain(fragment, CalculateCounterEvent.class, null, new EventCreator<T, Serializable, CalculateCounterEvent<T>>()
		{
			@Override
			public CalculateCounterEvent<T> create(T fragment, Serializable params)
			{
				return new CalculateCounterEvent<>(fragment);
			}
		});
	}

	@Override
	public <T extends MailboxBaseFragment & LoadRepresentationEvent.Callback>
	LoadRepresentationEvent<T> createRepresentationLoad(T fragment, long folderId, String threadId)
	{
		// Folder id and thread id are wrapped together into one Params value.
		return fragment.getEventCache().obtain(fragment, LoadRepresentationEvent.class, new LoadRepresentationEvent.Params(folderId, threadId), new EventCreator<T, LoadRepresentationEvent.Params, LoadRepresentationEvent<T>>()
		{
			@Override
			public LoadRepresentationEvent<T> create(T fragment, LoadRepresentationEvent.Params params)
			{
				return new LoadRepresentationEvent<>(fragment, params);
			}
		});
	}

	@Override
	public <T extends BaseDialog & LoadRealFoldersEvent.Callback> LoadRealFoldersEvent<T> createRealFoldersLoad(T fragment)
	{
		// The receiver here is a BaseDialog rather than a mailbox fragment, but its event cache is
		// reached the same way and the parameters are null, as for the counter.
		return fragment.getEventCache().obtain(fragment, LoadRealFoldersEvent.class, null, new EventCreator<T, Serializable, LoadRealFoldersEvent<T>>()
		{
			@Override
			public LoadRealFoldersEvent<T> create(T fragment, Serializable params)
			{
				return new LoadRealFoldersEvent<>(fragment);
			}
		});
	}

	@Override
	public CommonMailListEvent createCommonMailList(MailboxFragment fragment, Long folderId, boolean isThreadMode)
	{
		// Named isThreadMode here, but it fills the same flag slot that the interface calls
		// isMetaThreadAllowed.
		return fragment.getEventCache().obtain(fragment, CommonMailListEvent.class, new MailItemsEvent.Params<>(folderId, isThreadMode), new EventCreator<MailboxFragment, MailItemsEvent.Params<Long>, CommonMailListEvent>()
		{
			@Override
			public CommonMailListEvent create(MailboxFragment fragment, MailItemsEvent.Params<Long> folderParams)
			{
				return new CommonMailListEvent(fragment, folderParams);
			}
		});
	}
}
