/*
 * Implements each SuperappApi group as a nested class. Requests that have their own class are
 * built and passed to send(). The rest go through call(), which builds an anonymous WebApiRequest
 * from a method name, optional params and a JSON parser, or through boolCall() for methods that
 * answer 1 on success. Advertisement and VkPayCheckout build their own HTTP requests instead, run
 * them on the io scheduler and deliver on the main thread.
 */
package com.vk.superapp.api.contract

import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.models.AppScope
import com.vk.superapp.api.core.SuperappApiCore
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
import com.vk.superapp.api.internal.WebApiRequest
import com.vk.superapp.api.internal.WebBoolApiRequest
import com.vk.superapp.api.internal.extensions.toUiObservable
import com.vk.superapp.api.internal.requests.account.AccountGetSignedData
import com.vk.superapp.api.internal.requests.account.UsersGetInfoJson
import com.vk.superapp.api.internal.requests.app.AppWidgetGetPreview
import com.vk.superapp.api.internal.requests.app.AppsAddToGroup
import com.vk.superapp.api.internal.requests.app.AppsClearRecents
import com.vk.superapp.api.internal.requests.app.AppsConfirmPolicy
import com.vk.superapp.api.internal.requests.app.AppsGet
import com.vk.superapp.api.internal.requests.app.AppsGetGamesSection
import com.vk.superapp.api.internal.requests.app.AppsGetVKApps
import com.vk.superapp.api.internal.requests.app.AppsGetVKAppsAndActivities
import com.vk.superapp.api.internal.requests.app.AppsIsNotificationsAllowed
import com.vk.superapp.api.internal.requests.auth.AuthGetCredentialsForApp
import com.vk.superapp.api.internal.requests.checkout.bind.delete.CardDeleteChainCall
import com.vk.superapp.api.internal.requests.checkout.methods.PayMethodsChainCall
import com.vk.superapp.api.internal.requests.checkout.utils.VkPayCheckoutApiUtils
import com.vk.superapp.api.internal.requests.common.CustomApiRequest
import com.vk.superapp.api.internal.requests.stat.RetargetingHitRequest
import com.vk.superapp.api.internal.requests.stat.StatsTrackEventsRequest
import com.vk.superapp.api.internal.requests.storage.StorageGet
import com.vk.superapp.api.internal.requests.storage.StorageGetKeys
import com.vk.superapp.api.internal.requests.storage.StorageSet
import com.vk.superapp.api.requests.app.WebAppsSearch
import com.vk.superapp.core.api.call.HttpUrlPostCall
import com.vk.superapp.core.api.models.WebAuthAnswer
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import org.json.JSONArray
import org.json.JSONObject

/**
 * The default superapp API: each group sends its VK API requests through the API manager of
 * SuperappApiCore and delivers the results on the main thread.
 */
object DefaultSuperappApi {

    /**
     * Request objects built in the groups below reach SuperappApiCore.apiManager through this
     * helper.
     */
    private fun <T> ApiCommand<T>.send(): Observable<T> = toUiObservable(SuperappApiCore.apiManager)

    /**
     * A request for a method that has no request class of its own; null params are left out.
     */
    private fun <T> call(method: String, vararg params: Pair<String, Any?>, parser: (JSONObject) -> T): Observable<T> =
        object : WebApiRequest<T>(method) {
            init {
                // Values are sent as toString() text, so an app id of 42L goes out as "42". A null
                // value, such as a missing biometric key hash, adds no param at all.
                params.forEach { (name, value) -> if (value != null) param(name, value.toString()) }
            }

            // parser receives the whole response JSON and picks out the response field itself.
            override fun parse(json: JSONObject): T = parser(json)
        }.send()

    private fun boolCall(method: String, vararg params: Pair<String, Any?>): Observable<Boolean> =
        call(method, *params) { it.optInt("response") == 1 }

    /**
     * Passes a mini app's raw call on. A params map with no method key sends an empty method name.
     * An access_token already in params is replaced by accessToken, because in a map plus a pair
     * the added pair wins.
     */
    class Common : SuperappApi.Common {
        /**
         * Sends params as they are, with the mini app's token, to the method that params name.
         */
        override fun sendApiRequest(appSecret: String, accessToken: String, params: Map<String, String>): Observable<JSONObject> =
            CustomApiRequest.Builder.fromUrl(SuperappApiCore.apiEndpoint)
                .withMethodName(params["method"] ?: "")
                .withParams(params + ("access_token" to accessToken))
                .build()
                .toUiObservable()
    }

    class Account : SuperappApi.Account {
        override fun sendGetUserMyInfo(appId: Long): Observable<JSONObject> = UsersGetInfoJson(appId).send()

        /**
         * Each signed-data request is an anonymous subclass that only fixes the method name and
         * the response field, here phone_number.
         */
        override fun sendAccountGetPhoneNumber(timestamp: Long): Observable<AccountSignedResponse> =
            object : AccountGetSignedData(timestamp, "account.getPhoneNumber", "phone_number") {}.send()

        override fun sendAccountGetEmail(timestamp: Long): Observable<AccountSignedResponse> =
            object : AccountGetSignedData(timestamp, "account.getEmail", "email") {}.send()

        /**
         * A null biometricKeyHash leaves that param out. If the response has no access_token,
         * getString throws inside the parser.
         */
        override fun sendGetAccessToken(scopes: String, biometricKeyHash: String?): Observable<WebAuthAnswer> =
            call("auth.getAccessToken", "scope" to scopes, "biometric_key_hash" to biometricKeyHash) { json ->
                val response = json.getJSONObject("response")
                // Every response key, access_token included, goes into the map; optString turns
                // nested values into their JSON text, so the map holds only strings.
                val all = response.keys().asSequence().associateWith { response.optString(it) }
                WebAuthAnswer(response.getString("access_token"), all)
            }

        override fun sendIdentityGetCardRequest(): Observable<WebIdentityCardData> =
            call("identity.getCard") { WebIdentityCardData(it.getJSONObject("response")) }
    }

    class App : SuperappApi.App {
        /**
         * Maps each item's name to its title. A missing title gives an empty string, and when a
         * name repeats, the last item's title is kept.
         */
        override fun sendAppsGetScopes(packageNames: String): Observable<Map<String, String>> =
            call("apps.getScopes", "package_names" to packageNames) { json ->
                val items = json.getJSONObject("response").getJSONArray("items")
                (0 until items.length()).map { items.getJSONObject(it) }
                    .associate { it.getString("name") to it.optString("title") }
            }

        override fun sendAppsGet(appId: Long, uidField: String?): Observable<WebApiApplication> = AppsGet(appId, uidField).send()

        override fun sendGetGamesMainPage(): Observable<GamesPage> =
            call("apps.getGamesCatalog", "platform" to "android") { json ->
                val response = json.getJSONObject("response")
                // Missing sections or featured arrays read as empty JSONArrays, which gives empty
                // lists rather than an error.
                val sections = response.optJSONArray("sections") ?: JSONArray()
                val featured = response.optJSONArray("featured") ?: JSONArray()
                GamesPage(
                    (0 until sections.length()).map { AppsSection.parse(sections.getJSONObject(it)) },
                    (0 until featured.length()).map { WebApiApplication.CREATOR.parse(featured.getJSONObject(it)) }
                )
            }

        override fun sendGetGamesSection(sectionId: String, offset: Int, count: Int): Observable<AppsSection> =
            AppsGetGamesSection(sectionId, offset, count).send()

        override fun sendGetVkApps(location: String, lat: Double, lng: Double): Observable<List<AppsSection>> =
            AppsGetVKApps(location, lat, lng).send()

        override fun sendGetVkAppsAndActivities(location: String, lat: Double, lng: Double): Observable<VKAppsAndActivities> =
            AppsGetVKAppsAndActivities(location, lat, lng).send()

        override fun sendGetAppsCatalogActivities(): Observable<List<WebAppActivities>> =
            call("apps.getCatalogActivities") { json ->
                val items = json.getJSONObject("response").getJSONArray("items")
                (0 until items.length()).map { WebAppActivities.parse(items.getJSONObject(it)) }
            }

        /**
         * Adding to and removing from the menu both report success only when response is 1.
         */
        override fun sendAppsAddToMenu(appId: Long): Observable<Boolean> = boolCall("apps.addToMenu", "app_id" to appId)

        override fun sendAppsRemoveFromMenu(appId: Long): Observable<Boolean> = boolCall("apps.removeFromMenu", "app_id" to appId)

        override fun sendAppsClearRecents(appIds: String?): Observable<Boolean> = AppsClearRecents(appIds).send()

        override fun sendAppsConfirmPolicy(appId: Long): Observable<Boolean> = AppsConfirmPolicy(appId).send()

        override fun sendAppResolveByUrl(url: String): Observable<ResolvingResult> =
            call("apps.resolveByUrl", "url" to url, "platform" to "android") { json ->
                val response = json.getJSONObject("response")
                // embeddedUrl is null when embedded_uri is absent or its view_url is missing or
                // empty; optString returns an empty string for a missing key.
                val embeddedUrl = response.optJSONObject("embedded_uri")?.optString("view_url")?.takeIf { it.isNotEmpty() }
                // The app object is required; without it, getJSONObject throws inside the parser.
                ResolvingResult(WebApiApplication.CREATOR.parse(response.getJSONObject("app")), embeddedUrl)
            }

        override fun sendAppsSearch(query: String, types: Collection<String>, offset: Int, count: Int): Observable<AppsSearchResponse> =
            WebAppsSearch(query, types, offset, count).send()

        /**
         * AppWidgetGetPreview takes code before type, the reverse of this method's parameter
         * order.
         */
        override fun sendAppWidgetGetPreview(ownerId: Long, widgetId: Long, type: String, code: String): Observable<JSONObject> =
            AppWidgetGetPreview(ownerId, widgetId, code, type).send()

        override fun sendAppUninstall(appId: Long): Observable<Boolean> = boolCall("apps.uninstall", "app_id" to appId)

        override fun sendAppsRemove(appId: Long): Observable<Boolean> = boolCall("apps.remove", "app_id" to appId)
    }

    class Group : SuperappApi.Group {
        override fun sendGroupsIsMember(groupId: Long, userId: Long): Observable<Boolean> =
            boolCall("groups.isMember", "group_id" to groupId, "user_id" to userId)

        /**
         * Uses WebBoolApiRequest directly; key is added only when it is not null.
         */
        override fun sendGroupsAllowMessages(groupId: Long, key: String?): Observable<Boolean> =
            object : WebBoolApiRequest("messages.allowMessagesFromGroup") {
                init {
                    param("group_id", groupId)
                    key?.let { param("key", it) }
                }
            }.send()

        override fun sendGroupsIsMessagesAllowed(groupId: Long, userId: Long): Observable<Boolean> =
            call("messages.isMessagesFromGroupAllowed", "group_id" to groupId, "user_id" to userId) {
                // The flag is read from response.is_allowed rather than from response itself, so a
                // missing field reads as 0 and gives false.
                it.getJSONObject("response").optInt("is_allowed") == 1
            }

        override fun sendAppsAddToGroup(appId: Long, groupId: Long): Observable<Boolean> = AppsAddToGroup(appId, groupId).send()

        /**
         * Both group lookups call groups.getById and take the first element of the response array,
         * so an empty array makes getJSONObject(0) throw. The short form also asks for description
         * and is_member.
         */
        override fun sendGetGroupShortInfo(vkId: Long): Observable<WebGroupShortInfo> =
            call("groups.getById", "group_id" to vkId, "fields" to "description,is_member") {
                WebGroupShortInfo.parse(it.getJSONArray("response").getJSONObject(0))
            }

        override fun sendGroupsGetById(vkId: Long): Observable<WebGroup> =
            call("groups.getById", "group_id" to vkId) { WebGroup.fromJson(it.getJSONArray("response").getJSONObject(0)) }

        /**
         * Default values are left out of the request. A false screenButton, an appId of 0 and a
         * clientId of 0 become null, and so do not go out, just like a null ref or secret. For
         * example, screenButton=true with appId=0 sends screen_button=1 and no app_id.
         */
        override fun sendGroupsJoin(
            groupId: Long,
            screenButton: Boolean,
            ref: String?,
            appId: Int,
            clientId: Long,
            secret: String?
        ): Observable<Boolean> = boolCall(
            "groups.join",
            "group_id" to groupId,
            "screen_button" to if (screenButton) 1 else null,
            "ref" to ref,
            "app_id" to appId.takeIf { it != 0 },
            "client_id" to clientId.takeIf { it != 0L },
            "secret" to secret
        )

        /**
         * Calls apps.sendPayload; group, user, payload and timestamp are all sent.
         */
        override fun sendGroupsSendPayload(groupId: Long, userId: Long, payload: String, timeStamp: Long): Observable<Boolean> =
            boolCall("apps.sendPayload", "group_id" to groupId, "user_id" to userId, "payload" to payload, "timestamp" to timeStamp)

        override fun sendGroupsLeave(groupId: Long): Observable<Boolean> = boolCall("groups.leave", "group_id" to groupId)
    }

    class Notification : SuperappApi.Notification {
        override fun sendAppsAllowNotifications(appId: Long): Observable<Boolean> = boolCall("apps.allowNotifications", "app_id" to appId)

        override fun sendAppsIsNotificationsAllowed(appId: Long): Observable<Boolean> = AppsIsNotificationsAllowed(appId).send()

        override fun sendAppsDenyNotifications(appId: Long): Observable<Boolean> = boolCall("apps.denyNotifications", "app_id" to appId)
    }

    class Permission : SuperappApi.Permission {
        /**
         * Saves the prefix for this device fingerprint; succeeds only when response is 1.
         */
        override fun sendAppsSetDevicePermissionsRequest(fingerprint: Long, prefix: String): Observable<Boolean> =
            boolCall("apps.setDevicePermissions", "fingerprint" to fingerprint, "prefix" to prefix)

        override fun sendAppsGetDevicePermissionsRequest(fingerprint: Long): Observable<AppPermissions> =
            call("apps.getDevicePermissions", "fingerprint" to fingerprint) { json ->
                val response = json.getJSONObject("response")
                val granted = response.optJSONArray("permissions") ?: JSONArray()
                // A missing permissions array gives an empty list. A missing
                // vk_connect_permissions array gives null scopes, so the caller can tell no scope
                // list apart from an empty one.
                val scopes = response.optJSONArray("vk_connect_permissions")
                AppPermissions(
                    (0 until granted.length()).map { granted.getString(it) },
                    scopes?.let { (0 until it.length()).map { i -> AppScope.parse(it.getJSONObject(i)) } }
                )
            }
    }

    class Stat : SuperappApi.Stat {
        /**
         * map { it } turns the request's typed Observable into the Observable<Any?> the return
         * type needs, because Observable is invariant in Kotlin.
         */
        override fun sendStatsTrackEventsRequest(events: String): Observable<Any?> = StatsTrackEventsRequest(events).send().map { it }

        override fun sendStatsTrackVisitorRequest(timeStamp: Long): Observable<Boolean> =
            boolCall("stats.trackVisitor", "timestamp" to timeStamp)
    }

    class Storage : SuperappApi.Storage {
        override fun sendStorageGet(keys: Array<String>, userId: Long, isGlobal: Boolean): Observable<JSONArray> =
            StorageGet(keys, userId, isGlobal).send()

        override fun sendStorageGetKeys(userId: Long, isGlobal: Boolean, offset: Int, count: Int): Observable<JSONArray> =
            StorageGetKeys(userId, isGlobal, offset, count).send()

        override fun sendStorageSet(key: String, value: String, userId: Long, isGlobal: Boolean): Observable<Boolean> =
            StorageSet(key, value, userId, isGlobal).send()
    }

    class Advertisement : SuperappApi.Advertisement {
        /**
         * Asks the ad server of the config and hands its reply on as it came.
         */
        override fun sendRequestBanner(params: Map<String, String>): Observable<String> =
            Observable.fromCallable {
                // Starts from SuperappApiCore.adUrl and keeps what it already holds; each map
                // entry adds one query parameter, which HttpUrl encodes.
                val url = SuperappApiCore.adUrl.newBuilder()
                params.forEach { (name, value) -> url.addQueryParameter(name, value) }
                val request = okhttp3.Request.Builder().url(url.build()).build()
                // execute() blocks, which is why the callable runs on Schedulers.io(). use closes
                // the response, and a missing body yields an empty string. An HTTP error status
                // still returns its body, because only the body is read; an IOException reaches
                // the subscriber as onError.
                SuperappApiCore.apiConfig.okHttpProvider.client.newCall(request).execute().use { it.body()?.string() ?: "" }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        override fun sendRetargetingHitRequest(pixelCode: String, eventType: String, entityId: Long?): Observable<Boolean> =
            RetargetingHitRequest(pixelCode, eventType, entityId).send()
    }

    class Article : SuperappApi.Article {
        /**
         * Takes the first element of the response array. A missing array or element gives an empty
         * JSONObject, so an empty object is emitted instead of null.
         */
        override fun sendArticleGetByLink(articleLink: String): Observable<JSONObject?> =
            call("articles.getByLink", "links" to articleLink) { it.optJSONArray("response")?.optJSONObject(0) ?: JSONObject() }
    }

    class Widgets : SuperappApi.Widgets {
        /**
         * Emits the raw response JSON, envelope included, because the parser returns its input.
         */
        override fun getUniWidgets(): Observable<JSONObject> = call("superApp.getUniWidgets") { it }
    }

    class VkPayCheckout : SuperappApi.VkPayCheckout {
        /**
         * The POST call is built on the calling thread. The manager then executes it together with
         * its chain call on the io scheduler.
         */
        override fun getPaymentMethods(ownerId: Int): Single<PaymentMethodsResponse> {
            val call = postCall("methods", VkPayCheckoutApiUtils.getAuthData(this, ownerId))
            // An exception from execute reaches the subscriber as onError through fromCallable.
            return Single.fromCallable { SuperappApiCore.apiManager.let { it.execute(call, PayMethodsChainCall(call, it)) } }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }

        override fun deleteBindCard(bindId: Int, type: String): Single<CardDeleteResponse> {
            val call = postCall("bind/delete", JSONObject().put("bind_id", bindId).put("type", type))
            return Single.fromCallable { SuperappApiCore.apiManager.let { it.execute(call, CardDeleteChainCall(call, it)) } }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * Goes through call() and the API manager instead of the checkout server. singleOrError
         * fails if the observable emits no item or more than one.
         */
        override fun getSign(): Single<String> =
            call("vkPay.getSign") { it.getJSONObject("response").getString("sign") }.singleOrError()

        /**
         * The JSON goes as form fields of a POST to the checkout server.
         */
        private fun postCall(path: String, data: JSONObject): HttpUrlPostCall {
            // The path is appended to the base URL constant; for example, path methods gives the
            // base URL followed by /methods. HttpUrl.get throws if the joined string is not a
            // valid URL.
            val url = HttpUrl.get("${SuperappApi.VkPayCheckout.MAIL_MONEY_BASE_URL}/$path").newBuilder()
            // Each JSON value is sent as its toString() text, so nested objects go out as JSON
            // text.
            data.keys().forEach { url.addQueryParameter(it, data.get(it).toString()) }
            return HttpUrlPostCall(url.build().toString(), 0, 0)
        }
    }

    class VkAuth : SuperappApi.VkAuth {
        /**
         * Any result count other than exactly one emission becomes an error through singleOrError.
         */
        override fun getCredentialsForApp(packageName: Long): Single<List<VkAuthAppCredentials>> =
            AuthGetCredentialsForApp(packageName).send().singleOrError()
    }
}
