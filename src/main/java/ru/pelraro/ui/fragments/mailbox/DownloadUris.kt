/*
 * Returns the downloads location as a Uri. On Android Q and later this is the MediaStore Downloads
 * collection; on older versions it is a file Uri for the repository's downloads directory.
 */
@file:JvmName("DownloadUris")

package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import ru.pelraro.util.DirectoryRepository as AndroidDirectoryRepository
import ru.pelraro.utils.DeviceUtils

fun getDownloadsUri(context: Context): Uri {
    return if (DeviceUtils.isAtLeastQ()) {
        MediaStore.Downloads.EXTERNAL_CONTENT_URI
    } else {
        Uri.fromFile(AndroidDirectoryRepository.from(context).downloadsDirectory)
    }
}
