/*
 * Forwards JavaScript calls that open the code reader, contacts and the QR screen to the matching
 * commands in the presenter's commands controller. Each command runs on the UI thread. Every
 * handler logs a connect event first, then returns early if bridge.onJsApiCalled rejects the call.
 * No result is sent from here; any reply comes from the executed command.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.commands.controller.VkUiCommand
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.core.utils.ThreadUtils

@Suppress("PrivatePropertyName")
open class JsNavigationDelegate(
    protected open val bridge: JsVkBrowserCoreBridge,
    protected open val presenter: VkUiView.Presenter?
) {

    fun delegateVKWebAppOpenCodeReader(data: String?) {
        presenter?.analytics?.addConnectEvent(JsApiMethodType.OPEN_CODE_READER.fullName)

        if (!bridge.onJsApiCalled(JsApiMethodType.OPEN_CODE_READER, data)) return
        // The command is looked up inside the posted block, so it comes from the presenter's
        // controller at the moment the UI thread runs it.
        ThreadUtils.runUiThread {
            presenter?.commandsController?.getCmd(VkUiCommand.OPEN_CODE_READER)?.execute()
        }
    }

    fun delegateVKWebAppOpenContacts(data: String?) {
        presenter?.analytics?.addConnectEvent(JsApiMethodType.OPEN_CONTACTS.fullName)
        // Only the contacts handler checks isAlreadyRunning, before onJsApiCalled. A repeat call
        // while one is pending is dropped with no reply.
        if (bridge.isAlreadyRunning(JsApiMethodType.OPEN_CONTACTS)) return
        if (!bridge.onJsApiCalled(JsApiMethodType.OPEN_CONTACTS, data)) return
        ThreadUtils.runUiThread {
            presenter?.commandsController?.getCmd(VkUiCommand.OPEN_CONTACTS)?.execute()
        }
    }

    fun delegateVKWebAppOpenQR(data: String?) {
        presenter?.analytics?.addConnectEvent(JsApiMethodType.OPEN_QR.fullName)
        if (!bridge.onJsApiCalled(JsApiMethodType.OPEN_QR, data)) return
        ThreadUtils.runUiThread {
            presenter?.commandsController?.getCmd(VkUiCommand.OPEN_QR)?.execute()
        }
    }
}
