/*
 * Turns theme colour attributes into colour ints and applies them to views, spans, drawables and
 * the window's navigation bar. Every colour goes through resolveColor, which reuses one shared
 * TypedValue buffer. Each view-colouring method first checks the optional delegate. If it is set,
 * the work goes to the delegate; if not, the colour is resolved once from the view's own context
 * and set directly. Navigation-bar calls run from updateNavigationBar to
 * updateNavigationBarByStyle, which picks a context and resolves vk_background_page, and then to
 * updateNavigationBarByColor.
 */
package com.vk.palette

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.NonNull
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.vk.core.ui.design.palette.R
import com.vk.core.ui.themes.NavigationBarStyle
import com.vk.core.ui.view.RecoloredDrawable
import com.vk.core.util.ColorUtils
import com.vk.core.util.OsUtil

@SuppressLint("StaticFieldLeak")
object VkThemeHelperBase {
    /**
     * Scratch buffer shared by all resolveColor calls; each call overwrites it, so its data is
     * read right after resolving and never kept.
     */
    private val typedValue: TypedValue

    /**
     * When non-null, the setDynamic* methods forward to it, and the LIGHT and DARK navigation
     * styles take their contexts from it.
     */
    var delegate: VkThemeHelperBridge? = null

    init {
        typedValue = TypedValue()
    }

    @JvmStatic
    fun resolveColor(context: Context, @AttrRes colorId: Int): Int {
        val theme = context.theme
        // Passing true follows attribute references through to the final value, so data holds the
        // colour itself; an attribute missing from the theme gives TRANSPARENT (0).
        val resolved = theme.resolveAttribute(colorId, typedValue, true)
        return if (resolved) typedValue.data else Color.TRANSPARENT
    }

    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes drawableId: Int, @AttrRes colorId: Int): Drawable {
        // The drawable from ContextCompat is handed to RecoloredDrawable as it is, without mutate,
        // together with the resolved colour.
        return RecoloredDrawable(ContextCompat.getDrawable(context, drawableId), resolveColor(context, colorId))
    }

    // Метод для получения любых drawables
    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes drawableId: Int): Drawable? {
        return ContextCompat.getDrawable(context, drawableId)
    }

    // Reads a "?<id>" theme attribute reference and returns the attribute id, or 0
    private fun getThemeAttrId(attrSet: AttributeSet, propertyName: String, propertyRes: String): Int =
        attrSet.getAttributeValue(propertyName, propertyRes)?.let {
            // For example "?123" gives 123. A literal value such as "#fff" gives 0, and so does a
            // missing attribute; a non-numeric remainder makes parseInt throw
            // NumberFormatException.
            if (it.startsWith("?")) {
                Integer.parseInt(it.replace("?", ""))
            } else {
                0
            }
        } ?: 0

    /**
     * Reads propertyName from the res-auto namespace; the result is non-zero only when the XML
     * value is a "?" theme reference.
     */
    @JvmStatic
    fun getResAutoAttrId(attrs: AttributeSet, propertyName: String): Int =
        getThemeAttrId(attrs, "http://schemas.android.com/apk/res-auto", propertyName)

    @JvmStatic
    fun updateNavigationBar(@NonNull window: Window) {
        updateNavigationBarByStyle(
            window,
            NavigationBarStyle.DYNAMIC
        )
    }

    @JvmStatic
    fun updateNavigationBarByStyle(window: Window?, style: NavigationBarStyle) {
        val context = window?.context ?: return
        // LIGHT and DARK need the delegate's contexts, so with no delegate this is null and the
        // navigation bar is left unchanged.
        val lightTheme = when (style) {
            NavigationBarStyle.LIGHT -> delegate?.lightThemedContext
            NavigationBarStyle.DARK -> delegate?.darkThemedContext
            NavigationBarStyle.DYNAMIC -> context
        }

        lightTheme?.let {
            val color = resolveColor(it, R.attr.vk_background_page)
            updateNavigationBarByColor(window, color)
        }
    }

    fun updateNavigationBarByColor(window: Window?, color: Int) {
        val nonNullWindow = window ?: return

        // Below Oreo the requested colour is ignored and the bar is always set to vk_black.
        if (!OsUtil.isAtLeastOreo()) {
            nonNullWindow.setNavigationBarColor(
                ContextCompat.getColor(
                    nonNullWindow.context,
                    R.color.vk_black
                )
            )
            return
        }

        val decorView = nonNullWindow.decorView
        val flags = decorView.systemUiVisibility

        // TRANSPARENT counts as no colour: the bar is still set transparent, but icon brightness
        // is then judged from the theme's vk_background_page.
        val dynamicColor = color != Color.TRANSPARENT
        nonNullWindow.setNavigationBarColor(color)

        if (when {
                dynamicColor -> color
                else -> resolveColor(nonNullWindow.context, R.attr.vk_background_page)
            }.let { ColorUtils.isLight(it) }
        ) {
            // A light colour adds the flag for dark navigation icons; otherwise only that bit is
            // cleared, and every other bit of flags is kept.
            decorView.systemUiVisibility = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            decorView.systemUiVisibility = flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }

    fun getColorSpan(context: Context, @AttrRes colorId: Int): CharacterStyle {
        val color = resolveColor(context, colorId)
        return ForegroundColorSpan(color)
    }

    fun setDynamicBackgroundColor(@NonNull view: View, @AttrRes colorId: Int) {
        // Read into a local once so the null check and the call use the same instance, which lets
        // the smart cast work.
        val delegate = delegate
        if (delegate != null) {
            delegate.setDynamicBackgroundColor(view, colorId)
        } else {
            view.setBackgroundColor(resolveColor(view.context, colorId))
        }
    }

    fun setDynamicColorFilter(
        @NonNull view: ImageView,
        @AttrRes colorId: Int,
        mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP
    ) {
        val delegate = delegate
        if (delegate != null) {
            delegate.setDynamicColorFilter(view, colorId, mode)
        } else {
            view.setColorFilter(resolveColor(view.context, colorId), mode)
        }
    }

    fun setDynamicImageDrawable(
        @NonNull imageView: ImageView,
        @DrawableRes drawableRes: Int,
        @AttrRes tintResId: Int
    ) {
        val delegate = delegate
        if (delegate != null) {
            delegate.setDynamicImageDrawable(imageView, drawableRes, tintResId)
        } else {
            // mutate() keeps the tint from spreading to other drawables that share this resource's
            // state; !! throws if the resource cannot be loaded.
            val drawable = ContextCompat.getDrawable(imageView.context, drawableRes)!!.mutate()
            DrawableCompat.setTint(drawable, resolveColor(imageView.context, tintResId))
            imageView.setImageDrawable(drawable)
        }
    }

    /**
     * Member extension of the object, so callers need VkThemeHelperBase as a receiver in scope,
     * for example with(VkThemeHelperBase).
     */
    fun TextView.setDynamicTextColor(@AttrRes colorId: Int) {
        val delegate = delegate
        if (delegate != null) {
            delegate.setDynamicTextColor(this, colorId)
        } else {
            this.setTextColor(resolveColor(context, colorId))
        }
    }

    fun Toolbar.setDynamicTitleColor(@AttrRes colorId: Int) {
        val delegate = delegate
        if (delegate != null) {
            delegate.setDynamicTitleColor(this, colorId)
        } else {
            this.setTitleTextColor(resolveColor(context, colorId))
        }
    }
}
