package ru.pelraro.webcomponent.chrometabs

import android.content.Context
import android.net.Uri

/**
 * Told when a link could not be opened in the given mode.
 */
interface CustomTabErrorHandler {
    fun handleOpenError(context: Context, uri: Uri, openMode: OpenMode, error: Throwable)

    fun onError(context: Context, uri: Uri, openMode: OpenMode, error: Throwable) =
        handleOpenError(context, uri, openMode, error)
}

typealias ThumbnailLoadCommand = CustomTabErrorHandler
