package ru.pelraro.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import ru.pelraro.logic.content.AccessAction;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.SetAccountEvent;
import ru.pelraro.ui.fragments.mailbox.MessageSource;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AccessActivity")
public class AccessActivity extends BaseMailActivity implements MessageSource {

    private AccessFragment fragment;
    /**
     * Set once the activity's own access step has passed since it last resumed.
     */
    private boolean accessed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After recreation the manager restores the fragment, so it is
        // found by tag rather than added twice.
        if (savedInstanceState == null) {
            // Headless fragment that processes access events for this activity
            fragment = createFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(fragment, "accessor_fragment");
            transaction.commitAllowingStateLoss();
            // Runs the add at once so the fragment exists before sendEvent or getFragment is
            // called.
            getSupportFragmentManager().executePendingTransactions();
        } else {
            fragment = (AccessFragment) getSupportFragmentManager().findFragmentByTag("accessor_fragment");
        }
    }

    public void sendEvent(BaseAccessEvent<?, ?> event) {
        fragment.getAccessProcessor().process(event);
    }

    protected AccessFragment createFragment() {
        return new AccessFragment();
    }

    public AccessFragment getFragment() {
        return fragment;
    }

    /**
     * Each resume runs the activity's own access step through the access dispatcher; when it
     * passes, onAccessResumed is called. A refused step is resolved by the dispatcher's error
     * listener (sign-in, PIN, ...) and then runs again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        accessed = false;
        runAccessCheck();
    }

    @Override
    protected void onPause() {
        super.onPause();
        accessed = false;
    }

    private void runAccessCheck() {
        getAccessDispatcher().dispatch(new AccessAction() {
            @Override
            public void access(AccessCallBackHolder holder) throws AccessibilityException {
                checkAccess();
                accessed = true;
                onAccessResumed();
            }
        }, new AccessCallBack() {
            @Override
            public void onAccessed() {
                if (!isFinishing()) {
                    runAccessCheck();
                }
            }

            @Override
            public void onAccessDenied() {
            }

            @Override
            public boolean onCancelled() {
                return false;
            }
        });
    }

    /**
     * The activity's own access step; throws when access is refused. By default there is none.
     */
    protected void checkAccess() throws AccessibilityException {
    }

    /**
     * Called each time the activity has resumed and its access step has passed.
     */
    public void onAccessResumed() {
        onAccessed();
    }

    protected void onAccessed() {
    }

    /**
     * True while the activity is an AccessActivity whose access step has passed since it last
     * resumed, and it is not finishing.
     */
    public static boolean isAccessible(Activity activity) {
        return activity instanceof AccessActivity && ((AccessActivity) activity).accessed
                && !activity.isFinishing();
    }

    @Override
    public boolean isAccessible() {
        return isAccessible(this);
    }

    /**
     * Runs an account switch; a sign-in dialog it opens answers back to the event.
     */
    protected void runAccessEvent(SetAccountEvent<?> event) {
        setAccountAccess(event);
    }
}
