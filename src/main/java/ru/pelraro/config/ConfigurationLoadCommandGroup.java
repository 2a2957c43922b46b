/*
 * Loads the bundled configuration asset through a single file command. Once that command yields a
 * non-null result, the group publishes a bundle holding it under the RB type as its result.
 */
package ru.pelraro.config;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

public class ConfigurationLoadCommandGroup extends CommandGroup2{

    private ConfigurationBundle bundle = new ConfigurationBundle();

    public ConfigurationLoadCommandGroup(Context context) {
        addCommand(new EtalonConfigLoadCommand(context, "configuration.json"));
    }

    /**
     * Only the asset command for the expected file contributes. A null result leaves the group
     * result unset, and the command's own result is returned unchanged.
     */
    @Override
    protected <R> R onExecuteCommand(Command<?,R> command, ExecutorProvider executorProvider) {
        R commandResult = super.onExecuteCommand(command, executorProvider);
        if (command instanceof EtalonConfigLoadCommand && commandResult != null) {
            EtalonConfigLoadCommand configLoadCommand = (EtalonConfigLoadCommand) command;
            if ((configLoadCommand.getParams()).equals("configuration.json")) {
                bundle.addPair(ConfigurationType.RB, ((EtalonConfigLoadCommand) command).getResult());
                setResult(bundle);
            }
        }
        return commandResult;
    }
}
