package ru.pelraro.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AccessActivity")
public class AccessActivity extends BaseMailActivity {

    private AccessFragment fragment;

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
}
