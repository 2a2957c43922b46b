/*
 * Maps each avatar size to a dimension resource that is resolved to pixels for the given context.
 * It also gives the avatar placeholder bounded to that size.
 */
package ru.pelraro.ui.fragments.tutorial

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.my.mail.R

/**
 * Avatar size of the mail list.
 */
enum class AvatarsSize(@DimenRes private val sizeRes: Int) {
    SMALL(R.dimen.mail_list_avatar_small),
    LARGE(R.dimen.mail_list_avatar_large);

    fun getSize(context: Context): Int = context.resources.getDimensionPixelSize(sizeRes)

    /**
     * The avatar placeholder, bounded to this size.
     */
    fun getIcon(context: Context): Drawable? {
        val size = getSize(context)
        // Returns null when the placeholder cannot be loaded. Otherwise the bounds are a square of
        // size by size pixels starting at 0,0.
        return ContextCompat.getDrawable(context, R.drawable.avatar_placeholder)?.mutate()?.apply {
            setBounds(0, 0, size, size)
        }
    }
}
