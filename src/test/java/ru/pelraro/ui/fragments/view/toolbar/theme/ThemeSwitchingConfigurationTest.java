/*
 * Checks toolbar configuration values. Turning on the dark flag of a factory-made
 * ToolbarConfiguration changes the background and search icon colours and leaves the primary
 * colour unchanged. The search configuration's spinner icon colour and custom view layout are
 * checked, along with the navigation bar theme's icons and title colour and the dark toolbar
 * theme's state tints.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.ui.fragments.view.toolbar.themes.DarkToolbarTheme;
import ru.pelraro.ui.fragments.view.toolbar.themes.NavigationBarThemeProvider;

@RunWith(RobolectricTestRunner.class)
public class ThemeSwitchingConfigurationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void darkFlagSwitchesThemedValuesOnly() {
        // The light-mode values are captured before the flag flips, so they can be compared
        // afterwards.
        ToolbarConfiguration configuration = new ToolbarConfigurationFactory(context).createConfiguration();
        int lightBackground = configuration.getBackgroundColor();
        int primary = configuration.getPrimaryColor();
        int lightSearchIcon = configuration.getSearchIconColor();

        configuration.setDarkThemeEnabled(true);

        assertNotEquals(lightBackground, configuration.getBackgroundColor());
        // The dark background is expected to match NavigationBaseTheme's background.
        assertEquals(new NavigationBaseTheme(context).getBackgroundColor(), configuration.getBackgroundColor());
        // The primary colour is not themed and must stay the same.
        assertEquals(primary, configuration.getPrimaryColor());
        // The search icon switches to the leeloo_search_toolbar_icon_theme colour.
        assertEquals(ContextCompat.getColor(context, R.color.leeloo_search_toolbar_icon_theme),
                configuration.getSearchIconColor());
        assertNotEquals(lightSearchIcon, configuration.getSearchIconColor());
    }

    @Test
    public void searchConfigurationHasItsOwnIconAndLayout() {
        SearchToolbarConfiguration configuration = new SearchToolbarConfiguration(context);
        assertEquals(ContextCompat.getColor(context, R.color.portal_search_toolbar_icon),
                configuration.getSpinnerIconColor());
        assertEquals(R.layout.portal_toolbar_spinner_custom_view, configuration.getCustomViewLayout());
    }

    @Test
    public void navigationBarHasWhiteIconsAndNoTitleColor() {
        // The cast shows the provider's createTheme is expected to return a NavigationBaseTheme.
        // Its icon tint for false is white and its title colour is 0.
        NavigationBaseTheme theme = (NavigationBaseTheme) new NavigationBarThemeProvider(context).createTheme();
        assertEquals(Color.WHITE, theme.getIconTint(false));
        assertEquals(0, theme.getTitleColor());
    }

    @Test
    public void darkToolbarTintsBothStatesAlike() {
        DarkToolbarTheme theme = new DarkToolbarTheme(context);
        // The dark theme gives both states the same icon tint and uses its action bar colour as
        // its background.
        assertEquals(theme.getIconTintForState(true), theme.getIconTintForState(false));
        assertEquals(theme.getActionBarColor(), theme.getBackgroundColor());
    }
}
