/*
 * Removes a fragment from its manager when the given settings have both isSmartLockEnabled and
 * isAccountManagerEnabled false; null settings count as disabled.
 */
package ru.pelraro.auth;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentRemover {
    private final Fragment fragment;
    private final LoginSuggestFragment.LoginSuggestSettings settings;

    public FragmentRemover(Fragment fragment, LoginSuggestFragment.LoginSuggestSettings settings) {
        this.fragment = fragment;
        this.settings = settings;
    }

    /**
     * Returns true when nothing is removed; otherwise the removal is committed and run at once,
     * and the result is executePendingTransactions' report of whether any transaction ran. The
     * fragment must have a fragment manager at that point.
     */
    public boolean removeFragmentIfNeeded() {
        if (!isAutoSuggestDisabled()) {
            return true;
        }
        if (this.fragment != null) {
            FragmentManager manager = this.fragment.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(this.fragment);
            transaction.commitAllowingStateLoss();
            return manager.executePendingTransactions();
        }
        return true;
    }

    public boolean isAutoSuggestDisabled() {
        return !isAutoSuggestEnabled();
    }

    public boolean isAutoSuggestEnabled() {
        return this.settings != null && (this.settings.isSmartLockEnabled() || this.settings.isAccountManagerEnabled());
    }
}
