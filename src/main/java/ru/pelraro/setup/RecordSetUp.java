/*
 * Registers a RecordProviderImpl, built with no arguments, in the locator under the RecordProvider
 * key.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.RecordProviderImpl;
import ru.pelraro.utils.RecordProvider;

public class RecordSetUp extends SetUpServiceBase<RecordProvider> {

    protected RecordSetUp() {
        super(RecordProvider.class);
    }

    @Override
    public RecordProvider create(MailApplication application) {
        return new RecordProviderImpl();
    }
}
