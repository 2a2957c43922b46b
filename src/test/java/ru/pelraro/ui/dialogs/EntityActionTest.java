/*
 * Checks that a RequestCode made by EntityAction.getCode decodes back into both its action and its
 * entity, and that codes made elsewhere decode to null. It also checks that RequestCode.from maps
 * its own ids back to their codes and maps unknown numbers to UNKNOWN.
 */
package ru.pelraro.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import ru.pelraro.ui.RequestCode;

public class EntityActionTest {

    @Test
    public void requestCodeTellsActionAndEntity() {
        RequestCode code = EntityAction.SPAM.getCode(EntityAction.Entity.THREAD);
        assertEquals(EntityAction.SPAM, EntityAction.from(code));
        assertEquals(EntityAction.Entity.THREAD, EntityAction.getEntity(code));
        assertEquals(EntityAction.Entity.MAIL, EntityAction.getEntity(EntityAction.ARCHIVE.getCode(EntityAction.Entity.MAIL)));
        // READ_MAIL is a request code that getCode did not produce, so from returns null.
        assertNull(EntityAction.from(RequestCode.READ_MAIL));
        assertNull(EntityAction.getEntity(RequestCode.UNKNOWN));
    }

    @Test
    public void requestCodeRoundTripsAndUnknownNumbersFallBack() {
        assertEquals(RequestCode.LOGOUT, RequestCode.from(RequestCode.LOGOUT.id()));
        assertEquals(RequestCode.UNKNOWN, RequestCode.from(0));
        assertEquals(RequestCode.UNKNOWN, RequestCode.from(-5));
        assertEquals(RequestCode.UNKNOWN, RequestCode.from(65535));
    }
}
