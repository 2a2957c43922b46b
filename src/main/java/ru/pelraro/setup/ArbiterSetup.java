/*
 * Provides the RequestArbiter through LazySetUpServiceBase, built on an ExecutorFactory that
 * receives the application's analytics dependency.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.ExecutorFactory;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.mailbox.cmd.ExecutorProviderHolder;

class ArbiterSetup extends LazySetUpServiceBase<RequestArbiter> {
    protected ArbiterSetup() {
        super(RequestArbiter.class);
    }

    @Override
    public RequestArbiter create(MailApplication context) {
        RequestArbiter requestArbiter = new RequestArbiter(new ExecutorFactory(context, MailAppDependencies.analytics(context)));
        // Each time create runs, it also publishes the arbiter as the global executor provider in
        // ExecutorProviderHolder.
        ExecutorProviderHolder.setProvider(requestArbiter);
        return requestArbiter;
    }
}
