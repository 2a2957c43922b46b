/*
 * Dark toolbar palette: each overridden getter looks up a dark color resource through the context
 * on every call. Sizes, icons and every color not overridden come from LeelooToolbarConfiguration,
 * and getMenuColor returns the parent's value too. Some getters share a resource, such as the
 * spinner and bar background, or the title, filter, spinner and search text.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.ui.fragments.view.toolbar.themes.LeelooToolbarConfiguration;

/**
 * The dark toolbar: light text and icons on a dark bar. Sizes, paddings and icons are the light
 * configuration's.
 */
public class NavigationBaseTheme extends LeelooToolbarConfiguration {

    public NavigationBaseTheme(Context context) {
        super(context);
    }

    /**
     * No caching: every getter looks its color up again through ContextCompat with the stored
     * context.
     */
    private int color(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    @Override
    public int getSecondaryColor() {
        return color(R.color.leeloo_dark_toolbar_secondary_text);
    }

    @Override
    public int getBackgroundColor() {
        return color(R.color.leeloo_dark_toolbar_background);
    }

    @Override
    public int getDividerColor() {
        return color(R.color.leeloo_dark_toolbar_divider);
    }

    @Override
    public int getCheckedColor(boolean isChecked) {
        // Checked items take the accent color and unchecked ones the icon tint, both read through
        // the overridable getters, so a subclass that changes either also changes this.
        return isChecked ? getAccentColor() : getIconTint();
    }

    @Override
    public int getTitleColor() {
        return color(R.color.leeloo_dark_toolbar_text);
    }

    @Override
    public int getSpinnerColor() {
        // The spinner uses the same color resource as the bar's background.
        return color(R.color.leeloo_dark_toolbar_background);
    }

    @Override
    public int getIconTint() {
        return color(R.color.leeloo_dark_toolbar_icon);
    }

    @Override
    public int getFilterColor() {
        return color(R.color.leeloo_dark_toolbar_text);
    }

    @Override
    public int getFilterIconColor() {
        return color(R.color.leeloo_dark_toolbar_icon);
    }

    @Override
    public int getSpinnerTextColor() {
        return color(R.color.leeloo_dark_toolbar_text);
    }

    @Override
    public int getSpinnerHintColor() {
        return color(R.color.leeloo_dark_toolbar_secondary_text);
    }

    @Override
    public int getAccentColor() {
        return color(R.color.leeloo_dark_toolbar_accent);
    }

    @Override
    public int getMenuColor() {
        // Passes the parent's menu color through, unlike the other colors in this class.
        return super.getMenuColor();
    }

    @Override
    public int getHomeIconColor() {
        return color(R.color.leeloo_dark_toolbar_icon);
    }

    @Override
    public int getMenuIconColor(boolean isEnabled) {
        // Disabled menu icons take the secondary text color instead of the icon color.
        return isEnabled ? color(R.color.leeloo_dark_toolbar_icon) : color(R.color.leeloo_dark_toolbar_secondary_text);
    }

    @Override
    public int getSearchTextColor() {
        return color(R.color.leeloo_dark_toolbar_text);
    }

    @Override
    public int getSearchHintColor() {
        return color(R.color.leeloo_dark_toolbar_secondary_text);
    }

    @Override
    public int getCloseIconColor() {
        return color(R.color.leeloo_dark_toolbar_icon);
    }

    @Override
    public int getBackIconColor() {
        return color(R.color.leeloo_dark_toolbar_icon);
    }

    @Override
    public int getSearchBackgroundColor() {
        return color(R.color.leeloo_dark_toolbar_search_background);
    }

    @Override
    public int getSearchTintColor() {
        // Reads the accent resource directly, not getAccentColor, so a subclass that overrides
        // that getter does not change the search tint.
        return color(R.color.leeloo_dark_toolbar_accent);
    }

    @Override
    public int getRippleColor() {
        return color(R.color.leeloo_dark_toolbar_ripple);
    }

    @Override
    public int getNavigationIconColor() {
        return color(R.color.leeloo_dark_toolbar_icon);
    }
}
