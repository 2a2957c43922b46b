package com.vk.superapp.core.extensions

import android.net.Uri

/**
 * Ends the path built so far with "/", so "/restore" becomes "/restore/".
 */
fun Uri.Builder.closePath(): Uri.Builder = encodedPath((build().encodedPath ?: "") + "/")
