package ru.pelraro.dynamicfeature.installer

/**
 * Request codes of the module installer's screens.
 */
enum class RequestCode(val code: Int) {
    DYNAMIC_FEATURE_DOWNLOADING_REQUEST_USER_CONFIRMATION(4001)
}
