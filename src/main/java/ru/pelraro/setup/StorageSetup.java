/*
 * Provides the ReceiverHolder service through LazySetUpServiceBase, as a ReceiverHolderImpl on the
 * application context.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.ReceiverHolder;
import ru.pelraro.util.ReceiverHolderImpl;

class StorageSetup extends LazySetUpServiceBase<ReceiverHolder> {

    protected StorageSetup() {
        super(ReceiverHolder.class);
    }

    @Override
    public ReceiverHolder create(MailApplication context) {
        return new ReceiverHolderImpl(context.getApplicationContext());
    }
}
