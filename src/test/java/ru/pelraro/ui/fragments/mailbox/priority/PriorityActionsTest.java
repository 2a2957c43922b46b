/*
 * Checks the two PlateTask kinds that wrap a host, and how PriorityDispatcher treats two
 * applicable tasks. Hosts and tasks write what is done to them into one list, and the assertions
 * compare that list's order.
 */
package ru.pelraro.ui.fragments.mailbox.priority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PriorityActionsTest {

    @Test
    public void tasksAskTheirHostAndKeepTheirPriority() {
        List<String> calls = new ArrayList<>();
        // As the assertions below show, CallbackAction takes its applicability from
        // isCallbackReady and FlagAction takes it from isFlagSet. Each task's priority is its
        // first constructor argument.
        PlateTask callback = new CallbackAction(3, new CallbackAction.CallbackHost() {
            @Override
            public void runCallback() {
                calls.add("callback");
            }

            @Override
            public boolean isCallbackReady() {
                return false;
            }
        });
        PlateTask flag = new FlagAction(5, new FlagAction.FlagHost() {
            @Override
            public void applyFlag() {
                calls.add("flag");
            }

            @Override
            public boolean isFlagSet() {
                return true;
            }
        });

        assertEquals(3, callback.getPriority());
        assertEquals(5, flag.getPriority());
        assertFalse(callback.isApplicable());
        assertTrue(flag.isApplicable());
        callback.apply();
        flag.apply();
        // remove adds nothing to calls for either task, so only the two apply calls appear.
        callback.remove();
        flag.remove();
        assertEquals(List.of("callback", "flag"), calls);
    }

    /** A task standing for a shown plate: applicable, telling what is done to it. */
    private static PlateTask shownPlate(String name, int priority, List<String> calls) {
        return new PlateTask() {
            public boolean isApplicable() { return true; }
            public void apply() { calls.add("apply " + name); }
            public int getPriority() { return priority; }
            public void remove() { calls.add("remove " + name); }
        };
    }

    @Test
    public void twoShownPlatesKeepOnlyTheOneOfTheTopPriority() {
        List<String> calls = new ArrayList<>();

        // Of two applicable tasks, the dispatcher applies the one with priority 1000 and removes
        // the one with 999. The expected list also fixes that the apply comes before the remove.
        PriorityDispatcher.attach(List.of(shownPlate("taxi", 999, calls), shownPlate("receipt", 1000, calls)));

        assertEquals(List.of("apply receipt", "remove taxi"), calls);
    }
}
