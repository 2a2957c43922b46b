package ru.pelraro.arch.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A state an interactor sets from its worker thread (as InteractorExecutor runs it, on the IO
 * dispatcher) reaches the screens' observers on the main thread, where they may touch views.
 */
@RunWith(RobolectricTestRunner.class)
public class StateHolderMainThreadTest {

    @Test
    public void valueSetOnAWorkerThreadIsObservedOnTheMainThread() throws Exception {
        StateHolder<String> state = new StateHolder<>(true, null);
        List<Thread> observedOn = new ArrayList<>();
        state.observe((StateHolder.Observer<String>) value -> observedOn.add(Thread.currentThread()));

        Thread worker = new Thread(() -> state.setValue("loaded"));
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();

        assertEquals(1, observedOn.size());
        assertSame(Looper.getMainLooper().getThread(), observedOn.get(0));
        assertEquals("loaded", state.getValue());
    }
}
