package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;

import ru.pelraro.arch.interactor.InteractorObtainerProvider;
import ru.pelraro.interactors.AdsComponentFactory;
import ru.pelraro.logic.cmd.ListenerRegistry;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.ItemsSource;
import ru.pelraro.presenter.ScreenComponentFactory;
import ru.pelraro.presenter.ScreenFactory;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.utils.CastUtils;

/**
 * A mailbox list screen part. Its list events are kept in the event cache (one per key and
 * params), registered with the event dispatcher while they wait for results and hand those
 * results to the receiver given by getState.
 */
public abstract class MailboxFragment<T> extends MailboxBaseFragment {

    private final ListenerRegistry<BaseAccessEvent<?, ?>> eventRegistry = new ListenerRegistry<BaseAccessEvent<?, ?>>() {
        @Override
        public void register(BaseAccessEvent<?, ?> event) {
            getEventDispatcher().register(event);
        }

        /**
         * The event is dropped from the dispatcher and from the event cache and detached from this
         * fragment (its use case released), also when it ran without the dispatcher holding it: it
         * no longer hands its list to the fragment, and asking for its key again makes a new one
         * that loads.
         */
        @Override
        public void unregister(BaseAccessEvent<?, ?> event) {
            getEventDispatcher().onEventCompleted(event);
            getEventCache().remove(event);
            event.onDetach();
        }

        @Override
        public void release() {
            getEventDispatcher().destroy();
        }
    };

    private ScreenComponentFactory presenterFactory;

    public abstract T getState();

    public ListenerRegistry<BaseAccessEvent<?, ?>> getEventRegistry() {
        return eventRegistry;
    }

    protected InteractorAccessor getPresenterAccessor(Activity activity) {
        return CastUtils.checkedCastTo(activity, AccessorHolder.class).getInteractorAccessor();
    }

    /**
     * The factory of this screen's presenters, made once from the attached activity, whose
     * interactor accessor the ads interactor takes.
     */
    public ScreenComponentFactory getPresenterFactory() {
        if (presenterFactory == null) {
            final Activity activity = requireActivity();
            presenterFactory = ScreenFactory.createPresenterFactory(activity,
                    AdsComponentFactory.createAdsInteractor(activity, InteractorObtainerProvider.from(this),
                            getPresenterAccessor(activity)));
        }
        return presenterFactory;
    }

    /**
     * Whether a row shows a preview of the mail; screens without previews answer false.
     */
    protected boolean isPreviewEnabled() {
        return true;
    }
}
