/*
 * Checks which task SignalIndicatorBuilder runs for the bandwidth quality held by the shared
 * ConnectionClassManager singleton; the After hook resets that singleton so samples from one test
 * never reach the next.
 */
package ru.pelraro.util.signal_indicator.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;

import org.junit.After;
import org.junit.Test;

import ru.pelraro.util.connection_class.ConnectionType;

public class SignalIndicatorBuilderTest {

    @After
    public void reset() {
        ConnectionClassManager.getInstance().reset();
    }

    private static SignalIndicatorBuilder<String> builder() {
        return new SignalIndicatorBuilder<String>(null)
                .onDefault(() -> "default")
                .onQuality(ConnectionQuality.GOOD, () -> "good");
    }

    @Test
    public void unknownQualityRunsTheDefaultUnlessTheRealConnectionCountsAsPoor() throws Exception {
        assertEquals("default", builder().build().get());
        // With no samples the quality is unknown, and a builder whose only task is tied to POOR
        // returns null; the same builder runs the task and returns quote once the connection is
        // marked REAL_CONNECTION.
        assertNull(new SignalIndicatorBuilder<String>(null).setTask(() -> "quote", ConnectionQuality.POOR).build().get());
        assertEquals("quote", new SignalIndicatorBuilder<String>(null).setTask(() -> "quote", ConnectionQuality.POOR)
                .setConnectionType(ConnectionType.REAL_CONNECTION).build().get());
    }

    @Test
    public void theHighestQualityReachedWins() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten samples of 100,000 bytes over 1000 ms each make the manager rate the bandwidth
            // GOOD.
            ConnectionClassManager.getInstance().addBandwidth(100_000, 1000);
        }
        assertEquals(ConnectionQuality.GOOD, ConnectionClassManager.getInstance().getCurrentBandwidthQuality());
        // GOOD is the level reached, so its task wins over POOR; a builder with only an EXCELLENT
        // task, a level not reached, falls back to the default.
        assertEquals("good", builder().onQuality(ConnectionQuality.POOR, () -> "poor").build().get());
        assertEquals("default", new SignalIndicatorBuilder<String>(null).onDefault(() -> "default")
                .onQuality(ConnectionQuality.EXCELLENT, () -> "excellent").build().get());
    }
}
