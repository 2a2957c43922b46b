/*
 * Declares the actions a browser menu can report; two pass a URL and the rest take no arguments.
 */
package com.vk.superapp.browser.ui.menu

interface OnVkBrowserMenuCallback {

    fun onMenuAbout(url: String)
    fun onMenuShare(url: String)
    fun onMenuReport()
    fun onMenuClearCache()
    fun onMenuAddToFavorite()
    fun onMenuRemoveFromFavorite()
    fun onMenuAddToHomeScreen()
    fun onMenuAllowNotifications()
    fun onMenuDenyNotifications()
    fun onMenuShowQr()
    fun onMenuUninstall()
}
