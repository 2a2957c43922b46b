/*
 * Loads the mailbox counter for a fragment and hands each new count to the fragment's
 * onCounterChanged. The base class creates the counter use case on access and routes results
 * through a counters cache, which it also asks to notify a newly attached fragment.
 */
package ru.pelraro.logic.event;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.cache.CountersCache;
import ru.pelraro.model.usecase.CounterUseCase;
import ru.pelraro.ui.fragments.mailbox.MailboxBaseFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CalculateCounterEvent")
public class CalculateCounterEvent<T extends MailboxBaseFragment & CalculateCounterEvent.Callback> extends
FragmentUseCaseEvent<T, CounterUseCase.Listener, CounterUseCase> {
    
	private static final long serialVersionUID = 2027561008215144401L;

    public interface Callback {
        void onCounterChanged(int newValue);
    }

    public CalculateCounterEvent(T fragment) {
    	// Each event gets its own new CountersCache, so cached counts are not shared between
    	// events.
    	super(fragment, UseCaseCaches.counters(new CountersCache()));
	}

	@Override
	protected CounterUseCase createUseCase(AccessCallBackHolder holder, MailContentManager dataManager) {
		return dataManager.getMailboxCounter(holder);
	}

	@Override
	protected CounterUseCase.Listener createListener(T fragment) {
		return new CounterUseCase.Listener() {
			
			@Override
			public void onResult(CounterUseCase.Result result) {
				// The fragment captured when the listener was made receives the count, not
				// whichever owner is current later.
				fragment.onCounterChanged(result.getCount());
			}
		};
	}
}
