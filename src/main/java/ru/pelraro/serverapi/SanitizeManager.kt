package ru.pelraro.serverapi

/**
 * Keeps an account's cookies cleaned by the server and puts them into the web views' cookie store.
 */
interface SanitizeManager {

    /**
     * Puts the stored cookies of the login into the web views' cookie store.
     */
    fun restoreCookies(login: String)

    /**
     * Asks the server for the cleaned cookies of the login for the page, stores them and then
     * calls back.
     */
    fun refreshCookies(login: String, page: String, callback: () -> Unit)
}
