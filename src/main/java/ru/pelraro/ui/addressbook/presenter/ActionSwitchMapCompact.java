/*
 * A second table from Action ordinal to case number, for use in the presenter package. It numbers
 * the same nine actions from 1 to 9 but moves MORE to the last case.
 */
package ru.pelraro.ui.addressbook.presenter;

import ru.pelraro.ui.addressbook.model.Action;

public final class ActionSwitchMapCompact {
    public static final int[] $SwitchMap$ru$mail$ui$addressbook$model$Action = new int[Action.values().length];

    static {
        // Entries are filled when the class initializes; an Action missing from the list maps to
        // 0, the int array default.
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.WRITE_EMAIL.ordinal()] = 1;
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.VOICE_CALL.ordinal()] = 2;
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.VIDEO_CALL.ordinal()] = 3;
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.TURN_ON_NOTIFICATION.ordinal()] = 4;
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.TURN_OFF_NOTIFICATION.ordinal()] = 5;
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.ADD_FILTER.ordinal()] = 6;
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.FIND_FOR_MESSAGES.ordinal()] = 7;
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.SAVE_CONTACT.ordinal()] = 8;
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.MORE.ordinal()] = 9;
    }
}
