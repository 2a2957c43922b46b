package ru.pelraro.march.internal.work;

/**
 * Lookup tables that turn WorkRequest enum constants into small case numbers for switch
 * statements. Each array is sized to its enum's constant count and indexed by ordinal. The
 * constants listed below get 1, 2, 3 and so on in order, and any other constant keeps 0, which
 * matches no case. The two ExistingWorkRule tables hold the same values.
 */
public final class WorkRequestSwitchMaps {
    /**
     * The array is sized from values() when the class loads, so a constant that is not named below
     * still has a slot, and that slot holds 0.
     */
    public static final int[] $SwitchMap$ru$mail$march$internal$work$WorkRequest$ExistingWorkRule = new int[WorkRequest.ExistingWorkRule.values().length];
    public static final int[] $SwitchMap$ru$mail$march$internal$work$WorkRequest$ExistingWorkRule$;
    public static final int[] $SwitchMap$ru$mail$march$internal$work$WorkRequest$Constraints;

    static {
        // For example, if REPLACE has ordinal 1, element 1 of this table holds 2, and element 0
        // holds 1 for KEEP when KEEP has ordinal 0.
        $SwitchMap$ru$mail$march$internal$work$WorkRequest$ExistingWorkRule[WorkRequest.ExistingWorkRule.KEEP.ordinal()] = 1;
        $SwitchMap$ru$mail$march$internal$work$WorkRequest$ExistingWorkRule[WorkRequest.ExistingWorkRule.REPLACE.ordinal()] = 2;
        // Built and filled the same way as the first table, so a lookup gives the same number in
        // either one.
        $SwitchMap$ru$mail$march$internal$work$WorkRequest$ExistingWorkRule$ = new int[WorkRequest.ExistingWorkRule.values().length];
        $SwitchMap$ru$mail$march$internal$work$WorkRequest$ExistingWorkRule$[WorkRequest.ExistingWorkRule.KEEP.ordinal()] = 1;
        $SwitchMap$ru$mail$march$internal$work$WorkRequest$ExistingWorkRule$[WorkRequest.ExistingWorkRule.REPLACE.ordinal()] = 2;
        // NOT_LOW_STORAGE gets the highest number, 5, and a Constraints constant not named below
        // reads 0.
        $SwitchMap$ru$mail$march$internal$work$WorkRequest$Constraints = new int[WorkRequest.Constraints.values().length];
        $SwitchMap$ru$mail$march$internal$work$WorkRequest$Constraints[WorkRequest.Constraints.NETWORK.ordinal()] = 1;
        $SwitchMap$ru$mail$march$internal$work$WorkRequest$Constraints[WorkRequest.Constraints.NOT_LOW_BATTERY.ordinal()] = 2;
        $SwitchMap$ru$mail$march$internal$work$WorkRequest$Constraints[WorkRequest.Constraints.CHARGING.ordinal()] = 3;
        $SwitchMap$ru$mail$march$internal$work$WorkRequest$Constraints[WorkRequest.Constraints.IDLE.ordinal()] = 4;
        $SwitchMap$ru$mail$march$internal$work$WorkRequest$Constraints[WorkRequest.Constraints.NOT_LOW_STORAGE.ordinal()] = 5;
    }
}
