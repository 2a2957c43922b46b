package ru.pelraro.mailbox.cmd;

import java.util.Map;

/**
 * A command whose run is reported to analytics under an event and parameter name.
 */
public interface LoggableCommand {
    String getLoggerEventName();

    String getLoggerParamName();

    Map<String, String> getParamsForLogger();
}
