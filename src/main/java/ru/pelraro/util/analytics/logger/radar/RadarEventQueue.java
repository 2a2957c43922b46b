/*
 * Buffers radar events in memory until flush, which hands a copy to the store's write command and
 * empties the buffer. Both methods are synchronized on the queue.
 */
package ru.pelraro.util.analytics.logger.radar;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mailbox.cmd.ExecutorProvider;

public class RadarEventQueue {

    private List<RadarEvent> events = new ArrayList<>();

    private RadarStoreGateway store;

    private ExecutorProvider executor;

    public RadarEventQueue(RadarStoreGateway store, ExecutorProvider executor) {
        this.store = store;
        this.executor = executor;
    }

    private List<RadarEvent> snapshot() {
        return new ArrayList<>(events);
    }

    public synchronized void addEvent(RadarEvent event) {
        events.add(event);
    }

    public synchronized void flush() {
        // A copy is taken so that the collection owned by the write command is unaffected by the
        // clear below or by later additions.
        List<RadarEvent> radarEvents = snapshot();
        if (radarEvents.isEmpty()) {
            return;
        }
        store.createWriteCommand(radarEvents).execute(executor);
        // The buffer is cleared whatever the outcome of the write.
        events.clear();
    }
}
