/*
 * Loads one thread, named by folder id and thread id, for a fragment and passes it the thread
 * model and message count as they arrive. Unlike the other events here, it hands a ThreadCache
 * straight to the base class rather than through UseCaseCaches.
 */
package ru.pelraro.logic.event;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.cache.ThreadCache;
import ru.pelraro.threads.content.MailThreadLoader;
import ru.pelraro.ui.fragments.mailbox.MailboxBaseFragment;

public class LoadRepresentationEvent<T extends MailboxBaseFragment & LoadRepresentationEvent.Callback> extends
        FragmentUseCaseEvent<T, MailThreadLoader.ThreadLoadListener, MailThreadLoader> {

    private static final long serialVersionUID = -7267688888436541404L;

    /**
     * Value object naming the thread to load; serializable along with the event.
     */
    public static class Params implements Serializable {

        private static final long serialVersionUID = 2143926350101417633L;

        private final long mFolderId;
        private final String mThreadId;

        public Params(long folderId, String threadId) {
            mFolderId = folderId;
            mThreadId = threadId;
        }

        public long getFolderId() {
            return mFolderId;
        }

        public String getThreadId() {
            return mThreadId;
        }

        @Override
        public int hashCode() {
            // Hashes both fields, so equal Params hash alike.
            return Objects.hash(mFolderId, mThreadId);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // A null or non-Params object is unequal.
            if (!(obj instanceof Params)) {
                return false;
            }
            Params params = (Params) obj;
            // Objects.equals lets a null thread id match only another null; for example (5, "a")
            // equals (5, "a") but not (6, "a").
            return mFolderId == params.mFolderId && Objects.equals(mThreadId, params.mThreadId);
        }
    }

    public interface Callback {
        void showCount(int count);

        void showThread(ThreadModel representation);
    }



    /**
     * Fixed at construction, so every access loads the same thread.
     */
    private final Params mParams;

    public LoadRepresentationEvent(T fragment, Params params) {
		super(fragment, new ThreadCache());
		mParams = params;
    }

	@Override
	protected MailThreadLoader createUseCase(AccessCallBackHolder holder, MailContentManager dataManager) {
		return dataManager.getThreadLoader(
				holder, mParams.getFolderId(), mParams.getThreadId());
	}

	@Override
	protected MailThreadLoader.ThreadLoadListener createListener(final T fragment) {
		// Both callbacks go straight to the fragment captured here, the owner when the listener
		// was made.
		return new MailThreadLoader.ThreadLoadListener() {
			
			@Override
			public void onThreadLoaded(ThreadModel threadModel) {
				fragment.showThread(threadModel);
			}
			
			@Override
			public void onCountChanged(int count) {
				fragment.showCount(count);
			}
		};
	}
}
