package ru.pelraro.data.cache;

import static org.junit.Assert.assertEquals;

import com.my.mail.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.StringResEntry;

@RunWith(RobolectricTestRunner.class)
public class DynamicResourcesTest {

    @Test
    public void configStringsReplaceBundledOnesOnceConfigModeIsLeft() {
        DynamicResources resources = ((MailApplication) RuntimeEnvironment.getApplication()).getResources();
        String name = resources.getResourceEntryName(R.string.app_name);
        String bundled = resources.getString(R.string.app_name);
        new ResourcesStorage(resources, true).apply(Collections.singletonList(new StringResEntry(name, "Server")));
        assertEquals(bundled, resources.getString(R.string.app_name));
        resources.disableConfigMode();
        assertEquals("Server", resources.getString(R.string.app_name));
        new ResourcesStorage(resources, false).apply(Collections.singletonList(new StringResEntry(name, "Translated")));
        resources.enableDynamicTranslations();
        assertEquals("Translated", resources.getString(R.string.app_name));
    }
}
