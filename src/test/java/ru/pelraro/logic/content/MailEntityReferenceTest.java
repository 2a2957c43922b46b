/*
 * Checks that references differing only in their generated id are equal and hash alike, while a
 * different sort token makes them unequal. Sets and maps keyed by a reference therefore ignore the
 * generated id.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class MailEntityReferenceTest {

    private static MailEntityReference reference(int generatedId, String sortToken) {
        return new MailEntityReference(generatedId, "a@example.com", MailEntityContainerType.FOLDER, "0",
                MailEntityType.MESSAGE, "m1", sortToken);
    }

    @Test
    public void equalityIgnoresTheGeneratedId() {
        assertEquals(reference(1, "t1"), reference(2, "t1"));
        assertEquals(reference(1, "t1").hashCode(), reference(2, "t1").hashCode());
        assertNotEquals(reference(1, "t1"), reference(1, "t2"));
    }
}
