/*
 * Runs a mailbox search as a mail items event whose parameter container is the search description.
 * Its use case is the content manager's thread search, given that description, the meta-thread
 * flag and a flag for including local results. On access it also tells the receiver, cast to
 * SearchMessagesReceiver, that the search has started. SearchParams adds the local-result flag to
 * the base parameters and includes it in equality and hashing, so two requests that differ only in
 * that flag are not equal.
 */
package ru.pelraro.logic.event;

import java.util.List;
import java.util.Objects;

import ru.pelraro.arch.usecase.UseCase;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.ui.fragments.mailbox.MailboxFragment;
import ru.pelraro.ui.fragments.mailbox.SearchMessagesReceiver;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SearchMessagesEvent")
public class SearchMessagesEvent extends CommonMailItemsEvent<MailboxSearch>
{
	private static final long serialVersionUID = 9079883165758072512L;

	public SearchMessagesEvent(MailboxFragment fragment, SearchParams params) {
		super(fragment, params);
	}

	@Override
	protected UseCase<MailboxSearch, List<MailItem2<?>>> createUseCase(AccessCallBackHolder callBackHolder,
	                                                             MailContentManager contentManager) {
		// The cast to SearchParams holds for events made through this class's constructor, which
		// only accepts SearchParams.
		return contentManager.searchThreads(
				callBackHolder,
				getParams().getContainerId(),
				getParams().isMetaThreadAllowed(),
				((SearchParams) getParams()).isWithLocalResult());
	}

	@Override
	protected void onAccess(MailboxFragment receiver) {
		// Base access handling runs first, then the start notice.
		super.onAccess(receiver);
		// The receiver is read again here and may be null, in which case no notice is sent; the
		// cast requires the receiver to implement SearchMessagesReceiver.
		SearchMessagesReceiver searchMessagesReceiver = (SearchMessagesReceiver) getReceiver();
		if (searchMessagesReceiver != null) {
			searchMessagesReceiver.onSearchStarted();
		}
	}

	public static class SearchParams extends MailItemsEvent.Params<MailboxSearch> {
		private static final long serialVersionUID = -520245430133840381L;

		private final boolean mWithLocalResult;

		public SearchParams(MailboxSearch containerId, boolean isMetaThreadAllowed, boolean withLocalResult) {
			super(containerId, isMetaThreadAllowed);
			mWithLocalResult = withLocalResult;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}

			// instanceof also rejects null, so equals(null) returns false.
			if (!(o instanceof SearchParams)) {
				return false;
			}

			if (!super.equals(o)) {
				return false;
			}

			SearchParams that = (SearchParams) o;
			return mWithLocalResult == that.mWithLocalResult;
		}

		@Override
		public int hashCode() {
			// Combines the base hash with the flag, so objects that are equal, and thus agree on
			// both, hash alike.
			return Objects.hash(super.hashCode(), mWithLocalResult);
		}


		public boolean isWithLocalResult() {
			return mWithLocalResult;
		}
	}
}
