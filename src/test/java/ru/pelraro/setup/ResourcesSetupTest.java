/*
 * Checks what the resources step does with a configuration whose dynamic translations are off.
 */
package ru.pelraro.setup;

import static org.junit.Assert.assertEquals;

import com.my.mail.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.MailApplication;
import ru.pelraro.config.AnsweringConfiguration;
import ru.pelraro.data.cache.DynamicResources;
import ru.pelraro.data.cache.ResourcesStorage;
import ru.pelraro.logic.content.StringResEntry;

@RunWith(RobolectricTestRunner.class)
public class ResourcesSetupTest {

    /**
     * A configuration loaded with dynamic translations off still applies its strings, and the
     * translations shown before go.
     */
    @Test
    public void configurationWithoutDynamicTranslationsAppliesItsStrings() {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        DynamicResources resources = app.getResources();
        String name = resources.getResourceEntryName(R.string.app_name);
        // Stores a Translated value for app_name and turns translations on, so that text is what
        // the step must replace.
        new ResourcesStorage(resources, false).apply(Collections.singletonList(new StringResEntry(name, "Translated")));
        resources.enableDynamicTranslations();
        // The configuration answers by method name: translations off, a single Server entry for
        // app_name, and LOADED for every other call.
        AnsweringConfiguration.register(app, method -> {
            switch (method.getName()) {
                case "isDynamicTranslationsEnabled":
                    return false;
                case "getStrings":
                    return Collections.singletonList(new StringResEntry(name, "Server"));
                default:
                    return AnsweringConfiguration.LOADED;
            }
        });

        new ResourcesSetup().apply2(app);

        // After the step app_name reads Server, not Translated.
        assertEquals("Server", resources.getString(R.string.app_name));
    }
}
