/*
 * Fragment access event that reports its progress to the fragment's event dispatcher and can defer
 * work until a fragment is attached. handleAction runs an action at once when an owner is present;
 * otherwise it parks the action, and onAttach runs it after the base attach. The action type is
 * Serializable, so a parked action can travel with the event. onAccessed and onEventComplete
 * notify the owner's controller and do nothing when there is no owner.
 */
package ru.pelraro.logic.content;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import ru.pelraro.lifecycle.AccessEventHolder;
import ru.pelraro.ui.fragments.mailbox.MailboxAccessController;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "TransitionAccessEvent")
public abstract class TransitionAccessEvent<T extends Fragment & AccessEventHolder& ItemsSource, I, C> extends FragmentAccessEvent<T, C> {

    private static final long serialVersionUID = -1851907204883937061L;
    private final static transient Log log = Log.getLog(TransitionAccessEvent.class);
    private SerializableRunnable mPendingAction;
    /**
     * Set once the event has ended for its owner before its load answered (e.g. its folder refused
     * access); a later answer is then dropped.
     */
    private boolean mLogicallyComplete;

    public TransitionAccessEvent(T owner) {
        super(owner);
    }

    @Override
    public abstract void access(AccessCallBackHolder callback) throws AccessibilityException;

    private MailboxAccessController getMailboxController(Fragment fragment) {
        // The type bound on T already guarantees this cast holds for the owner.
        return ((AccessEventHolder) fragment).getEventDispatcher();
    }

    protected void handleAction(SerializableRunnable action) {
        // Only one action can be parked; a second call made without an owner replaces the first.
        mPendingAction = action;
        T owner = getOwner();
        if (owner != null) {
            mPendingAction = null;
            action.run();
        }
    }

    public abstract I getFragmentAsInterface(Fragment owner);

    public boolean isLogicallyComplete() {
        return mLogicallyComplete;
    }

    public void setLogicallyComplete(boolean logicallyComplete) {
        mLogicallyComplete = logicallyComplete;
    }

    @Override
    public void onAccessed() {
        // Base handling comes first; the controller is told only while an owner is attached.
        super.onAccessed();
        T owner = getOwner();
        if (owner != null) {
            MailboxAccessController mailboxController = getMailboxController(owner);
            log.d("onAccessed this " + this + " fragment is " + mailboxController);
            mailboxController.onEventAccessed(this);
        }
    }

    @Override
    public void onEventComplete() {
        T owner = getOwner();
        if (owner != null) {
            MailboxAccessController mailboxController = getMailboxController(owner);
            mailboxController.onEventCompleted(this);
        }
    }

    public interface SerializableRunnable extends Runnable, Serializable {

    }

    @Override
    public void onAttach(T fragment) {
        super.onAttach(fragment);
        T owner = getOwner();
        // Runs before clearing, so an action that throws stays parked for the next attach.
        if (owner != null && mPendingAction != null) {
            mPendingAction.run();
            mPendingAction = null;
        }
    }
}
