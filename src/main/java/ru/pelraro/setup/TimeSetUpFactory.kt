/*
 * Supplies the BetaChecker for the service base, building a BetaStateKeeperImpl from the
 * application and a new TimeUtils.Timer2.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.beta.BetaChecker
import ru.pelraro.beta.BetaStateKeeperImpl
import ru.pelraro.utils.TimeUtils

class TimeSetUpFactory :
    SetUpServiceBase<BetaChecker>(
        BetaChecker::class.java
    ) {
    override fun create(application: MailApplication): BetaChecker {
        return BetaStateKeeperImpl(
            application, TimeUtils.Timer2()
        )
    }
}
