/*
 * Maps PlaceOfShowing ordinals to case numbers, READ_MAIL 1 and INSIDE_THREAD 2; any other place
 * stays 0.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

public final class PlaceOfShowingSwitchMap {
    public static final int[] $SwitchMap$ru$mail$ui$fragments$mailbox$plates$PlaceOfShowing;

    static {
        int[] mapping = new int[PlaceOfShowing.values().length];
        $SwitchMap$ru$mail$ui$fragments$mailbox$plates$PlaceOfShowing = mapping;
        mapping[PlaceOfShowing.READ_MAIL.ordinal()] = 1;
        mapping[PlaceOfShowing.INSIDE_THREAD.ordinal()] = 2;
    }
}
