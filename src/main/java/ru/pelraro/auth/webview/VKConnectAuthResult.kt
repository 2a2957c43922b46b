package ru.pelraro.auth.webview

/**
 * The delegate fills either accessToken or the silent fields, never both; userId stays 0 when
 * unset.
 */
data class VKConnectAuthResult(
    //auth with VK
    val accessToken: String? = null,
    //silent auth
    val silentToken: String? = null,
    val uuid: String? = null,
    val userId: Int = 0,
)
