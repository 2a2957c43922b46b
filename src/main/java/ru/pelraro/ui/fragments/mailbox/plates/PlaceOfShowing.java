package ru.pelraro.ui.fragments.mailbox.plates;

import ru.pelraro.config.Configuration;

/**
 * Where a payment plate is shown: in a read mail or inside a thread.
 */
public enum PlaceOfShowing {
    READ_MAIL,
    INSIDE_THREAD;

    /**
     * The configuration's name for this place, by which plates are switched on per place.
     */
    public Configuration.PlateLocation toPlateLocation() {
        return this == READ_MAIL ? Configuration.PlateLocation.MAIL_READ : Configuration.PlateLocation.INSIDE_THREAD;
    }
}
