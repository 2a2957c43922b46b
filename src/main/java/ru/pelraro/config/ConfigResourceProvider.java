/*
 * Forwards each parsing error, with its config name, parameter and message unchanged, to the app's
 * analytics.
 */
package ru.pelraro.config;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.mailapp.ParsingConfigErrorListener;

/**
 * Reports errors met while parsing a configuration to the app's analytics.
 */
public class ConfigResourceProvider implements ParsingConfigErrorListener {

    private final Context context;

    public ConfigResourceProvider(Context context) {
        this.context = context;
    }

    @Override
    public void sendParsingConfigError(String configName, String parameter, String message) {
        // The analytics are looked up from the stored context on every report.
        MailAppDependencies.analytics(context).sendParsingConfigError(configName, parameter, message);
    }
}
