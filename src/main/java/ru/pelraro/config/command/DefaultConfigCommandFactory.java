/*
 * Supplies the load-all command as a ConfigurationLoadCommandGroup for the stored Context. It is a
 * different command class from the ReadConfigurationGroup that ConfigCommandFactoryImpl returns
 * for the same method.
 */
package ru.pelraro.config.command;

import android.content.Context;

import ru.pelraro.config.ConfigurationLoadCommandGroup;
import ru.pelraro.mailbox.cmd.Command;

public class DefaultConfigCommandFactory implements ConfigCommandFactory {

    private Context context;

    public DefaultConfigCommandFactory(Context context) {
        this.context = context;
    }

    @Override
    public Command createLoadAllCommand() {
        return new ConfigurationLoadCommandGroup(context);
    }
}
