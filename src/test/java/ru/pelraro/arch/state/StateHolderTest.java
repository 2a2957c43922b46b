/*
 * Checks without an Android runtime that StateHolder passes each set value to its current
 * observers, replays only the latest value to an observer added later, and passes nothing while no
 * value has been set.
 */
package ru.pelraro.arch.state;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import kotlin.Unit;

public class StateHolderTest {

    @Test
    public void stateHandsLastValueToLateObserver() {
        StateHolder<String> state = new StateHolder<>(true, null);
        List<String> seen = new ArrayList<>();
        state.observe(value -> { seen.add("first:" + value); return Unit.INSTANCE; });

        state.setValue("a");
        state.setValue("b");
        state.observe(value -> { seen.add("late:" + value); return Unit.INSTANCE; });

        // Trace: a and b reach the first observer in order, and the late observer receives b
        // alone.
        assertEquals(List.of("first:a", "first:b", "late:b"), seen);
    }

    @Test
    public void stateWithoutValueHandsNothing() {
        List<String> seen = new ArrayList<>();
        new StateHolder<String>(true, null).observe(value -> { seen.add(value); return Unit.INSTANCE; });
        assertEquals(List.of(), seen);
    }
}
