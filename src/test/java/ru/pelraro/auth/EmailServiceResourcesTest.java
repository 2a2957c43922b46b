/*
 * Checks how MailServiceResources picks a service from an account address by its domain, falling
 * back to OTHER for an unknown domain, what isMicrosoftDomain answers for two services given a
 * context, and how fromString maps a name to its constant when given null as the second argument.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.auth.EmailServiceResources.MailServiceResources;

@RunWith(RobolectricTestRunner.class)
public class EmailServiceResourcesTest {

    @Test
    public void accountPicksTheFirstServiceOfItsDomain() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(MailServiceResources.OUTLOOK, MailServiceResources.fromAccount("a@outlook.com"));
        assertEquals(MailServiceResources.OTHER, MailServiceResources.fromAccount("a@localhost"));
        assertTrue(MailServiceResources.fromAccount("a@hotmail.com").isMicrosoftDomain(context));
        assertFalse(MailServiceResources.GOOGLE.isMicrosoftDomain(context));
        assertEquals(MailServiceResources.MAILRU, MailServiceResources.fromString("LOGIN_TO_MAILRU_DOMAIN", null));
    }
}
