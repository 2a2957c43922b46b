package ru.pelraro.ui.fragments.mailbox.plates;

/**
 * Both tables give EXPAND 1 and COLLAPSE 2, so either yields the same case numbers.
 */
public final class DropDownPlateSwitchMap {
    public static final int[] $SwitchMap$ru$mail$ui$fragments$mailbox$plates$DropDownPlate$Action;
    public static final int[] $SwitchMap$ru$mail$ui$fragments$mailbox$plates$DropDownPlate$Action$;

    static {
        int[] mapping = new int[DropDownPlate.Action.values().length];
        $SwitchMap$ru$mail$ui$fragments$mailbox$plates$DropDownPlate$Action = mapping;
        mapping[DropDownPlate.Action.EXPAND.ordinal()] = 1;
        mapping[DropDownPlate.Action.COLLAPSE.ordinal()] = 2;
        // Each array is sized from values(), so a new Action constant reads 0 in both.
        int[] secondMapping = new int[DropDownPlate.Action.values().length];
        $SwitchMap$ru$mail$ui$fragments$mailbox$plates$DropDownPlate$Action$ = secondMapping;
        secondMapping[DropDownPlate.Action.EXPAND.ordinal()] = 1;
        secondMapping[DropDownPlate.Action.COLLAPSE.ordinal()] = 2;
    }
}
