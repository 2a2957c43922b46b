package ru.pelraro.portal.app.adapter

/**
 * Holds the callback through which the apps bar is expanded and moved.
 */
interface ReplyViewAnalytics {
    interface Callback {
        fun setBarExpanded(isExpanded: Boolean)

        fun setBarOffset(offset: Float)
    }
}
