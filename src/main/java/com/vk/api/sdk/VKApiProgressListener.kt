package com.vk.api.sdk

/**
 * Told of the progress of an upload.
 */
interface VKApiProgressListener {

    companion object {
        @JvmField
        val EMPTY: VKApiProgressListener = object : VKApiProgressListener {}
    }
}
