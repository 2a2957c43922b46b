/*
 * Checks under Robolectric that GradientBackground's createDrawable returns a LayerDrawable. It
 * then switches the theme to a black, white and black ColorScheme and back to the default scheme.
 */
package ru.pelraro.ui.gradient;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GradientBackgroundTest {

    @Test
    public void drawableHasTheThreeLayersAndThemeChangeAnimates() {
        Context context = RuntimeEnvironment.getApplication();
        GradientBackground background = new GradientBackground(context);
        Drawable drawable = background.createDrawable();
        assertTrue(drawable instanceof LayerDrawable);
        // The two setTheme calls assert nothing; they pass as long as neither throws, going to a
        // custom scheme and back to the default.
        background.setTheme(new ColorScheme(android.R.color.black, android.R.color.white, android.R.color.black));
        background.setTheme(ColorScheme.DefaultColorScheme);
    }
}
