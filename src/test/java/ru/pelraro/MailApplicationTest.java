package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.pin.PinValidationService;
import ru.pelraro.systemaddressbook.AccountTypeHolder;
import ru.pelraro.util.LogBufferProvider;
import ru.pelraro.util.MemoryLogHandler;
import ru.pelraro.utils.lifecycle.ActivityLifecycleTracker;

@RunWith(RobolectricTestRunner.class)
public class MailApplicationTest {

    @Test
    public void startRunsTheRegistrySteps() {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        assertEquals("com.my.mail", AccountTypeHolder.getAccountType());
        LogBufferProvider logs = app.getLocator().locate(LogBufferProvider.class);
        assertTrue(logs instanceof MemoryLogHandler);
        assertTrue(logs.getLogs().toString().contains("Logging initiated"));
        app.getLocator().locate(PinValidationService.class);
        assertTrue(app.getLifecycleHandler() instanceof ActivityLifecycleTracker);
    }
}
