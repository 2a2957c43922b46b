/*
 * Checks the lookup from a skin name to its plate. It ignores letter case, and an unknown name or
 * null gives null instead of throwing.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PayFromLetterPlateTest {

    @Test
    public void skinFindsItsPlateInAnyCase() {
        assertEquals(PayFromLetterPlate.MOS_RU, PayFromLetterPlate.from(PayFromLetterPlate.MOS_RU.getSkin().toUpperCase()));
    }

    @Test
    public void unknownOrMissingSkinHasNoPlate() {
        assertNull(PayFromLetterPlate.from("no_such_skin"));
        assertNull(PayFromLetterPlate.from(null));
    }
}
