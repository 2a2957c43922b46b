/*
 * Service setup for TimeProvider2.class. create returns a new TimeUtils.Timer2 built with no
 * arguments and ignores the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.TimeProvider2;
import ru.pelraro.utils.TimeUtils;

public class TimeUtilsProviderSetup extends SetUpServiceBase<TimeProvider2> {

    protected TimeUtilsProviderSetup() {
        super(TimeProvider2.class);
    }

    @Override
    public TimeProvider2 create(MailApplication argument) {
        return new TimeUtils.Timer2();
    }

}
