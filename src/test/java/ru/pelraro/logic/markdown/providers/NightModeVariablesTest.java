/*
 * Checks that the night mode variables read the default shared preferences. The user approval flag
 * reads false until it is set, and the settings state returns the stored theme string.
 */
package ru.pelraro.logic.markdown.providers;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.logic.markdown.variable.MarkdownVariable;

@RunWith(RobolectricTestRunner.class)
public class NightModeVariablesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Unwraps a variable into a plain Object through an evaluator that returns the value of
     * whichever type it holds, so assertions can compare booleans and strings directly.
     */
    private static Object value(MarkdownVariable variable) throws Exception {
        return variable.acceptVisitor(new MarkdownVariable.Evaluator<Object>() {
            public Object evaluateBoolean(boolean value) { return value; }
            public Object evaluateInt(int value) { return value; }
            public Object evaluateString(String value) { return value; }
        });
    }

    @Test
    public void userApprovalAndSettingAreReadFromThePreferences() throws Exception {
        DefaultVariableParser parser = new DefaultVariableParser(context);
        assertEquals(false, value(parser.parse("/ui/nightmode/enabled_by_user")));

        // commit writes synchronously, so the names parsed again afterwards see the new values.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("key_pref_dark_theme_user_approved", true)
                .putString("key_pref_dark_theme", "DARK").commit();

        assertEquals(true, value(parser.parse("/ui/nightmode/enabled_by_user")));
        assertEquals("DARK", value(parser.parse("/ui/nightmode/settings/state")));
    }
}
