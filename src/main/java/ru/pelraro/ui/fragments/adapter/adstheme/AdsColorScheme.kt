/*
 * Turns one ad provider's optional day and night color strings into color ints for each part of an
 * ad. Every color getter pairs an app color resource with the provider's day and night values in a
 * new ThemeColors and resolves it against the held Context. The frame thickness is passed through
 * from the provider without resolution. The CTA border color is resolved once at construction and
 * cached, while every other getter resolves again on each call.
 */
package ru.pelraro.ui.fragments.adapter.adstheme

import android.content.Context
import com.my.mail.R
import ru.pelraro.config.ThemeColors
import ru.pelraro.data.entities.AdsProvider

class AdsColorScheme(private val context: Context, private val currentProvider: AdsProvider) {

    /**
     * Computed while the object is being built, from the same inputs as getCtaBorderColor. This
     * works only because context and currentProvider are constructor properties, so they are
     * already set when this initializer runs.
     */
    private val borderColor = getCtaBorderColor()

    /**
     * A new ThemeColors is built on every call. The light and dark strings may be null, and
     * ThemeColors decides what to return in that case.
     */
    private fun resolveColor(colorRes: Int, lightColor: String?, darkColor: String?): Int {
        return ThemeColors(colorRes, lightColor, darkColor).resolveColor(context)
    }

    /**
     * Returns the value cached at construction. getCtaBorderColor uses the same resource and
     * provider fields but resolves again each time it is called.
     */
    fun getBorderColor(): Int = borderColor

    fun getAdMarkTextColor(): Int =
            resolveColor(
                    R.color.text_secondary,
                    currentProvider.getAdMarkTextColor(),
                    currentProvider.getAdMarkTextColorNight()
            )

    fun getAdMarkGoogleTextColor(): Int =
            resolveColor(
                    R.color.text_inverse,
                    currentProvider.getAdMarkTextColorGoogle(),
                    currentProvider.getAdMarkTextColorGoogleNight()
            )

    fun getBgColor(): Int =
            resolveColor(
                    R.color.bg,
                    currentProvider.getBgColor(),
                    currentProvider.getBgColorNight()
            )

    fun getCtaBorderColor(): Int =
            resolveColor(
                    R.color.border,
                    currentProvider.getCtaBorderColor(),
                    currentProvider.getCtaBorderColorNight()
            )

    /**
     * The CTA button background and the stroke both default to the platform transparent resource
     * rather than an app color.
     */
    fun getCtaButtonBgColor(): Int =
            resolveColor(
                    android.R.color.transparent,
                    currentProvider.getCtaBtnBgColor(),
                    currentProvider.getCtaBtnBgColorNight()
            )

    fun getCtaTextColor(): Int =
            resolveColor(
                    R.color.text,
                    currentProvider.getCtaColor(),
                    currentProvider.getCtaColorNight()
            )

    /**
     * Not a color, so it skips resolveColor and comes straight from the provider.
     */
    fun getFrameThicknessSize(): Int =
            currentProvider.getFrameThicknessSize()

    fun getGoogleAdLabelBgColor(): Int =
            resolveColor(
                    R.color.ad_google_bg,
                    currentProvider.getGoogleAdLabelBgColor(),
                    currentProvider.getGoogleAdLabelBgColorNight()
            )

    fun getProgressColor(): Int =
            resolveColor(
                    R.color.icon_secondary,
                    currentProvider.getProgressColor(),
                    currentProvider.getProgressColorNight()
            )

    fun getProgressTextColor(): Int =
            resolveColor(
                    R.color.text_secondary,
                    currentProvider.getProgressTextColor(),
                    currentProvider.getProgressTextColorNight()
            )

    fun getProgressTextFrameColor(): Int =
            resolveColor(
                    R.color.icon_secondary,
                    currentProvider.getProgressTextFrameColor(),
                    currentProvider.getProgressTextFrameColorNight()
            )

    fun getSnippetTextColor(): Int =
            resolveColor(
                    R.color.text_secondary,
                    currentProvider.getSnippetTextColor(),
                    currentProvider.getSnippetTextColorNight()
            )

    fun getStrokeColor(): Int =
            resolveColor(
                    android.R.color.transparent,
                    currentProvider.getStrokeColor(),
                    currentProvider.getStrokeColorNight()
            )

    fun getSubjectTextColor(): Int =
            resolveColor(
                    R.color.text,
                    currentProvider.getSubjectTextColor(),
                    currentProvider.getSubjectTextColorNight()
            )

}
