/*
 * Builds a CallsConfig from the quality settings, copying the flags by position and mapping the
 * video priority string to an enum.
 */
package ru.pelraro.config.dto

import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.mailapp.AppSettings

internal class CallsConfigMapper {
    fun toCallsConfig(from: AppSettings.Config.QualityConfig): CallsConfig {
        // Any string other than "no_video" or "bad_quality" falls back to DEFAULT.
        val videoPriority = when(from.videoPriority) {
            "no_video" -> CallsConfig.VideoPriority.NO_VIDEO
            "bad_quality" -> CallsConfig.VideoPriority.BAD_QUALITY
            else -> CallsConfig.VideoPriority.DEFAULT
        }

        // Arguments are positional, so their order must match the CallsConfig constructor; the
        // outgoing domains are copied into a HashSet.
        return CallsConfig(
            from.isLinkEnabled,
            from.isPopupEnabled,
            from.isAccountMenuEnabled,
            from.isViewfinderEnabled,
            from.isJoinEnabled,
            videoPriority,
            from.isChatEnabled,
            from.isQualitySurveyEnabled,
            from.isP2pEnabled,
            from.isP2pOutgoingEnabled,
            from.p2pOutgoingDomains.toHashSet(),
            from.p2pRingingTimeout
        )
    }
}
