package ru.pelraro.config.dto

import ru.pelraro.config.Configuration

/**
 * "fail_only" warns only on a failed DKIM check; anything else warns whenever it did not pass.
 */
class DkimWarningMapper {
    fun map(from: String?): Configuration.DKIMWarning =
        if (from == "fail_only") Configuration.DKIMWarning.FAIL_ONLY else Configuration.DKIMWarning.NOT_PASS
}
