package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.utils.Function;
import ru.pelraro.logic.content.AccessAction;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessDispatcher;
import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.util.log.Log;
import ru.pelraro.logic.content.EventCreator;

/**
 * Sends a screen part's access requests to the access dispatcher of the activity it is attached
 * to; requests made while it is not attached wait and go out, in order, on the next attach.
 * Registered detachables lose their owner when the controller is destroyed.
 */
public class BaseMailboxAccessController<T> implements MailboxAccessController, AccessStateVisitorAcceptor {

    private final Log mLog;
    private final EventProcessor mEventProcessor = new EventProcessor();
    private final DetachableManager mDetachableManager = new DetachableManager();
    private final List<Detachable<?>> mRegistered = new ArrayList<>();
    private AccessDispatcher mAccessDispatcher;

    public BaseMailboxAccessController(Class<?> logTag) {
        mLog = Log.getLog(logTag);
    }

    protected EventProcessor getEventProcessor() {
        return mEventProcessor;
    }

    public DetachableManager getDetachableManager() {
        return mDetachableManager;
    }

    public void attach(AccessDispatcher accessDispatcher) {
        mAccessDispatcher = accessDispatcher;
        mEventProcessor.sendWaiting();
    }

    public void detach() {
        mAccessDispatcher = null;
    }

    public void destroy() {
        mAccessDispatcher = null;
        mEventProcessor.mWaiting.clear();
        for (Detachable<?> detachable : mRegistered) {
            detachable.onDetach();
        }
        mRegistered.clear();
        for (Detachable<?> detachable : mDetachableManager.mDetachables.values()) {
            detachable.onDetach();
        }
        mDetachableManager.mDetachables.clear();
    }

    /**
     * Requests still waiting for an attach are kept in the state, as far as they are
     * serializable.
     */
    public void saveState(Bundle outState) {
        ArrayList<Serializable> waiting = new ArrayList<>();
        for (Object[] request : mEventProcessor.mWaiting) {
            if (request[0] instanceof Serializable) {
                waiting.add((Serializable) request[0]);
            }
        }
        if (!waiting.isEmpty()) {
            outState.putSerializable("extra_waiting_access_events", waiting);
        }
    }

    @Override
    public void acceptVisitor(AccessStateVisitor visitor) {
        for (Detachable<?> detachable : mRegistered) {
            if (detachable instanceof AccessStateVisitorAcceptor) {
                ((AccessStateVisitorAcceptor) detachable).acceptVisitor(visitor);
            }
        }
    }

    @Override
    public void register(Detachable<?> detachable) {
        if (!mRegistered.contains(detachable)) {
            mLog.d("register " + detachable);
            mRegistered.add(detachable);
        }
    }

    @Override
    public void onEventAccessed(BaseAccessEvent<?, ?> event) {
        register(event);
    }

    @Override
    public void onEventCompleted(BaseAccessEvent<?, ?> event) {
        if (mRegistered.remove(event)) {
            event.onDetach();
        }
    }

    public class EventProcessor {
        private final List<Object[]> mWaiting = new ArrayList<>();

        public void process(AccessAction action, AccessCallBack callback) {
            AccessDispatcher dispatcher = mAccessDispatcher;
            if (dispatcher == null) {
                mLog.d("not attached, waiting " + action);
                mWaiting.add(new Object[]{action, callback});
            } else {
                dispatcher.dispatch(action, callback == null ? null : new RunAgainCallBack(action, callback));
            }
        }

        private void sendWaiting() {
            List<Object[]> waiting = new ArrayList<>(mWaiting);
            mWaiting.clear();
            for (Object[] request : waiting) {
                process((AccessAction) request[0], (AccessCallBack) request[1]);
            }
        }
    }

    /**
     * A refusal that the screen resolves (the activity resumed, the PIN or permission granted)
     * tells the request's own callback and runs the request again.
     */
    private class RunAgainCallBack implements AccessCallBack {
        private final AccessAction action;
        private final AccessCallBack callback;

        RunAgainCallBack(AccessAction action, AccessCallBack callback) {
            this.action = action;
            this.callback = callback;
        }

        @Override
        public void onAccessed() {
            callback.onAccessed();
            mEventProcessor.process(action, callback);
        }

        @Override
        public void onAccessDenied() {
            callback.onAccessDenied();
        }

        @Override
        public boolean onCancelled() {
            return callback.onCancelled();
        }

        /**
         * The same request refused twice waits once.
         */
        @Override
        public boolean equals(Object other) {
            if (!(other instanceof BaseMailboxAccessController.RunAgainCallBack)) {
                return false;
            }
            BaseMailboxAccessController<?>.RunAgainCallBack request = (BaseMailboxAccessController<?>.RunAgainCallBack) other;
            return request.action == action && request.callback == callback;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(action) * 31 + System.identityHashCode(callback);
        }
    }

    /**
     * Keeps one detachable per key class and value: asking again gives the kept one, attached to
     * the new owner, instead of making another.
     */
    public class DetachableManager {
        private final Map<String, Detachable<?>> mDetachables = new LinkedHashMap<>();

        /**
         * A newly made access event (a list's load, as the event factory makes them) is sent to
         * the access dispatcher at once; a kept one only gets its new owner.
         */
        public <O, F, P extends Serializable, R> R obtain(O owner, Class<F> key, P value,
                                                          EventCreator<O, P, ? extends Detachable<O>> factory) {
            boolean created = !mDetachables.containsKey(key.getName() + ":" + value);
            R detachable = keep(owner, key, value, factory);
            if (created && detachable instanceof BaseAccessEvent) {
                mEventProcessor.process((BaseAccessEvent<?, ?>) detachable, (BaseAccessEvent<?, ?>) detachable);
            }
            return detachable;
        }

        /**
         * Forgets a kept detachable: the next obtain of its key makes a new one.
         */
        public void remove(Detachable<?> detachable) {
            mDetachables.values().remove(detachable);
        }

        @SuppressWarnings("unchecked")
        private <O, F, P extends Serializable, R> R keep(O owner, Class<F> key, P value,
                                                         EventCreator<O, P, ? extends Detachable<O>> factory) {
            String id = key.getName() + ":" + value;
            Detachable<O> detachable = (Detachable<O>) mDetachables.get(id);
            if (detachable != null) {
                detachable.onAttach(owner);
            } else {
                detachable = factory.create(owner, value);
                mDetachables.put(id, detachable);
            }
            return (R) detachable;
        }

        /**
         * obtain with a factory of the params alone, as the access event dispatcher hands it (its
         * factory sends the new event itself).
         */
        public <O, F, P extends Serializable, R> R obtain(O owner, Class<F> key, P value,
                                                          final Function<P, ? extends Detachable<O>> factory) {
            return keep(owner, key, value, new EventCreator<O, P, Detachable<O>>() {
                @Override
                public Detachable<O> create(O createdOwner, P params) {
                    return factory.apply(params);
                }
            });
        }
    }
}
