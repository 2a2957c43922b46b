package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.ThreadsEnabledEvaluator;

@RunWith(RobolectricTestRunner.class)
public class ThreadPreferenceActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void accountValueWinsOverTheScreenSwitch() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("prefs_key_threads", false)
                .putBoolean("prefs_key_threads_a@x.ru", true).commit();
        ThreadsEnabledEvaluator evaluator = new ThreadsEnabledEvaluator(context);

        assertEquals("true", evaluator.evaluate(new MailboxProfile("a@x.ru")));
        assertEquals("false", evaluator.evaluate(new MailboxProfile("b@x.ru")));
        assertEquals("false", evaluator.evaluate(null));
        assertTrue(evaluator.isProfileMissing());
    }
}
