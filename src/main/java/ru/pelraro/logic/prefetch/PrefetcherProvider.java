package ru.pelraro.logic.prefetch;

import android.accounts.Account;

/**
 * Hands out the prefetcher that works for an account.
 */
public interface PrefetcherProvider {

    void withPrefetcher(Account account, PrefetcherCallback callback);

    interface PrefetcherCallback {
        void onPrefetcher(Prefetcher prefetcher);
    }
}
