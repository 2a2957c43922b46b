/*
 * Reports the device API level and answers "at least this version" checks through a map built
 * lazily once.
 */
package com.vk.core.util

import android.os.Build
import android.os.Build.VERSION.SDK_INT

object OsUtil {

    /**
     * Read once from SDK_INT when the object is first loaded.
     */
    private val apiVersion = SDK_INT

    /**
     * Is exactly at [apiVersion]
     */
    @JvmStatic
    fun isExactlyVersion(apiVersion: Int): Boolean = SDK_INT == apiVersion

    /**
     * More than or [Build.VERSION.SDK_INT] equals to [apiVersion]
     */
    private val atLeastVersionsMap by lazy {
        (22..apiVersion).associateWith { apiVersion >= it }
    }

    @JvmStatic
    fun getApiVersion(): Int = apiVersion

    /**
     * Map keys run from 22 up to the device level, and every value is true. Any missing level
     * yields false: on API 28, Oreo (26) gives true and Q (29) gives false.
     */
    private fun isAtLeastVersion(apiVersion: Int): Boolean = atLeastVersionsMap[apiVersion] ?: false

    @JvmStatic
    fun isAtLeastMarshmallow(): Boolean = isAtLeastVersion(Build.VERSION_CODES.M)

    @JvmStatic
    fun isAtLeastNougat(): Boolean = isAtLeastVersion(Build.VERSION_CODES.N)

    @JvmStatic
    fun isAtLeastNougatMR1(): Boolean = isAtLeastVersion(Build.VERSION_CODES.N_MR1)

    @JvmStatic
    fun isAtLeastOreo(): Boolean = isAtLeastVersion(Build.VERSION_CODES.O)

    @JvmStatic
    fun isAtLeastOreoMR1(): Boolean = isAtLeastVersion(Build.VERSION_CODES.O_MR1)

    @JvmStatic
    fun isAtLeastPie(): Boolean = isAtLeastVersion(Build.VERSION_CODES.P)

    @JvmStatic
    fun isAtLeastQ(): Boolean = isAtLeastVersion(Build.VERSION_CODES.Q)
}
