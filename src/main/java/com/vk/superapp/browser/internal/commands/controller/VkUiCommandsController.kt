/*
 * Holds a fixed map of JS-bridge command handlers, wires each one to the bridge and to this
 * controller as its permissions handler, and tracks which device permissions the app has. create()
 * is the only way to build one: it makes the controller, initializes every command, then stores
 * the map, so getCmd, onActivityResult and setAnalytics can only run after create returns.
 * Permission state lives in two places: the cached AppPermissions object and the list of granted
 * keys, which addPermission, getAppPermissions and onVkConnectPermissionsGranted all add to. Every
 * Rx subscription goes into the CompositeDisposable the caller passes in, so disposing it cancels
 * pending requests.
 */
package com.vk.superapp.browser.internal.commands.controller

import android.content.Intent
import androidx.fragment.app.Fragment
import com.vk.auth.api.models.AppScope
import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge
import com.vk.superapp.browser.internal.commands.VkUiAllowMessagesFromGroupCommand
import com.vk.superapp.browser.internal.commands.VkUiBaseCommand
import com.vk.superapp.browser.internal.commands.VkUiContactsCommand
import com.vk.superapp.browser.internal.commands.VkUiCopyTextCommand
import com.vk.superapp.browser.internal.commands.VkUiGetEmailCommand
import com.vk.superapp.browser.internal.commands.VkUiGetGeoCommand
import com.vk.superapp.browser.internal.commands.VkUiGetPhoneNumberCommand
import com.vk.superapp.browser.internal.commands.VkUiJoinGroupCommand
import com.vk.superapp.browser.internal.commands.VkUiLeaveGroupCommand
import com.vk.superapp.browser.internal.commands.VkUiOpenQRCommand
import com.vk.superapp.browser.internal.commands.VkUiShowCommunityWidgetCommand
import com.vk.superapp.browser.internal.commands.VkUiStorageGetCommand
import com.vk.superapp.browser.internal.commands.VkUiStorageGetKeysCommand
import com.vk.superapp.browser.internal.commands.VkUiStorageSetCommand
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONException

class VkUiCommandsController private constructor(
    private val disposables: CompositeDisposable,
    private val appId: Long
) : VkUiPermissionsHandler {

    /**
     * Assigned only in create, after every command has been initialized; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var commands: Map<VkUiCommand, VkUiBaseCommand>

    /**
     * Null until the first successful fetch; once set, getAppPermissions replays it without a
     * network request.
     */
    private var permissions: AppPermissions? = null

    companion object {
        internal const val FROM_VK_PAY = "from_vk_pay"

        fun create(
                bridge: JsVkBrowserBridge,
                disposables: CompositeDisposable,
                commands: Map<VkUiCommand, VkUiBaseCommand>
        ): VkUiCommandsController {
            // Throws if the bridge has no presenter, because of the non-null assertion.
            val appId = bridge.presenter!!.appId
            val controller = VkUiCommandsController(disposables, appId)
            // Each command receives the bridge and this controller before the map is stored in it.
            commands.forEach { (_, cmd) -> cmd.initialize(bridge, controller) }
            controller.commands = commands
            return controller
        }

        /**
         * One handler per command key; OPEN_QR and OPEN_CODE_READER use the same QR class and
         * differ only in the boolean flag.
         */
        fun defaultCommands(fragment: Fragment): Map<VkUiCommand, VkUiBaseCommand> =
            HashMap<VkUiCommand, VkUiBaseCommand>().apply {
                put(VkUiCommand.GEO, VkUiGetGeoCommand(fragment))
                put(VkUiCommand.PHONE, VkUiGetPhoneNumberCommand(fragment))
                put(VkUiCommand.EMAIL, VkUiGetEmailCommand(fragment))
                put(VkUiCommand.COPY_TEXT, VkUiCopyTextCommand())
                put(VkUiCommand.ALLOW_MESSAGES_FROM_GROUP, VkUiAllowMessagesFromGroupCommand())
                put(VkUiCommand.JOIN_GROUP, VkUiJoinGroupCommand(fragment))
                put(VkUiCommand.OPEN_QR, VkUiOpenQRCommand(fragment, true))
                put(VkUiCommand.OPEN_CODE_READER, VkUiOpenQRCommand(fragment, false))
                put(VkUiCommand.OPEN_CONTACTS, VkUiContactsCommand(fragment))
                put(VkUiCommand.STORAGE_GET_KEYS, VkUiStorageGetKeysCommand())
                put(VkUiCommand.STORAGE_GET, VkUiStorageGetCommand())
                put(VkUiCommand.STORAGE_SET, VkUiStorageSetCommand())
                put(VkUiCommand.COMMUNITY_WIDGET_PREVIEW_BOX, VkUiShowCommunityWidgetCommand())
                put(VkUiCommand.LEAVE_GROUP, VkUiLeaveGroupCommand())
            }
    }

    init {
        // A zero or negative id skips the prefetch. The success value is ignored because doOnNext
        // already caches it, and errors are only logged.
        if (appId > 0) {
            disposables.add(getAppPermissions().subscribe({ }, WebLogger::e))
        }
    }

    private val grantedPermissions = ArrayList<String>()

    override fun addPermission(permission: VkUiPermissionsHandler.Permissions) {
        disposables.add(
            superappApi
                .permission
                .sendAppsSetDevicePermissionsRequest(appId, permission.key)
                .subscribe({
                    // The key is recorded locally only after the server accepts it; on error the
                    // list stays as it was.
                    grantedPermissions.add(permission.key)
                }, { })
        )
    }

    fun getAppPermissions(): Observable<AppPermissions> {
        // With a cached value, that value is emitted on the main thread. Otherwise a request is
        // made, and each result replaces the cache and resets the list to the server's set,
        // dropping keys that were added locally before.
        return permissions?.run {
            Observable.just(this)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
        } ?: superappApi.permission
            .sendAppsGetDevicePermissionsRequest(appId)
            .doOnNext {
                permissions = it
                grantedPermissions.clear()
                grantedPermissions.addAll(it.grantedPermissions)
            }
    }

    fun getCmd(cmd: VkUiCommand): VkUiBaseCommand? {
        return commands[cmd]
    }

    override fun hasPermission(permission: VkUiPermissionsHandler.Permissions): Boolean {
        // Checks only the local list, so this returns false until a fetch or an addPermission call
        // has succeeded.
        return grantedPermissions.contains(permission.key)
    }

    @Throws(JSONException::class)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are not routed by requestCode; every command receives every result.
        commands.forEach { (_, cmd) ->
            cmd.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun onVkConnectPermissionsGranted() {
        disposables.add(
            getAppPermissions().subscribe({ permissions ->
                permissions.vkConnectPermissions?.let {
                    val vkConnectPermissions: List<String> =
                        it.map { permission: AppScope ->
                            permission.name
                        }

                    // Only connect scopes whose enum name equals some Permissions key are kept.
                    // For example, a scope named X is added only if a key "X" exists. Repeated
                    // calls can add duplicates to the list.
                    val keys: List<String> = VkUiPermissionsHandler.Permissions
                        .values()
                        .map { permission -> permission.key }

                    grantedPermissions.addAll(vkConnectPermissions.filter { keys.contains(it) })
                }
            }, WebLogger::e)
        )
    }

    internal fun setAnalytics(analytics: VkAppsAnalytics) {
        // Replaces the analytics instance on every command in the map.
        commands.forEach { (_, cmd) ->
            cmd.analytics = analytics
        }
    }
}
