/*
 * Extends the web-app view contract with HTML game callbacks for install, invite, request, order
 * and leaderboard boxes, and adds a presenter flag for login URLs.
 */
package com.vk.superapp.browser.internal.delegates

import com.vk.superapp.api.dto.app.WebApiApplication

internal interface VkHtmlGameView : VkUiView {

    interface Presenter : VkUiView.Presenter {

        var lastUrlIsLogin: Boolean

        override val view: VkHtmlGameView
    }

    fun onGameInstalled(app: WebApiApplication)
    fun onShowInviteBox()
    fun onShowRequestBox(uid: Int, message: String, requestKey: String)

    fun onShowOrderBox(type: String, item: String)
    fun onShowLeaderBoard(userResult: Int)
}
