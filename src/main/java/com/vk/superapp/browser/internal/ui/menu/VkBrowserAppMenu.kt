/*
 * Builds and handles the bottom-sheet options menu for a mini-app or game. createActionList
 * collects candidate actions depending on whether the delegate holds an app, is an HTML game, is
 * installed or favourited, and whether pinned shortcuts are supported. It then keeps only the ids
 * in supportingItems and sorts the rest by ordinal. onAction maps each chosen id to a call on
 * OnVkBrowserMenuCallback and asks for confirmation through an alert before removing an app from
 * favourites. The notification item's title and action follow notificationsAllowed, which only
 * updateNotificationMenu sets.
 */
package com.vk.superapp.browser.internal.ui.menu

import android.content.Context
import android.net.Uri
import androidx.core.content.pm.ShortcutManagerCompat
import com.vk.core.ui.bottomsheet.MenuBottomSheetAction
import com.vk.core.ui.bottomsheet.ModalBottomSheetMenu
import com.vk.core.util.LangUtils
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.dto.VkAlertData
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.ui.menu.OnVkBrowserMenuCallback
import com.vk.superapp.core.extensions.closePath

internal open class VkBrowserAppMenu(
    protected val context: Context,
    protected val delegate: VkUiView.Presenter,
    protected val callback: OnVkBrowserMenuCallback,
    protected val supportingItems: Set<Int>
) : ModalBottomSheetMenu() {

    companion object {
        const val TAG = "mini_app_options"
    }

    /**
     * Starts false, so until updateNotificationMenu is called the menu offers to allow
     * notifications.
     */
    private var notificationsAllowed: Boolean = false

    override fun createActionList(): List<MenuBottomSheetAction> = mutableListOf<MenuBottomSheetAction>()
        .apply {
            // HTML games get no "about" item, and further down no notification item either.
            if (!delegate.isHtmlGame()) {
                add(
                    MenuBottomSheetAction(
                        id = R.id.vk_mini_app_about,
                        drawableResId = R.drawable.ic_about_outline_28,
                        titleResId = R.string.vk_apps_menu_about_mini_app,
                        ordinal = 0
                    )
                )
            }
            // Shown only for apps, and for an HTML game only once it is installed. A non-game app
            // gets it whether installed or not, while an uninstalled game does not.
            if (delegate.isApp() && (!delegate.isHtmlGame() || delegate.requireApp().installed)) {
                add(
                    MenuBottomSheetAction(
                        id = R.id.vk_mini_app_fave,
                        drawableResId = R.drawable.ic_favorite_outline_28,
                        titleResId = if (!delegate.isFavorite()){
                            R.string.vk_apps_add_to_favorite
                        } else {
                            R.string.vk_apps_remove_from_favorites
                        },
                        ordinal = 1
                    )
                )
            }
            add(
                MenuBottomSheetAction(
                    id = R.id.vk_mini_app_share,
                    drawableResId = R.drawable.ic_share_outline_28,
                    titleResId = R.string.vk_apps_share,
                    ordinal = 2
                )
            )
            add(
                MenuBottomSheetAction(
                    id = R.id.vk_mini_app_qr,
                    drawableResId = R.drawable.ic_qr_outline_28,
                    titleResId = R.string.vk_apps_qr_action_open,
                    ordinal = 3
                )
            )
            if (!delegate.isHtmlGame()) {
                add(
                    MenuBottomSheetAction(
                        id = R.id.vk_mini_app_notification,
                        drawableResId = R.drawable.ic_notifications_outline_28,
                        titleResId = if (!notificationsAllowed) {
                            R.string.vk_apps_allow_notifications
                        } else {
                            R.string.vk_apps_disable_notifications
                        },
                        ordinal = 4
                    )
                )
            }
            // The home-screen item appears only when the launcher can pin shortcuts.
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                add(
                    MenuBottomSheetAction(
                        id = R.id.vk_mini_app_add_to_home,
                        drawableResId = R.drawable.ic_add_circle_outline_28,
                        titleResId = R.string.vk_apps_add_to_home,
                        ordinal = 5
                    )
                )
            }
            add(
                MenuBottomSheetAction(
                    id = R.id.vk_mini_app_report,
                    drawableResId = R.drawable.ic_report_outline_28,
                    titleResId = R.string.vk_apps_report_content,
                    ordinal = 6
                )
            )
            add(
                MenuBottomSheetAction(
                    id = R.id.vk_mini_app_cache,
                    drawableResId = R.drawable.ic_clear_data_outline_28,
                    titleResId = R.string.vk_apps_clear_cache,
                    ordinal = 7
                )
            )
            // requireApp throws when the delegate has no app, so this list can be built only while
            // the delegate holds an app.
            if (delegate.requireApp().installed) {
                add(
                    MenuBottomSheetAction(
                        id = R.id.vk_mini_app_delete,
                        drawableResId = R.drawable.ic_delete_outline_28,
                        titleResId = if (delegate.isHtmlGame()) {
                            R.string.vk_apps_games_delete_game
                        } else {
                            R.string.vk_apps_app_uninstall
                        },
                        ordinal = 8
                    )
                )
            }
        }.let { filterItems(it) }
            .sortedBy { it.ordinal }

    /**
     * Keeps only the items whose id is in supportingItems; an empty set gives an empty menu.
     * Subclasses can override this to filter differently.
     */
    protected open fun filterItems(items: List<MenuBottomSheetAction>): List<MenuBottomSheetAction> =
        items.filter { supportingItems.contains(it.id) }

    override fun onAction(context: Context, item: MenuBottomSheetAction) {
        when (item.id) {
            R.id.vk_mini_app_about -> {
                // Points to the about_service page on the static host, with the app id and the
                // device language as query parameters.
                val url = Uri.Builder()
                    .scheme("https")
                    .authority(SuperappApiCore.staticHost)
                    .appendPath("about_service")
                    .closePath()
                    .appendQueryParameter("app_id", delegate.appId.toString())
                    .appendQueryParameter("lang", LangUtils.deviceLang)
                    .build()
                    .toString()
                callback.onMenuAbout(url = url)
            }
            R.id.vk_mini_app_fave -> {
                // Removing a favourite needs confirmation through an alert, while adding one goes
                // straight to the callback.
                if (delegate.isFavorite()) {
                    // The payloads tell the buttons apart: -1 is the remove button and -2 is
                    // cancel. onItemSelected below checks for -1.
                    val alertData = VkAlertData.Dialog(
                        title = context.getString(R.string.vk_apps_game_remove_from_menu),
                        message = context.getString(R.string.vk_apps_remove_from_menu_message, delegate.requireApp().title),
                        positive = VkAlertData.Action(
                            context.getString(R.string.vk_apps_remove_action),
                            -1
                        ),
                        negative = VkAlertData.Action(
                            context.getString(R.string.cancel),
                            -2
                        )
                    )
                    superappUiRouter.showAlert(
                        data = alertData,
                        callback = object : SuperappUiRouterBridge.OnAlertClickCallback {
                            // Only the -1 payload triggers removal; cancel or any other payload
                            // returns Unit and does nothing.
                            override fun onItemSelected(data: VkAlertData.Action) =
                                if (data.payload == -1) {
                                    callback.onMenuRemoveFromFavorite()
                                } else Unit
                        }
                    )
                } else {
                    callback.onMenuAddToFavorite()
                }
            }
            R.id.vk_mini_app_share -> {
                // Shares the delegate's link, which comes from the provider's link to load.
                callback.onMenuShare(url = delegate.link)
            }
            R.id.vk_mini_app_qr -> {
                callback.onMenuShowQr()
            }
            R.id.vk_mini_app_notification -> {
                // Asks for the opposite of the current state. The flag itself is not changed here,
                // so the host has to call updateNotificationMenu after the change to keep the
                // title and action in step.
                if (notificationsAllowed) {
                    callback.onMenuDenyNotifications()
                } else {
                    callback.onMenuAllowNotifications()
                }
            }
            R.id.vk_mini_app_report -> {
                callback.onMenuReport()
            }
            R.id.vk_mini_app_cache -> {
                callback.onMenuClearCache()
            }
            R.id.vk_mini_app_delete -> {
                callback.onMenuUninstall()
            }
            R.id.vk_mini_app_add_to_home -> {
                callback.onMenuAddToHomeScreen()
            }
        }
    }

    /**
     * Only stores the flag; createActionList reads it the next time it builds the list.
     */
    fun updateNotificationMenu(isAllowed: Boolean) {
        notificationsAllowed = isAllowed
    }
}
