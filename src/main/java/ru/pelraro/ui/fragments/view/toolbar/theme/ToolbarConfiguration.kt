package ru.pelraro.ui.fragments.view.toolbar.theme

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.ActionType
import ru.pelraro.ui.fragments.view.toolbar.themes.MenuActionIcons

/**
 * Colours, sizes and icons a toolbar is drawn with. Java implementers override the properties
 * by their getters (getTitleColor() for titleColor).
 */
interface ToolbarConfiguration {

    val primaryColor: Int

    val secondaryColor: Int

    val searchIconColor: Int

    val iconColor: Int

    val textColor: Int

    val backgroundColor: Int

    val dividerColor: Int

    val hintColor: Int

    val barTextColor: Int

    val subtitleColor: Int

    val tabColor: Int

    val subtitleTextColor: Int

    val titleColor: Int

    val transparentColor: Int

    val spinnerColor: Int

    val spinnerTitleSize: Float

    val spinnerIconColor: Int

    val logoColor: Int

    val titleTextSize: Float

    /** Drawable resource of the navigation (home as up) icon. */
    val navigationIcon: Int

    /** Drawable resource of the navigation icon on a folders list (the media folders browser). */
    val folderNavigationIcon: Int

    /** Menu resource the toolbar inflates. */
    val menuResId: Int

    /** Menu resource of a partner's bonus screen (its feedback item). */
    val bonusScreenMenu: Int
        get() = R.menu.bonus_screen

    /** Drawable resource of the bonus screen's up icon while the partner's picture is under it. */
    val bonusScreenHomeAsUpIndicator: Int
        get() = navigationIcon

    fun getActionDrawable(type: ActionType): Drawable

    fun getCheckedColor(isChecked: Boolean): Int

    fun getPaddingTop(): Int

    fun getPaddingBottom(): Int

    fun getPaddingEnd(): Int

    fun getIconTint(): Int

    fun getFilterColor(): Int

    fun getFilterIconColor(): Int

    fun getSpinnerTextColor(): Int

    fun getSpinnerHintColor(): Int

    fun getAccentColor(): Int

    fun getTitleTint(): Int

    fun getMenuColor(): Int

    fun setDarkThemeEnabled(enabled: Boolean)

    fun getCustomViewLayout(): Int

    fun getHomeIconColor(): Int

    fun getMenuIconColor(isEnabled: Boolean): Int

    fun getProgressColor(): Int

    fun getLogoPadding(): Int

    fun getSearchTextColor(): Int

    fun getSearchHintColor(): Int

    fun getMenuTextColor(): Int

    fun getTabTextColor(): Int

    fun getCloseIconColor(): Int

    fun getBackIconColor(): Int

    fun getSearchBackgroundColor(): Int

    fun getSearchTintColor(): Int

    fun getButtonColor(): Int

    fun getSelectorColor(): Int

    fun getRippleColor(): Int

    fun getShadowColor(): Int

    fun getNavigationIconColor(): Int

    fun getMenuActionIcons(): MenuActionIcons

    fun getLeftPadding(): Int

    fun getBarHeight(): Int

    /** Visibility of the shadow under the toolbar (View.VISIBLE or View.GONE). */
    fun getShadowVisibility(): Int = View.VISIBLE

    /** Drawable resource of the back icon. */
    fun getBackIcon(): Int = navigationIcon

    /** Drawable resource of the icon the toolbar shows at its start (home). */
    fun getIconRes(): Int = navigationIcon

    /** Drawable resource of the icon that leaves selection (edit) mode. */
    fun getEditModeIcon(): Int = folderNavigationIcon

    fun getIconColor(isEnabled: Boolean): Int = getMenuIconColor(isEnabled)

    fun getTintColor(isEnabled: Boolean): Int = getMenuIconColor(isEnabled)

    fun getStatusBarColor(): Int = primaryColor

    /** Style resource of the theme the toolbar's screen is drawn in. */
    fun getTheme(): Int = R.style.Theme_AppCompat_Light_NoActionBar

    /** Menu resource the screen inflates into the toolbar. */
    fun getMenuRes(): Int = menuResId

    /** The toolbar's background behind a screen's content. */
    fun getBackground(fragment: Fragment): Drawable = ColorDrawable(backgroundColor)

    /** Layout of one address in the write screen's sender chooser. */
    fun getSenderItemLayout(): Int = R.layout.new_mail_sender_item

    /** Layout of the write screen's sender chooser in the toolbar. */
    fun getSenderSpinnerLayout(): Int = R.layout.new_mail_sender_spinner

    /** Style resource a screen applies to its theme for this toolbar (a light bar). */
    fun getThemeId(): Int = R.style.Theme_AppCompat_Light_NoActionBar

    /** Drawable resource of the search screen's button that opens the advanced filters. */
    fun getAdvancedSearchIcon(): Int = R.drawable.ic_advanced_search

    /** Drawable resource of the write screen's send action. */
    fun getSendIcon(): Int = R.drawable.ic_send

    /** Drawable resource of the send action when the letter is scheduled. */
    fun getScheduledSendIcon(): Int = R.drawable.ic_schedule_send
}
