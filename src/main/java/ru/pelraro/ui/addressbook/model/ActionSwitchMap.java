/*
 * Table from each Action's ordinal to a fixed case number from 1 to 9. Because the table is filled
 * from ordinal() at class initialization, a switch over Action can branch on dense ints that stay
 * right even if the enum's order changes.
 */
package ru.pelraro.ui.addressbook.model;

public final class ActionSwitchMap {
    public static final int[] $SwitchMap$ru$mail$ui$addressbook$model$Action = new int[Action.values().length];

    static {
        // An Action not listed here keeps 0, the int array default; MORE is case 4 here, unlike in
        // the presenter package's table.
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.WRITE_EMAIL.ordinal()] = 1;
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.VOICE_CALL.ordinal()] = 2;
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.VIDEO_CALL.ordinal()] = 3;
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.MORE.ordinal()] = 4;
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.TURN_ON_NOTIFICATION.ordinal()] = 5;
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.TURN_OFF_NOTIFICATION.ordinal()] = 6;
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.ADD_FILTER.ordinal()] = 7;
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.FIND_FOR_MESSAGES.ordinal()] = 8;
        $SwitchMap$ru$mail$ui$addressbook$model$Action[Action.SAVE_CONTACT.ordinal()] = 9;
    }
}
