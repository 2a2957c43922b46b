/*
 * Maps each Configuration.PlateLocation ordinal to a case number for switches: MAIL_READ gives 1,
 * INSIDE_THREAD gives 2, and any other location keeps the array default 0.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

import ru.pelraro.config.Configuration;

public final class ConfigPlateLocationSwitchMap {
    public static final int[] $SwitchMap$ru$mail$config$Configuration$PlateLocation;

    static {
        int[] mapping = new int[Configuration.PlateLocation.values().length];
        $SwitchMap$ru$mail$config$Configuration$PlateLocation = mapping;
        mapping[Configuration.PlateLocation.MAIL_READ.ordinal()] = 1;
        mapping[Configuration.PlateLocation.INSIDE_THREAD.ordinal()] = 2;
    }
}
