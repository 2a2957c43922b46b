/*
 * Checks the suggestion for writing to one's own address. Its name comes from the address, it
 * outranks everything, and its email visibility can be switched.
 */
package ru.pelraro.logic.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EmailToMyselfSuggestionTest {

    @Test
    public void namedByLocalPartAndRankedFirst() {
        // The display name is the part before "@" ("me.self"), and the priority is
        // Integer.MAX_VALUE, so no other suggestion can rank above it.
        EmailToMyselfSuggestion suggestion = new EmailToMyselfSuggestion("me.self@example.org");

        assertEquals("me.self", suggestion.getDisplayName());
        assertEquals(Integer.MAX_VALUE, suggestion.getPriority());
        assertFalse(suggestion.isEmailVisible());
        suggestion.setEmailVisible(true);
        assertTrue(suggestion.isEmailVisible());
    }

    /**
     * With no "@" in the address, getDisplayName throws StringIndexOutOfBoundsException rather
     * than returning a name.
     */
    @Test(expected = StringIndexOutOfBoundsException.class)
    public void addressWithoutAtSignHasNoName() {
        new EmailToMyselfSuggestion("nobody").getDisplayName();
    }
}
