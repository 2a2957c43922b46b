/*
 * Covers small parsers. An address string splits into a display name without its quotes and the
 * email inside angle brackets; a bare address gives an empty name. The login normalizer trims,
 * lower-cases and turns null into an empty string.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsedAddressTest {

    @Test
    public void splitsNameAndEmail() {
        ParsedAddress address = new ParsedAddress("\"Ann Lee\" <ann@host.ru>");
        assertEquals("Ann Lee", address.getName());
        assertEquals("ann@host.ru", address.getEmail());
    }

    @Test
    public void bareEmailHasNoName() {
        ParsedAddress address = new ParsedAddress("bob@host.ru");
        assertEquals("", address.getName());
        assertEquals("bob@host.ru", address.getEmail());
    }

    @Test
    public void loginIsMatchedTrimmedAndInLowerCase() {
        assertEquals("ann@host.ru", LoginNormalizer.normalize(" Ann@Host.RU "));
        assertEquals("", LoginNormalizer.normalize(null));
    }

    @Test
    public void actionNameLeadsBackToItsConstant() {
        for (PredefinedMenuAction action : PredefinedMenuAction.values()) {
            // valueOf matches the enum constant's name, so this holds only while every action's
            // name equals its constant's name exactly.
            assertEquals(action, PredefinedMenuAction.valueOf(action.getAction().getName()));
        }
    }
}
