/*
 * Uploads all stored radar events. The group first runs the store's read command, which also
 * deletes the stored file, so from then on the events exist only within this group. Once the read
 * finishes, the events are grouped by account and one upload command is added for each batch
 * string that RadarSplitter returns. Any failed upload marks the group as failed. At completion
 * the group sets ERROR if there was a failure, otherwise OK, and OK also covers the case where
 * there was nothing to upload.
 */
package ru.pelraro.util.analytics.logger.radar;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "UploadRadarEventsCmd", logLevel = Level.D)
public class UploadRadarEventsGroupCommand extends CommandGroup2 {

    private final static Log log = Log.getLog(UploadRadarEventsGroupCommand.class);

    private final Command<?, Collection<RadarEvent>> readCommand;

    private boolean hadFailure;

    private Context context;

    /**
     * The read command is the only command added up front. Upload commands are added later, once
     * its result is known.
     */
    public UploadRadarEventsGroupCommand(Context context, RadarStoreGateway store) {
        this.context = context;
        readCommand = store.createReadCommand();
        addCommand(readCommand);
    }

    /**
     * The key is the account, which becomes the email parameter. Every batch string for that
     * account gets its own upload command.
     */
    private void addUploadCommands(Map<String, Collection<RadarEvent>> events) {
        for (Map.Entry<String, Collection<RadarEvent>> entry : events.entrySet()) {
            List<String> batches;
            batches = RadarSplitter.split(entry.getValue());
            log.d("Splitting completed! Total batches: " + batches.size());
            for (String logFileData : batches) {
                UploadRadarEventsCommand command = new UploadRadarEventsCommand(context, new UploadRadarEventsCommand.Params(entry.getKey(), logFileData));
                log.d("added command for logs upload, batch symbols count: " + logFileData.length());
                addCommand(command);
            }
        }
    }

    /**
     * Events keep their order within each account, and a null account is a valid HashMap key. For
     * example, accounts a, b, a give {a: [e1, e3], b: [e2]}.
     */
    private Map<String, Collection<RadarEvent>> groupByAccount(Collection<RadarEvent> events) {
        Map<String, Collection<RadarEvent>> result = new HashMap<>();
        for (RadarEvent event : events) {
            Collection<RadarEvent> radarEvents = result.get(event.getAccount());
            if (radarEvents == null) {
                radarEvents = new ArrayList<>();
                result.put(event.getAccount(), radarEvents);
            }
            radarEvents.add(event);
        }
        return result;
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R r = super.onExecuteCommand(command, executorProvider);
        // Compared by identity, so only the command created in the constructor triggers the
        // grouping.
        if (command == readCommand) {
            Collection<RadarEvent> events = readCommand.getResult();
            Map<String, Collection<RadarEvent>> account2Events = groupByAccount(events);
            // An empty result adds no uploads, and the group then completes with OK.
            if (!account2Events.isEmpty()) {
                addUploadCommands(account2Events);
            }
        } else if (command instanceof UploadRadarEventsCommand) {
            // One non-OK upload is enough to make the whole group report ERROR. The other uploads
            // still run.
            if (!NetworkCommand.statusOK(r)) {
                hadFailure = true;
            }
        }
        return r;
    }

    @Override
    protected void onExecutionComplete() {
        if (hadFailure) {
            setResult(new CommandStatus.ERROR<>());
        } else {
            setResult(new CommandStatus.OK<>());
        }
    }
}
