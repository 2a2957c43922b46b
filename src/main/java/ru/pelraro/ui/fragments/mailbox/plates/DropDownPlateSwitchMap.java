/*
 * Holds two lookup tables indexed by DropDownPlate.Direction ordinal with identical contents: each
 * gives EXPAND 1, COLLAPSE 2, and any other direction 0.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

public final class DropDownPlateSwitchMap {
    public static final int[] $SwitchMap$ru$mail$ui$fragments$mailbox$plates$DropDownPlate$Action;
    public static final int[] $SwitchMap$ru$mail$ui$fragments$mailbox$plates$DropDownPlate$Action$;

    static {
        // The array is sized by values().length and filled through ordinal(), so the table follows
        // the enum's order at the moment this class is first initialized.
        int[] mapping = new int[DropDownPlate.Direction.values().length];
        $SwitchMap$ru$mail$ui$fragments$mailbox$plates$DropDownPlate$Action = mapping;
        mapping[DropDownPlate.Direction.EXPAND.ordinal()] = 1;
        mapping[DropDownPlate.Direction.COLLAPSE.ordinal()] = 2;
        int[] secondMapping = new int[DropDownPlate.Direction.values().length];
        $SwitchMap$ru$mail$ui$fragments$mailbox$plates$DropDownPlate$Action$ = secondMapping;
        secondMapping[DropDownPlate.Direction.EXPAND.ordinal()] = 1;
        secondMapping[DropDownPlate.Direction.COLLAPSE.ordinal()] = 2;
    }
}
