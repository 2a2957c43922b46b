package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.TimeProvider2;
import ru.pelraro.utils.TimeUtils;

/**
 * Registers the TimeProvider2 that TimeUtils.from locates; added last, so it stands over the one
 * TimeUtilsProviderSetup registered.
 */
class TimeUtilsSetup extends SetUpServiceBase<TimeProvider2> {

    TimeUtilsSetup() {
        super(TimeProvider2.class);
    }

    @Override
    public TimeProvider2 create(MailApplication application) {
        return new TimeUtils.Timer2();
    }
}
