/*
 * Supplies the Prefetcher service through LazySetUpServiceBase. Each call to create constructs a
 * new one from the application context.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.prefetch.Prefetcher;

class PrefetchProviderSetup extends LazySetUpServiceBase<Prefetcher> {

    protected PrefetchProviderSetup() {
        super(Prefetcher.class);
    }

    @Override
    public Prefetcher create(MailApplication application) {
        return new Prefetcher(application.getApplicationContext());
    }
}
