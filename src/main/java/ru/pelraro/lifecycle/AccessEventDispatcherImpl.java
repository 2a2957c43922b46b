package ru.pelraro.lifecycle;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessEventFactory;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.ItemsSource;
import ru.pelraro.logic.content.SingleDetach;
import ru.pelraro.ui.fragments.mailbox.BaseMailboxAccessController;
import ru.pelraro.utils.Function;

public class AccessEventDispatcherImpl extends BaseMailboxAccessController<ItemsSource> implements AccessEventDispatcher {

    public AccessEventDispatcherImpl(Class<?> aClass) {
        super(aClass);
    }

    /**
     * The event is passed as both arguments of process.
     */
    @Override
    public void dispatch(BaseAccessEvent event) {
        getEventProcessor().process(event, event);
    }

    /**
     * Runs the event now, or when the owner next attaches to its screen's access dispatcher.
     */
    public void process(BaseAccessEvent event) {
        dispatch(event);
    }

    /**
     * Registers a task of the owner's screen: it is detached once, together with the owner's
     * registered events, when the owner is destroyed (the tasks ask it as a SingleDetach).
     */
    public void registerDetachable(Detachable<?> detachable, SingleDetach<?> singleDetach) {
        register(detachable);
    }

    @Override
    public <T extends ItemsSource, C, E extends BaseAccessEvent<T, C>, F, P extends Serializable> E dispatchDetachable(
            final T itemsSource, Class<F> params, P paramsValue, final AccessEventFactory<T, P, E> eventFactory) {
        // The factory runs only when the detachable manager calls this function; each new event is
        // processed before being returned.
        return getDetachableManager().obtain(itemsSource, params, paramsValue, new Function<P, Detachable<T>>() {
            @Override
            public Detachable<T> apply(P input) {
                E ret = eventFactory.create(itemsSource, input);
                getEventProcessor().process(ret, ret);
                return ret;
            }
        });
    }
}
