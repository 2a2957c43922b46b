/*
 * Stateless Android helpers: converting dp to pixels with the system display density, reading a
 * context's screen height, asking the package manager whether a package is installed, and hashing
 * text to MD5 hex.
 */
package com.vk.api.sdk.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import java.security.MessageDigest
import kotlin.math.ceil

object VKUtils {

    @JvmStatic
    fun dp(dp: Int): Int = ceil(dp * Resources.getSystem().displayMetrics.density).toInt()

    @JvmStatic
    fun height(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    object MD5 {
        /**
         * Lower-case hex of the MD5 of the UTF-8 bytes.
         */
        @JvmStatic
        fun convert(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
    }
}
