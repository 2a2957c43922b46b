package ru.pelraro.logic.content;

import android.content.Context;

import androidx.fragment.app.Fragment;

import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * An access event owned by a fragment. The application context is kept from the last owner that
 * had one, so results arriving after the fragment is gone can still reach app services.
 */
public abstract class FragmentAccessEvent<T extends Fragment, C> extends BaseAccessEvent<T, C> {
    private static final long serialVersionUID = 1L;

    private transient Context mAppContext;
    private final Recoverable mRecoverable;

    protected FragmentAccessEvent(T owner) {
        this(owner, new Recoverable.False());
    }

    /**
     * recoverable: whether the event is kept for the owner's next instance once the owner is
     * re-created.
     */
    protected FragmentAccessEvent(T owner, Recoverable recoverable) {
        super(owner);
        mRecoverable = recoverable;
        keepAppContext(owner);
    }

    public Recoverable getRecoverable() {
        return mRecoverable;
    }

    private void keepAppContext(T owner) {
        Context context = owner == null ? null : owner.getContext();
        if (context != null) {
            mAppContext = context.getApplicationContext();
        }
    }

    @Override
    public void onAttach(T owner) {
        super.onAttach(owner);
        keepAppContext(owner);
    }

    /**
     * The owner while it is added to its activity: a fragment that was removed (a page the pager
     * let go of) hears no more results.
     */
    @Override
    public T getOwner() {
        T owner = super.getOwner();
        return owner != null && owner.isAdded() ? owner : null;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public Context getAppContextOrThrow() {
        Context context = mAppContext;
        if (context == null) {
            throw new IllegalStateException("No application context for " + this);
        }
        return context;
    }

    /**
     * Null once no application context is kept.
     */
    public CommonDataManager getDataManager() {
        Context context = mAppContext;
        return context == null ? null : CommonDataManager.from(context);
    }

    public CommonDataManager getDataManagerOrThrow() {
        return CommonDataManager.from(getAppContextOrThrow());
    }
}
