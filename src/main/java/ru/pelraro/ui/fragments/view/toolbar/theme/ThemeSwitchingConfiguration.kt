/*
 * Implements ToolbarConfiguration by switching between two themes: a LeelooToolbarConfiguration
 * used by default and a NavigationBaseTheme used while the dark flag is set. The flag is changed
 * only through setDarkThemeEnabled and is read again on every getter call, so nothing is cached. A
 * caller must set the flag first and then read values to get the new theme. Some members choose by
 * the flag, others always read the default configuration, and a few resolve colour or dimension
 * resources directly, taking the "_theme" resource when the flag is on. Subclasses read the flag
 * through isDarkThemeEnabled.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.ActionType
import ru.pelraro.ui.fragments.view.toolbar.themes.LeelooToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.themes.MenuActionIcons

open class ThemeSwitchingConfiguration(private val appContext: Context) : ToolbarConfiguration {

    /**
     * Both delegates are built once per instance from the same context and live as long as this
     * configuration.
     */
    private val defaultConfiguration: LeelooToolbarConfiguration = LeelooToolbarConfiguration(appContext)
    private val darkConfiguration = NavigationBaseTheme(appContext)
    /**
     * Starts false, so a new instance reports the default theme until setDarkThemeEnabled(true) is
     * called.
     */
    private var darkThemeEnabled = false

    /**
     * Always taken from the default configuration, whatever the flag says.
     */
    override val primaryColor: Int
        get() = defaultConfiguration.primaryColor

    override val secondaryColor: Int
        get() = if (darkThemeEnabled) darkConfiguration.secondaryColor else defaultConfiguration.secondaryColor

    /**
     * Resolved from resources on each read rather than from either delegate. The colour pair is
     * the same one spinnerIconColor uses.
     */
    override val searchIconColor: Int
        get() {
            if (darkThemeEnabled) {
                return ContextCompat.getColor(appContext, R.color.leeloo_search_toolbar_icon_theme)
            }
            return ContextCompat.getColor(appContext, R.color.leeloo_search_toolbar_icon)
        }

    override val iconColor: Int
        get() = defaultConfiguration.iconColor

    override val textColor: Int
        get() = defaultConfiguration.textColor

    override val backgroundColor: Int
        get() = if (darkThemeEnabled) darkConfiguration.backgroundColor else defaultConfiguration.backgroundColor

    override val dividerColor: Int
        get() {
            return if (darkThemeEnabled) darkConfiguration.dividerColor else defaultConfiguration.dividerColor
        }

    /**
     * Action drawables always come from the default configuration, so they look the same in both
     * themes.
     */
    override fun getActionDrawable(type: ActionType): Drawable {
        return defaultConfiguration.getActionDrawable(type)
    }

    override fun getCheckedColor(isChecked: Boolean): Int {
        // Passes isChecked through unchanged to whichever delegate matches the flag.
        return if (darkThemeEnabled)  darkConfiguration.getCheckedColor(isChecked) else defaultConfiguration.getCheckedColor(isChecked)
    }

    override val hintColor: Int
        get() = defaultConfiguration.hintColor

    override val barTextColor: Int
        get() {
            if (darkThemeEnabled) {
                return ContextCompat.getColor(appContext, R.color.bar_text_theme)
            }
            return ContextCompat.getColor(appContext, R.color.bar_text)
        }

    override val subtitleColor: Int
        get() = defaultConfiguration.subtitleColor

    override val tabColor: Int
        get() = defaultConfiguration.tabColor

    override val subtitleTextColor: Int
        get() = defaultConfiguration.subtitleTextColor

    override val titleColor: Int
        get() = if (darkThemeEnabled)  darkConfiguration.titleColor else defaultConfiguration.titleColor

    /**
     * Not theme dependent; resolved from the transparent colour resource on every call.
     */
    override val transparentColor: Int
        get() = ContextCompat.getColor(appContext, R.color.transparent)

    override val spinnerColor: Int
        get() = if (darkThemeEnabled)  darkConfiguration.spinnerColor else defaultConfiguration.spinnerColor

    /**
     * Paddings come from the default configuration regardless of the flag. The search subclass
     * overrides only the top padding.
     */
    override fun getPaddingTop(): Int {
        return defaultConfiguration.paddingTop
    }

    override fun getPaddingBottom(): Int {
        return defaultConfiguration.paddingBottom
    }

    override fun getPaddingEnd(): Int {
        return defaultConfiguration.paddingEnd
    }

    override fun getIconTint(): Int {
        return if (darkThemeEnabled)  darkConfiguration.iconTint else defaultConfiguration.iconTint
    }

    override fun getFilterColor(): Int {
        return if (darkThemeEnabled) darkConfiguration.filterColor else defaultConfiguration.filterColor
    }

    /**
     * Dimension in pixels as a Float, read from resources on each call and not affected by the
     * flag.
     */
    override val spinnerTitleSize: Float
        get() = appContext.resources.getDimension(R.dimen.mails_filter_spinner_title)

    override fun getFilterIconColor(): Int {
        return if (darkThemeEnabled) darkConfiguration.filterIconColor else defaultConfiguration.filterIconColor
    }

    override fun getSpinnerTextColor(): Int {
        return if (darkThemeEnabled) darkConfiguration.spinnerTextColor else defaultConfiguration.spinnerTextColor
    }

    override fun getSpinnerHintColor(): Int {
        return if (darkThemeEnabled) darkConfiguration.spinnerHintColor else defaultConfiguration.spinnerHintColor
    }

    override fun getAccentColor(): Int {
        return if (darkThemeEnabled) darkConfiguration.accentColor else defaultConfiguration.accentColor
    }

    override fun getTitleTint(): Int {
        return defaultConfiguration.titleTint
    }

    override fun getMenuColor(): Int {
        return if (darkThemeEnabled) darkConfiguration.menuColor else defaultConfiguration.menuColor
    }

    /**
     * Same resource pair as searchIconColor. The search subclass ties this to its own search icon
     * colour instead.
     */
    override val spinnerIconColor: Int
        get() {
            if (darkThemeEnabled) {
                return ContextCompat.getColor(appContext, R.color.leeloo_search_toolbar_icon_theme)
            }
            return ContextCompat.getColor(appContext, R.color.leeloo_search_toolbar_icon)
        }

    /**
     * Only stores the flag. No listener is notified, so views keep their current colours until a
     * caller reads the getters again.
     */
    override fun setDarkThemeEnabled(enabled: Boolean) {
        darkThemeEnabled = enabled
    }

    /**
     * Read-only view of the flag for subclasses, which cannot reach the private field.
     */
    protected val isDarkThemeEnabled: Boolean
        get() = darkThemeEnabled

    override fun getCustomViewLayout(): Int {
        return defaultConfiguration.customViewLayout
    }

    override fun getHomeIconColor(): Int {
        return if (darkThemeEnabled) darkConfiguration.homeIconColor else defaultConfiguration.homeIconColor
    }

    override fun getMenuIconColor(isEnabled: Boolean): Int {
        return if (darkThemeEnabled) darkConfiguration.getMenuIconColor(isEnabled) else defaultConfiguration.getMenuIconColor(isEnabled)
    }

    /**
     * Reuses the default configuration's search background colour, even while the dark flag is
     * set.
     */
    override fun getProgressColor(): Int {
        return defaultConfiguration.searchBackgroundColor
    }

    override val logoColor: Int
        get() = defaultConfiguration.logoColor

    override fun getLogoPadding(): Int {
        return defaultConfiguration.logoPadding
    }

    /**
     * Fixed title text size from resources, the same in both themes.
     */
    override val titleTextSize: Float
        get() = appContext.resources.getDimension(R.dimen.toolbar_title_text_size)

    override fun getSearchTextColor(): Int {
        return if (darkThemeEnabled) darkConfiguration.searchTextColor else defaultConfiguration.searchTextColor
    }

    override fun getSearchHintColor(): Int {
        return if (darkThemeEnabled) darkConfiguration.searchHintColor else defaultConfiguration.searchHintColor
    }

    override fun getMenuTextColor(): Int {
        return defaultConfiguration.menuTextColor
    }

    override fun getTabTextColor(): Int {
        return defaultConfiguration.tabTextColor
    }

    override fun getCloseIconColor(): Int {
        return if (darkThemeEnabled) darkConfiguration.closeIconColor else defaultConfiguration.closeIconColor
    }

    override fun getBackIconColor(): Int {
        return if (darkThemeEnabled) darkConfiguration.backIconColor else defaultConfiguration.backIconColor
    }

    override fun getSearchBackgroundColor(): Int {
        return if (darkThemeEnabled) darkConfiguration.searchBackgroundColor else defaultConfiguration.searchBackgroundColor
    }

    override fun getSearchTintColor(): Int {
        return if (darkThemeEnabled) darkConfiguration.searchTintColor else defaultConfiguration.searchTintColor
    }

    override fun getButtonColor(): Int {
        return defaultConfiguration.buttonColor
    }

    override fun getSelectorColor(): Int {
        return defaultConfiguration.selectorColor
    }

    override fun getRippleColor(): Int {
        return if (darkThemeEnabled) darkConfiguration.rippleColor else defaultConfiguration.rippleColor
    }

    override fun getShadowColor(): Int {
        return defaultConfiguration.shadowColor
    }

    override val navigationIcon: Int
        get() = if (darkThemeEnabled) darkConfiguration.navigationIcon else defaultConfiguration.navigationIcon

    override val folderNavigationIcon: Int
        get() = if (darkThemeEnabled) darkConfiguration.folderNavigationIcon else defaultConfiguration.folderNavigationIcon

    override val menuResId: Int
        get() = defaultConfiguration.menuResId

    override fun getNavigationIconColor(): Int {
        return if (darkThemeEnabled) darkConfiguration.navigationIconColor else defaultConfiguration.navigationIconColor
    }

    /**
     * Returns the whole icon set of the active delegate.
     */
    override fun getMenuActionIcons(): MenuActionIcons =
        if (darkThemeEnabled) darkConfiguration.menuActionIcons else defaultConfiguration.menuActionIcons


    /**
     * Read straight from a dimension resource as whole pixels, not from either delegate.
     */
    override fun getLeftPadding(): Int {
        return appContext.resources.getDimensionPixelSize(R.dimen.toolbar_padding_left)
    }

    /**
     * Bar height always comes from the default configuration.
     */
    override fun getBarHeight(): Int = defaultConfiguration.barHeight

}
