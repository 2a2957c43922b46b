/*
 * Checks that LifecycleDispatcher passes onCreate, onSaveInstanceState and onDestroy to a listener
 * added with addListener, each once and in call order, even with null Bundles.
 */
package ru.pelraro.lifecycle;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LifecycleDispatcherTest {

    @Test
    public void forwardsEachCallbackToAnAddedListener() {
        final List<String> calls = new ArrayList<>();
        LifecycleDispatcher dispatcher = new LifecycleDispatcher();
        // The listener records each callback's name, so the list shows both that every call
        // arrived and the order it arrived in.
        dispatcher.addListener(new LifecycleListener() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                calls.add("create");
            }

            @Override
            public void onDestroy() {
                calls.add("destroy");
            }

            @Override
            public void onSaveInstanceState(Bundle bundle) {
                calls.add("save");
            }
        });

        dispatcher.onCreate(null);
        dispatcher.onSaveInstanceState(null);
        dispatcher.onDestroy();

        assertEquals(3, calls.size());
        assertEquals("create", calls.get(0));
        assertEquals("save", calls.get(1));
        assertEquals("destroy", calls.get(2));
    }
}
