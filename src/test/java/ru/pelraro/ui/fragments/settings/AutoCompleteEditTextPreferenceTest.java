/*
 * Checks the settings field for an address. Its edit view suggests entries from the test_urls
 * array, a long press clears it, and closing its dialog keeps the text only on a positive result.
 * The tests reach the edit view through the preference's mEditText field.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.AutoCompleteTextView;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoCompleteEditTextPreferenceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fieldSuggestsTheTestUrlsAfterOneCharacterAndLongPressClearsIt() {
        AutoCompleteEditTextPreference preference = new AutoCompleteEditTextPreference(context);
        AutoCompleteTextView field = (AutoCompleteTextView) preference.mEditText;

        assertEquals(R.id.edit, field.getId());
        // A threshold of 1 makes suggestions appear after a single typed character.
        assertEquals(1, field.getThreshold());
        // The adapter holds one entry per test_urls item, so the expected count follows the
        // resource.
        assertEquals(context.getResources().getStringArray(R.array.test_urls).length, field.getAdapter().getCount());

        field.setText("https://127.0.0.1/");
        // performLongClick returns true only when a listener handled the press, and here the
        // handling also empties the text.
        assertTrue(field.performLongClick());
        assertEquals("", field.getText().toString());
    }

    @Test
    public void onlyThePositiveButtonKeepsTheTypedText() {
        AutoCompleteEditTextPreference preference = new AutoCompleteEditTextPreference(context);
        preference.mEditText.setText("http://127.0.0.1:8080/");
        // getText stays null, because the negative close stores nothing and no value was set
        // before it.
        preference.onDialogClosed(false);
        assertNull(preference.getText());
        preference.onDialogClosed(true);
        assertEquals("http://127.0.0.1:8080/", preference.getText());
    }
}
