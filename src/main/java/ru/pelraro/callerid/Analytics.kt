package ru.pelraro.callerid

/**
 * Analytics of the caller identification setting: turned on or off, and its permissions.
 */
interface Analytics : CallerIdAnalytics {
    fun onCallerIdentificationEnabled()
    fun onCallerIdentificationDisabled()
}
