package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.network.Param

/**
 * What the experiment (omicron) configuration is requested with: the user's segments and
 * behaviour, and the version, hash and segment of the configuration the app already holds.
 */
interface OmicronParams {

    class Default(
        @field:Param(name = "app_version") val appVersion: String?,
        @field:Param(name = "segments") val segments: String,
        @field:Param(name = "behavior") val behaviorName: String,
        @field:Param(name = "config_version") val currentVersion: String?,
        @field:Param(name = "config_hash") val currentHash: String?,
        @field:Param(name = "segment") val currentSegment: String?
    ) : OmicronParams {

        companion object {
            /**
             * Segments go as one comma-separated value; null current values are not sent.
             */
            @JvmStatic
            fun from(
                context: Context,
                segments: List<String>,
                behaviorName: String,
                currentVersion: String?,
                currentHash: String?,
                currentSegment: String?
            ): Default = Default(appVersion(context), segments.joinToString(","), behaviorName, currentVersion, currentHash, currentSegment)
        }
    }
}

internal fun appVersion(context: Context): String? =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName
