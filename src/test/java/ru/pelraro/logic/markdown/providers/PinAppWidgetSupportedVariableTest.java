/*
 * Checks that the pin widget variable follows the app widget manager's pin support flag, which the
 * Robolectric shadow sets, and that its path is /pin_app_widget_supported.
 */
package ru.pelraro.logic.markdown.providers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.logic.markdown.variable.MarkdownVariable;

@RunWith(RobolectricTestRunner.class)
public class PinAppWidgetSupportedVariableTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Yields the boolean a variable holds; other types are a format error. */
    private final MarkdownVariable.Evaluator<Boolean> asBoolean = new MarkdownVariable.Evaluator<Boolean>() {
        @Override
        public Boolean evaluateBoolean(boolean value) {
            return value;
        }

        @Override
        public Boolean evaluateInt(int value) {
            throw new AssertionError();
        }

        @Override
        public Boolean evaluateString(String value) {
            throw new AssertionError();
        }
    };

    @Test
    public void followsLauncherSupport() throws Exception {
        // One variable instance serves both checks, so it must read the flag on each resolve
        // rather than keep its first answer.
        PinAppWidgetSupportedVariable variable = new PinAppWidgetSupportedVariable(context);
        shadowOf(AppWidgetManager.getInstance(context)).setRequestPinAppWidgetSupported(true);
        // A null matcher is accepted by resolve here.
        assertEquals(true, variable.resolve(null).acceptVisitor(asBoolean));

        shadowOf(AppWidgetManager.getInstance(context)).setRequestPinAppWidgetSupported(false);
        assertEquals(false, variable.resolve(null).acceptVisitor(asBoolean));
        assertEquals("/pin_app_widget_supported", variable.getPath());
    }
}
