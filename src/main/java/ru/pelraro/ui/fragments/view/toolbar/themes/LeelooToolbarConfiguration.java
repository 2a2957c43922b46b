/*
 * The light toolbar configuration looks up its colours, sizes and drawables through the stored
 * context. Two private helpers do the lookups, and the getters share a small set of colour
 * resources: icon, text, hint, accent, background, ripple and secondary text. Derived getters
 * (getCheckedColor, getIconTint(boolean), getMenuIconColor, getStatusBarColor, getProgressColor,
 * getBackIcon, getEditModeIcon) call other getters rather than resources, so a subclass that
 * overrides a base getter changes those results too. getActionDrawable joins the theme's menu icon
 * set to its icon tint.
 */
package ru.pelraro.ui.fragments.view.toolbar.themes;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.ActionType;
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;

/**
 * The light toolbar: dark text and icons on a light bar. Every value is read from resources on
 * each call.
 */
public class LeelooToolbarConfiguration implements ToolbarConfiguration {

    /**
     * Every lookup resolves against this context's resources and theme; it is protected so
     * subclasses can resolve their own values with it.
     */
    protected final Context context;

    public LeelooToolbarConfiguration(Context context) {
        this.context = context;
    }

    /**
     * ContextCompat.getColor resolves the colour against the context's theme where the platform
     * supports it, and throws Resources.NotFoundException for an id that is not a colour resource.
     */
    private int color(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * getDimensionPixelSize rounds to whole pixels and never turns a non-zero dimension into 0, so
     * a 0.3px value still gives 1.
     */
    private int dimen(int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * The primary colour is the accent, and getStatusBarColor returns it, so the status bar takes
     * the accent colour.
     */
    @Override
    public int getPrimaryColor() {
        return color(R.color.leeloo_toolbar_accent);
    }

    @Override
    public int getSecondaryColor() {
        return color(R.color.leeloo_toolbar_secondary_text);
    }

    @Override
    public int getSearchIconColor() {
        return color(R.color.leeloo_search_toolbar_icon);
    }

    @Override
    public int getIconColor() {
        return color(R.color.leeloo_toolbar_icon);
    }

    @Override
    public int getTextColor() {
        return color(R.color.leeloo_toolbar_text);
    }

    @Override
    public int getBackgroundColor() {
        return color(R.color.leeloo_toolbar_background);
    }

    @Override
    public int getDividerColor() {
        return color(R.color.leeloo_toolbar_divider);
    }

    /**
     * Picks this theme's icon for the action type from getMenuActionIcons, loads it through
     * AppCompatResources so vector icons load on older platforms, then wraps and mutates it before
     * tinting so the tint stays on this copy and does not reach other drawables that share its
     * cached state.
     */
    @Override
    public Drawable getActionDrawable(ActionType type) {
        Drawable drawable = AppCompatResources.getDrawable(context, type.getIconRes(getMenuActionIcons()));
        Drawable tinted = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(tinted, getIconTint());
        return tinted;
    }

    /**
     * A checked item takes the accent colour and an unchecked one the plain icon colour.
     */
    @Override
    public int getCheckedColor(boolean isChecked) {
        return isChecked ? getAccentColor() : getIconColor();
    }

    @Override
    public int getHintColor() {
        return color(R.color.leeloo_toolbar_hint);
    }

    @Override
    public int getBarTextColor() {
        return color(R.color.bar_text);
    }

    @Override
    public int getSubtitleColor() {
        return color(R.color.leeloo_toolbar_secondary_text);
    }

    @Override
    public int getTabColor() {
        return color(R.color.leeloo_toolbar_accent);
    }

    @Override
    public int getSubtitleTextColor() {
        return color(R.color.leeloo_toolbar_secondary_text);
    }

    @Override
    public int getTitleColor() {
        return color(R.color.leeloo_toolbar_text);
    }

    @Override
    public int getTransparentColor() {
        return color(R.color.transparent);
    }

    @Override
    public int getSpinnerColor() {
        return color(R.color.leeloo_toolbar_background);
    }

    /**
     * The light bar has no vertical padding; getPaddingBottom also returns 0.
     */
    @Override
    public int getPaddingTop() {
        return 0;
    }

    @Override
    public int getPaddingBottom() {
        return 0;
    }

    /**
     * End padding, getLogoPadding and getLeftPadding all read toolbar_padding_left, so changing
     * that dimension moves all three.
     */
    @Override
    public int getPaddingEnd() {
        return dimen(R.dimen.toolbar_padding_left);
    }

    @Override
    public int getIconTint() {
        return color(R.color.leeloo_toolbar_icon);
    }

    /**
     * An overload beside the interface's getIconTint(): a selected icon takes the accent colour,
     * any other the plain icon tint.
     */
    public int getIconTint(boolean selected) {
        return selected ? getAccentColor() : getIconTint();
    }

    /**
     * Same result as getIconTint(selected), under the other name.
     */
    public int getIconTintForState(boolean selected) {
        return getIconTint(selected);
    }

    /**
     * The action bar takes the toolbar background colour.
     */
    public int getActionBarColor() {
        return getBackgroundColor();
    }

    /**
     * The back arrow; getBackIcon, getIconRes and getBonusScreenHomeAsUpIndicator all return this
     * icon.
     */
    @Override
    public int getNavigationIcon() {
        return R.drawable.leeloo_ic_navigation_back;
    }

    /**
     * The close icon; getEditModeIcon returns it, so leaving edit mode shows a close button.
     */
    @Override
    public int getFolderNavigationIcon() {
        return R.drawable.leeloo_ic_navigation_close;
    }

    @Override
    public int getMenuResId() {
        return R.menu.leeloo_toolbar_configuration;
    }

    @Override
    public int getFilterColor() {
        return color(R.color.leeloo_toolbar_text);
    }

    /**
     * getDimension keeps the unrounded float pixel size, unlike the dimen helper.
     */
    @Override
    public float getSpinnerTitleSize() {
        return context.getResources().getDimension(R.dimen.mails_filter_spinner_title);
    }

    @Override
    public int getFilterIconColor() {
        return color(R.color.leeloo_toolbar_icon);
    }

    @Override
    public int getSpinnerTextColor() {
        return color(R.color.leeloo_toolbar_text);
    }

    @Override
    public int getSpinnerHintColor() {
        return color(R.color.leeloo_toolbar_hint);
    }

    @Override
    public int getAccentColor() {
        return color(R.color.leeloo_toolbar_accent);
    }

    @Override
    public int getTitleTint() {
        return color(R.color.leeloo_toolbar_text);
    }

    @Override
    public int getMenuColor() {
        return color(R.color.leeloo_toolbar_background);
    }

    @Override
    public int getSpinnerIconColor() {
        return color(R.color.leeloo_search_toolbar_icon);
    }

    /**
     * The light configuration has one look; the flag is ignored.
     */
    @Override
    public void setDarkThemeEnabled(boolean enabled) {
    }

    @Override
    public int getCustomViewLayout() {
        return R.layout.leeloo_toolbar_custom_view;
    }

    @Override
    public int getHomeIconColor() {
        return color(R.color.leeloo_toolbar_icon);
    }

    /**
     * A disabled menu icon takes the hint colour, so it reads as greyed out next to enabled icons.
     */
    @Override
    public int getMenuIconColor(boolean isEnabled) {
        return isEnabled ? color(R.color.leeloo_toolbar_icon) : color(R.color.leeloo_toolbar_hint);
    }

    /**
     * The progress indicator reuses the search field background colour rather than a colour of its
     * own.
     */
    @Override
    public int getProgressColor() {
        return getSearchBackgroundColor();
    }

    @Override
    public int getLogoColor() {
        return color(R.color.leeloo_toolbar_accent);
    }

    @Override
    public int getLogoPadding() {
        return dimen(R.dimen.toolbar_padding_left);
    }

    /**
     * The title size in float pixels, unrounded, for TextView sizes set in pixels.
     */
    @Override
    public float getTitleTextSize() {
        return context.getResources().getDimension(R.dimen.toolbar_title_text_size);
    }

    @Override
    public int getSearchTextColor() {
        return color(R.color.leeloo_toolbar_text);
    }

    @Override
    public int getSearchHintColor() {
        return color(R.color.leeloo_toolbar_hint);
    }

    @Override
    public int getMenuTextColor() {
        return color(R.color.leeloo_toolbar_text);
    }

    @Override
    public int getTabTextColor() {
        return color(R.color.leeloo_toolbar_text);
    }

    @Override
    public int getCloseIconColor() {
        return color(R.color.leeloo_toolbar_icon);
    }

    @Override
    public int getBackIconColor() {
        return color(R.color.leeloo_toolbar_icon);
    }

    @Override
    public int getSearchBackgroundColor() {
        return color(R.color.leeloo_toolbar_search_background);
    }

    @Override
    public int getSearchTintColor() {
        return color(R.color.leeloo_toolbar_accent);
    }

    @Override
    public int getButtonColor() {
        return color(R.color.leeloo_toolbar_accent);
    }

    @Override
    public int getSelectorColor() {
        return color(R.color.leeloo_toolbar_ripple);
    }

    @Override
    public int getRippleColor() {
        return color(R.color.leeloo_toolbar_ripple);
    }

    @Override
    public int getShadowColor() {
        return color(R.color.leeloo_toolbar_shadow);
    }

    @Override
    public int getNavigationIconColor() {
        return color(R.color.leeloo_toolbar_icon);
    }

    /**
     * Builds a new set on each call. The argument order must match the MenuActionIcons
     * constructor: flag, move, spam, archive, delete.
     */
    @Override
    public MenuActionIcons getMenuActionIcons() {
        return new MenuActionIcons(R.drawable.leeloo_ic_action_flag, R.drawable.leeloo_ic_action_move,
                R.drawable.leeloo_ic_action_spam, R.drawable.leeloo_ic_action_archive,
                R.drawable.leeloo_ic_action_delete);
    }

    @Override
    public int getLeftPadding() {
        return dimen(R.dimen.toolbar_padding_left);
    }

    /**
     * The bar height in whole pixels, from the dimen helper.
     */
    @Override
    public int getBarHeight() {
        return dimen(R.dimen.leeloo_toolbar_bar_height);
    }

    /**
     * getTheme and getThemeId both return the same AppCompat light style without an action bar, so
     * the screen gets no window action bar to sit beside this toolbar.
     */
    @Override
    public int getTheme() {
        return R.style.Theme_AppCompat_Light_NoActionBar;
    }

    @Override
    public int getShadowVisibility() {
        return View.VISIBLE;
    }

    @Override
    public int getBackIcon() {
        return getNavigationIcon();
    }

    @Override
    public int getIconRes() {
        return getNavigationIcon();
    }

    @Override
    public int getEditModeIcon() {
        return getFolderNavigationIcon();
    }

    @Override
    public int getIconColor(boolean isEnabled) {
        return getMenuIconColor(isEnabled);
    }

    @Override
    public int getTintColor(boolean isEnabled) {
        return getMenuIconColor(isEnabled);
    }

    /**
     * Goes through getPrimaryColor, so the status bar takes the accent colour unless a subclass
     * overrides that getter.
     */
    @Override
    public int getStatusBarColor() {
        return getPrimaryColor();
    }

    @Override
    public int getMenuRes() {
        return getMenuResId();
    }

    /**
     * A new ColorDrawable of the background colour on each call; the fragment argument is not
     * read.
     */
    @Override
    public Drawable getBackground(Fragment fragment) {
        return new ColorDrawable(getBackgroundColor());
    }

    @Override
    public int getSenderItemLayout() {
        return R.layout.new_mail_sender_item;
    }

    @Override
    public int getSenderSpinnerLayout() {
        return R.layout.new_mail_sender_spinner;
    }

    @Override
    public int getSendIcon() {
        return R.drawable.ic_send;
    }

    @Override
    public int getScheduledSendIcon() {
        return R.drawable.ic_schedule_send;
    }

    @Override
    public int getThemeId() {
        return R.style.Theme_AppCompat_Light_NoActionBar;
    }

    @Override
    public int getAdvancedSearchIcon() {
        return R.drawable.ic_advanced_search;
    }

    /**
     * The same menu as the interface default, the bonus screen with its feedback item.
     */
    @Override
    public int getBonusScreenMenu() {
        return R.menu.bonus_screen;
    }

    @Override
    public int getBonusScreenHomeAsUpIndicator() {
        return getNavigationIcon();
    }
}
