/*
 * Sets an image as the current user's profile photo in three dependent steps. It gets an upload
 * URL, POSTs the file there, then saves the returned server, photo and hash. Fetching the URL and
 * saving are each retried up to maxRetryCount extra times, while the POST hands maxRetryCount to
 * the HTTP call itself. An error that survives its retries is rethrown to the caller.
 */
package com.vk.auth.api.commands

import android.net.Uri
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiProgressListener
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.VKHttpPostCall
import com.vk.api.sdk.internal.ApiCommand
import com.vk.api.sdk.requests.VKRequest
import org.json.JSONObject
import java.util.concurrent.TimeUnit

internal class UploadAvatarCommand(
    private val currentUserId: Int,
    private val fileUri: String,
    private val timeout: Long = TimeUnit.SECONDS.toMillis(30),
    private val maxRetryCount: Int = 2
) : ApiCommand<Unit>() {

    private val uploadServerRequest = GetPhotoUploadServer(currentUserId)

    override fun onExecute(manager: VKApiManager) {
        uploadAvatar(manager)
    }

    /**
     * The steps must run in this order because each one needs the previous one's output; the URL
     * fetch starts as attempt 0.
     */
    protected fun uploadAvatar(manager: VKApiManager) {
        val uploadServer = getUploadServer(manager, 0)
        val config = manager.config

        val uploadPhotoCall = VKHttpPostCall
            .Builder()
            .url(uploadServer)
            .args("lang", config.lang)
            .args("photo", Uri.parse(fileUri), "image.jpg")
            .timeout(timeout)
            .retryCount(maxRetryCount)
            .build()

        val result = manager.execute(
            uploadPhotoCall,
            VKApiProgressListener.EMPTY,
            object : VKApiResponseParser<UploadResult> {
                override fun parse(response: String): UploadResult {
                    // A missing server, photo or hash key throws from getString, which stops the
                    // command before the save step.
                    val json = JSONObject(response)
                    return UploadResult(
                        json.getString("server"),
                        json.getString("photo"),
                        json.getString("hash")
                    )
                }
            }
        )

        val savePhotoRequest = SavePhoto(
            currentUserId, result.server, result.photo, result.hash
        )

        try {
            savePhotoRequest.execute(manager)
        } catch (t: Throwable) {
            // The first save counts as attempt 0, so retries start at 1. With maxRetryCount 2 the
            // save runs at most three times, and with 0 the first error is rethrown.
            if (maxRetryCount > 0) {
                savePhotoWithRetry(manager, savePhotoRequest, 1)
            } else {
                throw t
            }
        }
    }

    private fun getUploadServer(manager: VKApiManager, retryNumber: Int): String {
        return try {
            uploadServerRequest.execute(manager)
        } catch (e: Throwable) {
            // With maxRetryCount 2, attempts 0, 1 and 2 run; a failure at 2 gives 3 > 2, so that
            // last error is rethrown. Recursion depth is therefore bounded by maxRetryCount.
            if (retryNumber + 1 > maxRetryCount) {
                throw e
            } else {
                getUploadServer(manager, retryNumber + 1)
            }
        }
    }

    private fun savePhotoWithRetry(
        manager: VKApiManager,
        savePhotoRequest: SavePhoto,
        retryNumber: Int
    ) {
        try {
            savePhotoRequest.execute(manager)
        } catch (e: Throwable) {
            if (retryNumber + 1 > maxRetryCount) {
                throw e
            } else {
                savePhotoWithRetry(manager, savePhotoRequest, retryNumber + 1)
            }
        }
    }

    /**
     * owner_id is the current user's id, so the URL is for that user's own profile photo.
     */
    private class GetPhotoUploadServer constructor(ownerId: Int) : VKRequest<String>("photos.getOwnerPhotoUploadServer") {

        init {
            addParam("owner_id", ownerId)
        }

        override fun parse(r: JSONObject): String {
            return r
                .getJSONObject("response")
                .getString("upload_url")
        }
    }

    private class UploadResult(
        val server: String,
        val photo: String,
        val hash: String
    )

    private class SavePhoto constructor(
        ownerId: Int,
        server: String,
        photo: String,
        hash: String
    ) : VKRequest<Unit>("photos.saveOwnerPhoto") {

        init {
            addParam("owner_id", ownerId)
            addParam("server", server)
            addParam("photo", photo)
            addParam("hash", hash)
        }
    }
}
