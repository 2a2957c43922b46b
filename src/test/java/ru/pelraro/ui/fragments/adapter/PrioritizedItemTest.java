/*
 * Checks how PrioritizedItem orders. Priority 0 sorts first, then higher priorities, and the data
 * breaks ties. Against a plain PositionInfo, only the data counts.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PrioritizedItemTest {

    private static PrioritizedItem<String> item(String data, long priority) {
        // Positions are zero, so only the data and the priority can decide the order.
        return new PrioritizedItem<>(0, 0, data, priority);
    }

    @Test
    public void zeroPriorityFirstThenDescendingThenByData() {
        List<PositionInfo<String>> items = new ArrayList<>(Arrays.asList(
                item("b", 1), item("a", 5), item("z", 0), item("a", 1)));
        Collections.sort(items);
        assertEquals(Arrays.asList("z", "a", "a", "b"),
                Arrays.asList(items.get(0).getData(), items.get(1).getData(), items.get(2).getData(),
                        items.get(3).getData()));
    }

    @Test
    public void withoutPriorityTheDataDecides() {
        // Despite priority 9, a sorts before b because the other item has no priority.
        assertEquals(-1, Integer.signum(item("a", 9).compareTo(new PositionInfo<>(0, 0, "b"))));
    }
}
