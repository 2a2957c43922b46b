/*
 * Ties a fragment to a content use case whose results reach the fragment through a cache. On
 * access the event builds the use case from the data manager and subscribes itself; handle
 * delivers results to a listener made for the current owner and wrapped by the cache. Detaching
 * releases the use case but keeps the reference, and re-attaching first has the cache notify a new
 * listener, then subscribes again.
 */
package ru.pelraro.logic.event;

import androidx.fragment.app.Fragment;

import ru.pelraro.lifecycle.AccessEventHolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.ItemsSource;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.cache.Cache;
import ru.pelraro.model.usecase.ContentUseCase;
import ru.pelraro.util.log.Log;

public abstract class FragmentUseCaseEvent<F extends Fragment & ItemsSource & AccessEventHolder, 
L, U extends ContentUseCase<L>> extends FragmentAccessEvent<F, L> {

	private static final long serialVersionUID = -424094483113466822L;

	private final transient Log log = Log.getLog(this);
	private final transient Cache<L> mCache;
	

	/**
	 * Null until the first access; replaced on each later access.
	 */
	private transient U useCase;

	public FragmentUseCaseEvent(F fragment, Cache<L> cache) {
		super(fragment);
		mCache = cache;
	}

	protected U getUseCase() {
		return useCase;
	}

	@Override
	public void access(AccessCallBackHolder callback) throws AccessibilityException {
		U currentUseCase = useCase;
		// A repeat access releases the old use case and clears the cache before the new one is
		// made.
		if (currentUseCase != null) {
			currentUseCase.release();
			mCache.clear(log);
		}
		useCase = createUseCase(callback, getDataManagerOrThrow());
		useCase.subscribe(this);
	}

	@Override
	public void handle(MailContentManager.Callback<L> callback) {
		F owner = getOwner();
		if (owner != null) {
			// With no owner, the callback is dropped.
			callback.call(getCallHandler(owner));
		}
	}

	protected abstract U createUseCase(AccessCallBackHolder callback, MailContentManager dataManager);

	@Override
	protected L getCallHandler(F owner) {
		return mCache.wrap(log, createListener(owner));
	}

	@Override
	protected void onAccess(F owner) {
		owner.getEventDispatcher().register(this);
	}

	@Override
	public void onAttach(F owner) {
		super.onAttach(owner);
		// The cache is told about a listener for the new owner before the use case is subscribed
		// again.
		mCache.notifyListener(log, createListener(owner));
		U currentUseCase = useCase;
		if (currentUseCase != null) {
			currentUseCase.subscribe(this);
		}
	}

	@Override
	public void onDetach() {
		U currentUseCase = useCase;
		if (currentUseCase != null) {
			// The reference stays set so a later onAttach can subscribe to the same use case
			// again.
			currentUseCase.release();
		}
		super.onDetach();
	}
	

	
	protected abstract L createListener(F owner);


}
