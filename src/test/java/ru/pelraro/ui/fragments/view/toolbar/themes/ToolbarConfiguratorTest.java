/*
 * Checks that ToolbarConfigurator paints the toolbar and shadow from the configuration it creates,
 * and that switching the manager to AttachmentsGalleryTheme repaints the toolbar. It also checks
 * that ToolbarBinder's applyTo paints the activity's content root with the background of a
 * ToolbarThemeProvider3 configuration. Each background is read as a ColorDrawable.
 */
package ru.pelraro.ui.fragments.view.toolbar.themes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;

@RunWith(RobolectricTestRunner.class)
public class ToolbarConfiguratorTest {

    @Test
    public void toolbarAndShadowArePaintedFromTheConfiguration() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomToolbar toolbar = new CustomToolbar(activity);
        View shadow = new View(activity);

        // The manager returned by configure also exposes the configuration the asserts compare
        // against.
        ToolbarManager manager = new ToolbarConfigurator().configure(activity, toolbar, shadow);
        ToolbarConfiguration configuration = manager.getToolbarConfiguration();

        assertEquals(configuration.getBackgroundColor(), ((ColorDrawable) toolbar.getBackground()).getColor());
        // The shadow view is painted with the divider colour, not the background colour.
        assertEquals(configuration.getDividerColor(), ((ColorDrawable) shadow.getBackground()).getColor());

        ToolbarConfiguration gallery = new AttachmentsGalleryTheme(activity);
        // A theme set on the manager later is applied straight away to the toolbar's background.
        manager.setTheme(gallery);
        assertEquals(gallery.getBackgroundColor(), ((ColorDrawable) toolbar.getBackground()).getColor());
    }

    @Test
    public void applyToPaintsTheContentRootWithTheProvidersConfiguration() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToolbarConfiguration configuration = new ToolbarThemeProvider3(activity).createConfiguration();

        // The third argument is null and applyTo receives the activity, whose android.R.id.content
        // view is then checked.
        new ToolbarBinder().bind(activity, configuration, null).applyTo(activity);

        View content = activity.findViewById(android.R.id.content);
        assertEquals(configuration.getBackgroundColor(), ((ColorDrawable) content.getBackground()).getColor());
    }
}
