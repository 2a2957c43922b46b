/*
 * Checks that each UiRole constant, when executed, calls exactly one mass-operations listener
 * method, by running every role in declaration order and comparing the recorded tokens.
 */
package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.pelraro.ui.MassOperationsToolBar;

public class UiRoleTest {

    /**
     * Tokens of the listener methods called, in order, each ending with a semicolon.
     */
    private final StringBuilder calls = new StringBuilder();

    private final MassOperationsToolBar.Listener listener = new MassOperationsToolBar.Listener() {
        public void onMarkReadClick() { calls.append("read;"); }
        public void onSelectAllClick() { calls.append("all;"); }
        public void onCancelClick() { calls.append("cancel;"); }
        public void onEditClick() { calls.append("edit;"); }
        public void onAdditionClick() { calls.append("add;"); }
        public void onSpamClick() { calls.append("spam;"); }
        public void onMoveClick() { calls.append("move;"); }
        public void onDeleteClick() { calls.append("delete;"); }
        public void muteNotifications() { calls.append("mute;"); }
    };

    @Test
    public void eachRoleCallsItsOneListenerMethod() {
        for (UiRole role : UiRole.values()) {
            role.execute(listener);
        }
        // This fixes six roles, in this order, mapped to read, edit, cancel, select all, delete
        // and mute; no role calls spam, move or addition.
        assertEquals("read;edit;cancel;all;delete;mute;", calls.toString());
    }
}
