/*
 * Defines a command that, when run, moves the events held by a BufferedEventLogger into a target
 * EventLogger and reports an OK status. The copy runs on the executor named "COMPUTATION", which
 * the provider supplies.
 */
package ru.pelraro.eventlog.replay;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.util.analytics.logger.BufferedEventLogger;

/**
 * Replays the events a buffer held into the logger that takes over from it, off the caller's
 * thread.
 */
public class LogSendTask extends Command<Void, CommandStatus<?>> {

    private final EventLogger target;
    private final BufferedEventLogger buffer;

    public LogSendTask(EventLogger target, BufferedEventLogger buffer) {
        super(null);
        this.target = target;
        this.buffer = buffer;
    }

    /**
     * Reports OK once sendTo returns. Nothing here catches an exception thrown by the buffer or
     * the target.
     */
    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        buffer.sendTo(target);
        return new CommandStatus.OK<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("COMPUTATION");
    }
}
