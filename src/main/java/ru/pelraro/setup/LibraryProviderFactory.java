package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.payments.ScannerFeatureHolder;

/**
 * Registers the holder of the payments scanner, the feature library installed on demand, which
 * ScannerFeatureHolder.locateHolder finds.
 */
class LibraryProviderFactory extends SetUpServiceBase<ScannerFeatureHolder> {

    LibraryProviderFactory() {
        super(ScannerFeatureHolder.class);
    }

    @Override
    public ScannerFeatureHolder create(MailApplication application) {
        return new ScannerFeatureHolder(application.getApplicationContext());
    }
}
