/*
 * Declares the request contract for the super app backend as nested interfaces of one outer
 * interface, grouped by area: card checkout, account data, the app catalog and menus, raw API
 * calls, auth credentials, groups, key-value storage, stats, ads, articles, device permissions,
 * widgets and notifications. Every method returns an RxJava Single or Observable, so callers
 * receive results and failures by subscribing. Callers get the default argument values declared
 * here, because Kotlin overrides inherit them and may not redeclare them.
 */
package com.vk.superapp.api.contract

import com.vk.superapp.api.dto.account.AccountSignedResponse
import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.api.dto.app.AppsSearchResponse
import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.GamesPage
import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.dto.app.VKAppsAndActivities
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppActivities
import com.vk.superapp.api.dto.auth.VkAuthAppCredentials
import com.vk.superapp.api.dto.checkout.response.CardDeleteResponse
import com.vk.superapp.api.dto.checkout.response.PaymentMethodsResponse
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.api.dto.group.WebGroupShortInfo
import com.vk.superapp.api.dto.identity.WebIdentityCardData
import com.vk.superapp.core.api.models.WebAuthAnswer

import io.reactivex.Observable
import io.reactivex.Single

import java.util.Collections

import okhttp3.MediaType

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

interface SuperappApi {

    interface VkPayCheckout {

        companion object {
            /**
             * This value is parsed once, when the companion object is initialised. MediaType.get
             * throws IllegalArgumentException on a malformed string, so a bad literal here would
             * make the first access to the companion fail. Being internal, it is visible only
             * within this module.
             */
            internal val APPLICATION_JSON_MEDIA_TYPE: MediaType = MediaType.get("application/json")
            /**
             * A const val is inlined into every caller at compile time, so a change takes effect
             * only in code recompiled against the new value.
             */
            const val MAIL_MONEY_BASE_URL = "https://test.money.pelraro.ru/vksdk/0.1"
        }

        /**
         * Kotlin has no checked exceptions, so this annotation only adds a throws clause for Java
         * callers. Java callers going through the interface must then catch or declare
         * JSONException.
         */
        @Throws(JSONException::class)
        fun getPaymentMethods(ownerId: Int): Single<PaymentMethodsResponse>

        @Throws(JSONException::class)
        fun deleteBindCard(bindId: Int, type: String): Single<CardDeleteResponse>

        /**
         * A Single emits exactly one value or one error, unlike the Observable-returning methods
         * of the other interfaces.
         */
        fun getSign(): Single<String>
    }

    interface Account {

        fun sendGetUserMyInfo(appId: Long): Observable<JSONObject>

        fun sendAccountGetPhoneNumber(timestamp: Long): Observable<AccountSignedResponse>

        fun sendAccountGetEmail(timestamp: Long): Observable<AccountSignedResponse>

        /**
         * Overrides inherit the null default for biometricKeyHash, so a call that names only
         * scopes passes null to whichever implementation handles it.
         */
        fun sendGetAccessToken(
            scopes: String,
            biometricKeyHash: String? = null
        ): Observable<WebAuthAnswer>

        fun sendIdentityGetCardRequest(): Observable<WebIdentityCardData>
    }

    interface App {

        fun sendAppsGetScopes(packageNames: String): Observable<Map<String, String>>

        fun sendAppsGet(
            appId: Long,
            uidField: String? = null
        ): Observable<WebApiApplication>

        fun sendGetGamesMainPage(): Observable<GamesPage>

        /**
         * With the defaults, a call naming only sectionId asks for offset 0 and count 20. A caller
         * wanting the following block of the same size passes offset 20 itself.
         */
        fun sendGetGamesSection(
            sectionId: String,
            offset: Int = 0,
            count: Int = 20
        ): Observable<AppsSection>

        /**
         * With the 0.0 defaults, a caller without coordinates passes latitude 0.0 and longitude
         * 0.0. The signature cannot tell this apart from a real point at those coordinates.
         */
        fun sendGetVkApps(
            location: String,
            lat: Double = 0.0,
            lng: Double = 0.0
        ): Observable<List<AppsSection>>

        /**
         * This uses the same location and coordinate defaults as sendGetVkApps but yields one
         * VKAppsAndActivities instead of a list of sections.
         */
        fun sendGetVkAppsAndActivities(
            location: String,
            lat: Double = 0.0,
            lng: Double = 0.0
        ): Observable<VKAppsAndActivities>

        fun sendGetAppsCatalogActivities(): Observable<List<WebAppActivities>>

        fun sendAppsAddToMenu(appId: Long): Observable<Boolean>

        fun sendAppsRemoveFromMenu(appId: Long): Observable<Boolean>

        /**
         * appIds is a single String, not a collection, and is null when omitted.
         */
        fun sendAppsClearRecents(appIds: String? = null): Observable<Boolean>

        fun sendAppsConfirmPolicy(appId: Long): Observable<Boolean>

        fun sendAppResolveByUrl(url: String): Observable<ResolvingResult>

        /**
         * The default for types is evaluated on each call that omits it and yields an immutable
         * one-element set. Adding to it throws UnsupportedOperationException.
         */
        fun sendAppsSearch(
            query: String,
            types: Collection<String> = Collections.singleton("vk_apps"),
            offset: Int = 0,
            count: Int = 10
        ): Observable<AppsSearchResponse>

        fun sendAppWidgetGetPreview(
            ownerId: Long,
            widgetId: Long,
            type: String,
            code: String
        ): Observable<JSONObject>

        fun sendAppUninstall(appId: Long): Observable<Boolean>

        fun sendAppsRemove(appId: Long): Observable<Boolean>

    }

    interface Common {
        /**
         * The app secret and access token are passed as explicit arguments alongside the raw
         * parameter map. The result is an untyped JSONObject that the caller must read itself.
         */
        fun sendApiRequest(
            appSecret: String,
            accessToken: String,
            params: Map<String, String>
        ): Observable<JSONObject>
    }

    interface VkAuth {
        fun getCredentialsForApp(packageName: Long): Single<List<VkAuthAppCredentials>>
    }

    interface Group {
        fun sendGroupsIsMember(groupId: Long, userId: Long): Observable<Boolean>

        fun sendGroupsAllowMessages(
            groupId: Long,
            key: String? = null
        ): Observable<Boolean>

        fun sendGroupsIsMessagesAllowed(groupId: Long, userId: Long): Observable<Boolean>

        fun sendAppsAddToGroup(appId: Long, groupId: Long): Observable<Boolean>

        fun sendGetGroupShortInfo(vkId: Long): Observable<WebGroupShortInfo>

        fun sendGroupsGetById(vkId: Long): Observable<WebGroup>

        /**
         * Only groupId is required, so a plain call passes false, null, 0, 0L and null for
         * screenButton, ref, appId, clientId and secret.
         */
        fun sendGroupsJoin(
            groupId: Long,
            screenButton: Boolean = false,
            ref: String? = null,
            appId: Int = 0,
            clientId: Long = 0L,
            secret: String? = null
        ): Observable<Boolean>

        fun sendGroupsSendPayload(
            groupId: Long,
            userId: Long,
            payload: String,
            timeStamp: Long
        ): Observable<Boolean>

        fun sendGroupsLeave(groupId: Long): Observable<Boolean>
    }

    interface Storage {
        /**
         * isGlobal has no default here or in sendStorageGetKeys and sendStorageSet, so every
         * storage call must state it explicitly.
         */
        fun sendStorageGet(
            keys: Array<String>,
            userId: Long,
            isGlobal: Boolean
        ): Observable<JSONArray>

        fun sendStorageGetKeys(
            userId: Long,
            isGlobal: Boolean,
            offset: Int,
            count: Int
        ): Observable<JSONArray>

        fun sendStorageSet(
            key: String,
            value: String,
            userId: Long,
            isGlobal: Boolean
        ): Observable<Boolean>
    }

    interface Stat {
        fun sendStatsTrackEventsRequest(events: String): Observable<Any?>
        fun sendStatsTrackVisitorRequest(timeStamp: Long): Observable<Boolean>
    }

    interface Advertisement {
        fun sendRequestBanner(params: Map<String, String>): Observable<String>
        /**
         * entityId is nullable but has no default, so a caller without an entity must pass null
         * explicitly.
         */
        fun sendRetargetingHitRequest(
            pixelCode: String,
            eventType: String,
            entityId: Long?
        ): Observable<Boolean>
    }

    interface Article {
        fun sendArticleGetByLink(articleLink: String): Observable<JSONObject?>
    }

    interface Permission {
        fun sendAppsSetDevicePermissionsRequest(
            fingerprint: Long,
            prefix: String
        ): Observable<Boolean>

        fun sendAppsGetDevicePermissionsRequest(fingerprint: Long): Observable<AppPermissions>
    }

    interface Widgets {
        fun getUniWidgets(): Observable<JSONObject>
    }

    interface Notification {
        fun sendAppsAllowNotifications(appId: Long): Observable<Boolean>
        fun sendAppsIsNotificationsAllowed(appId: Long): Observable<Boolean>
        fun sendAppsDenyNotifications(appId: Long): Observable<Boolean>
    }
}
