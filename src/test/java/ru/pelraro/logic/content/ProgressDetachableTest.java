/*
 * Checks that progress updates go only to the target attached at that moment. An update made while
 * detached is dropped, not queued, and after re-attaching only later updates reach the new target.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ProgressDetachableTest {

    /**
     * Adds each update to whatever list getProgressTarget returns when the update is delivered.
     */
    private static class Handler extends ProgressDetachable<List<Integer>, Integer> {
        Handler(List<Integer> target) {
            super(target);
        }

        @Override
        protected void onProgressUpdate(Integer progress) {
            getProgressTarget().add(progress);
        }
    }

    @Test
    public void progressReachesOnlyTheAttachedTarget() {
        List<Integer> first = new ArrayList<>();
        List<Integer> second = new ArrayList<>();
        Handler handler = new Handler(first);
        handler.updateProgress(1);
        handler.onDetach();
        handler.updateProgress(2);
        // isEmpty reports true once the handler has been detached.
        assertTrue(handler.isEmpty());
        handler.onAttach(second);
        handler.updateProgress(3);
        assertEquals(List.of(1), first);
        assertEquals(List.of(3), second);
    }
}
