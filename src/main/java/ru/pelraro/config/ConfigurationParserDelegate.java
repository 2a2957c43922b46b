package ru.pelraro.config;

import ru.pelraro.mailapp.ParsingConfigErrorListener;
import ru.pelraro.util.log.Log;

/**
 * Error listener for parses that run without analytics at hand: each error is only logged.
 */
public class ConfigurationParserDelegate implements ParsingConfigErrorListener {

    private static final Log log = Log.getLog(ConfigurationParserDelegate.class);

    @Override
    public void sendParsingConfigError(String configName, String parameter, String message) {
        log.e("Config " + configName + " " + parameter + ": " + message);
    }
}
