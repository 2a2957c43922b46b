/*
 * Tests that confirming in MarusiaViewModelImpl fires the close event to observers that are
 * already registered. An observer added afterwards does not get the event replayed.
 */
package ru.pelraro.marusia;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import kotlin.Unit;

public class MarusiaViewModelImplTest {

    @Test
    public void confirmFiresCloseEventOnlyForObserversAlreadyThere() {
        MarusiaViewModelImpl viewModel = new MarusiaViewModelImpl();
        List<String> seen = new ArrayList<>();
        viewModel.getCloseEvent().observe(unit -> { seen.add("early"); return Unit.INSTANCE; });

        viewModel.onConfirmClicked();
        viewModel.getCloseEvent().observe(unit -> { seen.add("late"); return Unit.INSTANCE; });

        assertEquals(List.of("early"), seen);
    }
}
