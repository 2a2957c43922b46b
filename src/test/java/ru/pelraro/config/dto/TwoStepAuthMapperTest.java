/*
 * Checks how the two-step auth mapper reads the login button position.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import java.util.NoSuchElementException;

import org.junit.Test;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.AppSettings;

public class TwoStepAuthMapperTest {

    /**
     * Maps enabled settings with the given position, passing false as the mapper's second
     * argument.
     */
    private static Configuration.TwoStepAuth map(String position) {
        return new TwoStepAuthMapper().map(Settings.of(AppSettings.Config.Authorization.TwoStepAuthSettings.class,
                "isEnabled", true, "getLoginButtonPosition", position, "getDefaultDomain", "example.org"), false);
    }

    @Test
    public void buttonPositionIgnoresCase() {
        assertEquals(Configuration.TwoStepAuth.LoginButtonPosition.BOTTOM, map("Bottom").getLoginButtonPosition());
    }

    /**
     * An unknown position gets no default, and mapping it throws NoSuchElementException.
     */
    @Test(expected = NoSuchElementException.class)
    public void unknownButtonPositionThrows() {
        map("middle");
    }
}
