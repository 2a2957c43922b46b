package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.os.Bundle;

import ru.pelraro.lifecycle.AccessEventDispatcherImpl;
import ru.pelraro.lifecycle.AccessEventHolder;
import ru.pelraro.logic.content.AccessErrorListener;
import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.ItemsSource;
import ru.pelraro.utils.CastUtils;

/**
 * A mailbox screen part whose access events go through its own dispatcher: bound to the host
 * activity's access dispatcher from attach to detach, released with the fragment.
 */
public abstract class MailboxBaseFragment extends BaseMailboxFragment implements ItemsSource, AccessEventHolder,
        AccessStateVisitorAcceptor {

    private final AccessEventDispatcherImpl eventDispatcher = new AccessEventDispatcherImpl(getClass());

    @Override
    public AccessEventDispatcherImpl getEventDispatcher() {
        return eventDispatcher;
    }

    /**
     * Declared here, on a class without type parameters, so that a raw MailboxFragment still
     * hands out events of their own type.
     */
    public BaseMailboxAccessController<ItemsSource>.DetachableManager getEventCache() {
        return getEventDispatcher().getDetachableManager();
    }

    /**
     * Null when the host activity is no ItemsSource.
     */
    @Override
    public AccessErrorListener getAccessErrorListener() {
        Activity activity = getActivity();
        return activity instanceof ItemsSource ? ((ItemsSource) activity).getAccessErrorListener() : null;
    }

    @Override
    public void acceptVisitor(AccessStateVisitor visitor) {
        eventDispatcher.acceptVisitor(visitor);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        eventDispatcher.attach(CastUtils.checkedCastTo(activity, AccessorHolder.class).getAccessDispatcher());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        eventDispatcher.detach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventDispatcher.destroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        eventDispatcher.saveState(outState);
    }
}
