/*
 * Holds the calls feature's switches and settings: which entry points and features are on, the
 * video priority, and the peer-to-peer options with their allowed outgoing domains and ringing
 * timeout.
 */
package ru.pelraro.calls.model

data class CallsConfig(
    val isAppLinksEnabled: Boolean,
    val isInPopupEnabled: Boolean,
    val isInAccountMenuEnabled: Boolean,
    val isViewFinderEnabled: Boolean,
    val isJoinEnabled: Boolean,
    val videoPriority: VideoPriority,
    val isChatEnabled: Boolean,
    val isQualitySurveyEnabled: Boolean,
    val isP2pIncomingEnabled: Boolean,
    val isP2pOutgoingEnabled: Boolean,
    val p2pOutgoingDomains: Set<String>,
    val p2pRingingTimeout: Int
) {
    enum class VideoPriority {
        DEFAULT,
        BAD_QUALITY,
        NO_VIDEO
    }
}
