/*
 * Creates commands that read the stored radar events or append a batch of events to storage.
 */
package ru.pelraro.util.analytics.logger.radar;

import java.util.Collection;

import ru.pelraro.mailbox.cmd.Command;

public interface RadarStoreGateway {

    Command<?, Collection<RadarEvent>> createReadCommand();

    Command<Collection<RadarEvent>, Boolean> createWriteCommand(Collection<RadarEvent> events);
}
