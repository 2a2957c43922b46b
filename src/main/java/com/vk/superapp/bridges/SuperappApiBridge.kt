/*
 * Declares the API surface the superapp calls: one mutable property per API section plus an
 * endpoint, and methods to log in with an exchange token, read server time and subscribe a story
 * to an app.
 */
package com.vk.superapp.bridges

import com.vk.auth.api.models.AuthResult
import com.vk.superapp.api.contract.SuperappApi
import com.vk.superapp.bridges.dto.WebAppSubscribeStoryApp
import io.reactivex.Observable

interface SuperappApiBridge {
    var common: SuperappApi.Common
    var account: SuperappApi.Account
    var app: SuperappApi.App
    var group: SuperappApi.Group
    var notification: SuperappApi.Notification
    var permission: SuperappApi.Permission
    var stat: SuperappApi.Stat
    var storage: SuperappApi.Storage
    var advertisement: SuperappApi.Advertisement
    var article: SuperappApi.Article
    var widgets: SuperappApi.Widgets
    var vkpayCheckout: SuperappApi.VkPayCheckout
    /**
     * Like the sections, this is a var, so an implementation can change it at runtime.
     */
    var endpoint: String
    var auth: SuperappApi.VkAuth

    fun authUser(exchangeToken: String): Observable<AuthResult>

    fun getServerTime(): Long

    fun subscribeStoryToApp(appSubscribe: WebAppSubscribeStoryApp): Observable<String>
}
