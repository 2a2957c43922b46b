/*
 * Describes a bottom sheet that is built step by step through Builder and then passed to the host,
 * which shows it and calls its listeners on clicks and on cancel. Every field is optional, so
 * build with no setters called gives a sheet whose values are all null.
 */
package com.vk.superapp.bridges.dto

import android.graphics.drawable.Drawable

/**
 * A bottom sheet that the superapp asks the host to show: an icon (a drawable or an image URL),
 * title, message and up to three buttons. Only Builder.build creates it.
 */
class WebAppBottomSheetData private constructor(
    val icon: Drawable?,
    val iconUrl: String?,
    val isCircle: Boolean?,
    val title: String?,
    val message: String?,
    val positiveButton: Button?,
    val negativeButton: Button?,
    val actionButton: Button?,
    val onCancelListener: OnCancelListener?,
    val tag: String?
) {

    /**
     * Pairs a button's label with the code to run when it is tapped.
     */
    class Button(val title: String, val listener: OnButtonClickedListener)

    fun interface OnButtonClickedListener {
        fun onClicked()
    }

    fun interface OnCancelListener {
        fun onCancel()
    }

    /**
     * The answer of a confirmation screen; a refusal does nothing unless the listener handles it.
     */
    fun interface OnClickListener {
        fun onPositiveClick()

        /**
         * This has a default body, so the interface keeps a single abstract method and a lambda
         * can implement it.
         */
        fun onNegativeClick() {}
    }

    class Builder {
        private var icon: Drawable? = null
        private var iconUrl: String? = null
        private var isCircle: Boolean? = null
        private var title: String? = null
        private var message: String? = null
        private var positiveButton: Button? = null
        private var negativeButton: Button? = null
        private var actionButton: Button? = null
        private var onCancelListener: OnCancelListener? = null
        private var tag: String? = null

        /**
         * The drawable and the URL are kept in separate fields, so calling both setIcon overloads
         * leaves both set on the built sheet.
         */
        fun setIcon(icon: Drawable) = apply { this.icon = icon }

        /**
         * isCircle stays null unless this overload is called.
         */
        fun setIcon(iconUrl: String?, isCircle: Boolean) = apply {
            this.iconUrl = iconUrl
            this.isCircle = isCircle
        }

        fun setTitle(title: String) = apply { this.title = title }

        fun setMessage(message: String) = apply { this.message = message }

        /**
         * Each button setter replaces any earlier button of the same kind.
         */
        fun setPositiveButton(title: String, listener: OnButtonClickedListener) =
            apply { positiveButton = Button(title, listener) }

        fun setNegativeButton(title: String, listener: OnButtonClickedListener) =
            apply { negativeButton = Button(title, listener) }

        fun setActionButton(title: String, listener: OnButtonClickedListener) =
            apply { actionButton = Button(title, listener) }

        fun setOnCancelListener(listener: OnCancelListener) = apply { onCancelListener = listener }

        fun setTag(tag: String) = apply { this.tag = tag }

        fun build() = WebAppBottomSheetData(
            icon, iconUrl, isCircle, title, message, positiveButton, negativeButton, actionButton,
            onCancelListener, tag
        )
    }
}
