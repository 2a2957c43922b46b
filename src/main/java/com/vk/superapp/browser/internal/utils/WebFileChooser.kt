/*
 * Connects WebView file requests to a system chooser and sends the picked file back. show (array
 * callback) and open(ValueCallback, ...) each first answer any earlier pending callback with null,
 * store the new one, work out the MIME types and call launchChooser. launchChooser builds a
 * content picker, adds a camera intent that writes to cameraUri when capture is on, and starts it
 * through activityStarter only after the permission dialog grants access. The activity result
 * comes back through open(Intent?, Boolean) or openWithUri, which pass a Uri or null and clear
 * what they used; a denied permission answers everything with null through reset.
 */
package com.vk.superapp.browser.internal.utils

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.core.content.FileProvider
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.core.utils.WebLogger
import java.io.File
import java.io.IOException

/**
 * Представляет собой обертку для показа окон FilePicker, оно работает следующим образом:
 *
 * 1. Открывает окно на основе параметров.
 * 2. Получает Intent с результатом.
 * 3. Передает WebView результат, если результата нет или его не удалось получить, то вернем значение по умолчанию.
 */
internal class WebFileChooser(private val activityStarter: (intent: Intent) -> Unit) {

    /**
     * Pending callback from show; answered and cleared by open(Intent?, Boolean), by reset, or by
     * the next show.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Pending single-Uri callback from open(ValueCallback, ...); it follows the same rules as
     * filePathCallback.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Answered only by openWithUri and reset, and set to null after each answer.
     */
    private var legacyFilePathCallback: ValueCallback<Array<Uri>>? = null
    private var uploadMessageFallback: ValueCallback<Uri>? = null
    /**
     * Output Uri given to the camera in launchChooser; it is used as the result when the camera
     * returns no data.
     */
    private var cameraUri: Uri? = null
    /**
     * Second candidate checked by openWithUri after cameraUri, under the same non-empty file rule.
     */
    private var fallbackUri: Uri? = null

    fun show(
        filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?
    ) {
        try {
            // An unfinished request is answered with null before it is replaced, so its caller is
            // not left waiting.
            val prevCallback = this.filePathCallback
            if (prevCallback != null) {
                prevCallback.onReceiveValue(null)
            }
            this.filePathCallback = filePathCallback
            var acceptTypes: Array<String> = arrayOf("*/*")
            val length: Int = fileChooserParams?.acceptTypes?.size ?: 0
            if (length > 0) {
                val acceptType: String = fileChooserParams!!.acceptTypes[0]
                val types: Array<String> = parseAcceptTypes(acceptType)
                acceptTypes = types
            }
            // Null params count as capture enabled.
            val isCapture = fileChooserParams?.isCaptureEnabled ?: true
            launchChooser(acceptTypes, isCapture)
        } catch (e: Throwable) {
            // On any failure the new callback gets null and is dropped.
            WebClients.Logger.e("error on file chooser: " + e.message)
            this.filePathCallback?.onReceiveValue(null)
            this.filePathCallback = null
        }
    }

    fun open(uploadMsg: ValueCallback<Uri>, acceptType: String? = null, capture: String? = null) {
        if (uploadMessage != null) {
            uploadMessage?.onReceiveValue(null)
        }
        uploadMessage = uploadMsg
        // A null capture or "camera" turns the camera on; any other value, such as "user", turns
        // it off.
        val isCapture = null == capture || "camera" == capture
        val acceptTypes = if (acceptType != null) {
            parseAcceptTypes(acceptType)
        } else {
            arrayOf<String>()
        }
        launchChooser(acceptTypes, isCapture)
    }

    fun openWithUri(
        intent: Intent?,
        hasResult: Boolean
    ) {
        // The checks run in order: a cancelled result gives null, then the picker's data string,
        // then cameraUri, then fallbackUri. A file Uri counts only if its file has a non-zero
        // length, and a missing file has length 0.
        val result: Uri? = when {
            !hasResult -> null
            intent?.dataString != null -> Uri.parse(intent.dataString)
            cameraUri?.path != null && File(cameraUri?.path!!).length() > 0 -> cameraUri
            fallbackUri?.path != null && File(fallbackUri?.path!!).length() > 0 -> fallbackUri
            else -> null
        }

        if (result != null) {
            legacyFilePathCallback?.onReceiveValue(arrayOf(result))
            uploadMessageFallback?.onReceiveValue(result)
        } else {
            legacyFilePathCallback?.onReceiveValue(null)
            uploadMessageFallback?.onReceiveValue(null)
        }
        // State is cleared so the next result cannot reuse these callbacks or files.
        legacyFilePathCallback = null
        uploadMessageFallback = null
        cameraUri = null
        fallbackUri = null
    }

    fun open(intent: Intent?, hasResult: Boolean) {
        if (hasResult) {
            // A result without data means the camera wrote to cameraUri through
            // EXTRA_OUTPUT, so that Uri is returned instead.
            val uri = intent?.data ?: cameraUri
            if (uri != null) {
                filePathCallback?.onReceiveValue(arrayOf(uri))
            } else {
                filePathCallback?.onReceiveValue(null)
            }
            // The single-Uri callback gets the same uri, which can be null.
            uploadMessage?.onReceiveValue(uri)
        } else {
            filePathCallback?.onReceiveValue(null)
            uploadMessage?.onReceiveValue(null)
        }

        filePathCallback = null
        uploadMessage = null
    }

    private fun parseAcceptTypes(acceptType: String): Array<String> =
        if (acceptType.isNotEmpty()) {
            acceptType.split(",").toTypedArray()
        } else {
            arrayOf("*/*")
        }

    /**
     * Cancels both callback pairs with null and forgets both file Uris. It runs when permission is
     * denied.
     */
    private fun reset() {
        legacyFilePathCallback?.onReceiveValue(null)
        uploadMessageFallback?.onReceiveValue(null)
        legacyFilePathCallback = null
        uploadMessageFallback = null
        filePathCallback?.onReceiveValue(null)
        uploadMessage?.onReceiveValue(null)
        filePathCallback = null
        uploadMessage = null
        cameraUri = null
        fallbackUri = null
    }

    private fun launchChooser(acceptTypes: Array<String>, capture: Boolean) {
        var cameraIntent: Intent? = null
        if (capture) {
            cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            try {
                val outputFile: File = SuperappBrowserCore.externalDirectory
                // From Android N on, the camera gets a FileProvider content Uri; older versions
                // get a plain file Uri.
                val outputUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(SuperappBrowserCore.applicationContext, "com.vk.common.VKFileProvider", outputFile)
                } else {
                    Uri.fromFile(outputFile)
                }
                cameraUri = outputUri
                cameraIntent?.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
            } catch (e: IOException) {
                WebLogger.w("error on file create $e")
            }
        }
        val take = Intent(Intent.ACTION_GET_CONTENT)
        take.addCategory(Intent.CATEGORY_OPENABLE)
        take.type = "*/*"
        take.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes)
        val chooser = Intent(Intent.ACTION_CHOOSER)
        chooser.putExtra(Intent.EXTRA_INTENT, take)
        if (cameraIntent != null) {
            // The camera is listed in the chooser next to the content pickers.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))
        }
        // A capture request asks for camera permission; otherwise disk permission is asked.
        val permission = if (capture) {
            SuperappUiRouterBridge.Permission.CAMERA
        } else {
            SuperappUiRouterBridge.Permission.DISK
        }
        superappUiRouter.openPermissionDialog(permission, object : SuperappUiRouterBridge.OnPermissionCallback {
            override fun onPermissionDenied(permissions: List<String>) {
                reset()
            }

            override fun onPermissionGranted() {
                activityStarter(chooser)
            }
        })
    }
}
