package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Intent;

import ru.pelraro.arch.interactor.InteractorObtainerProvider;
import ru.pelraro.interactors.AdsComponentFactory;
import ru.pelraro.logic.cmd.ListenerRegistry;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.ItemsSource;
import ru.pelraro.portal.SessionCallbacks;
import ru.pelraro.presenter.ScreenComponentFactory;
import ru.pelraro.presenter.ScreenFactory;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;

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

    /**
     * Acts only when the intent carries "extra_undo". The target is MailPortalActivity when the
     * portal session callbacks are empty, otherwise SlideStackActivity.
     */
    protected void handleUndoIntent(Intent data) {
        if (data.hasExtra("extra_undo")) {
            Intent intent = new Intent();
            SessionCallbacks portal = Locator.locate(getActivity(), SessionCallbacks.class);
            // Nothing is started once the fragment has no activity.
            if (getActivity() != null) {
                if (portal.isEmpty()) {
                    intent.setClass(getActivity(), MailPortalActivity.class);
                } else {
                    intent.setClass(getActivity(), SlideStackActivity.class);
                }
                intent.putExtra("extra_undo", data.getStringExtra("extra_undo"));
                // CLEAR_TOP brings back an existing instance of the target instead of stacking a
                // new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                // Removed after forwarding, so the same intent cannot start the undo twice.
                data.removeExtra("extra_undo");
            }
        }
    }
}
