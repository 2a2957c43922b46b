package ru.pelraro.config;

import android.content.Context;
import android.util.Pair;

import java.util.List;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.util.DirectoryRepository;

/**
 * Saves each configuration's JSON text under its type's file in the configuration directory,
 * where ReadConfigurationGroup reads it back. Pairs without a configuration or text are skipped.
 * The result is TRUE only when every file was written.
 */
public class SaveConfigurationGroup extends CommandGroup2 {

    public SaveConfigurationGroup(Context context, List<Pair<ConfigurationType, DTORawConfiguration>> configurations) {
        DirectoryRepository directories = DirectoryRepository.from(context);
        for (Pair<ConfigurationType, DTORawConfiguration> pair : configurations) {
            if (pair.first != null && pair.second != null && pair.second.getJson() != null) {
                addCommand(new SaveConfigurationCommand(pair.second.getJson(),
                        directories.getConfigurationPath(pair.first.getFileName())));
            }
        }
    }

    private boolean failed;

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        if (!Boolean.TRUE.equals(result)) {
            failed = true;
        }
        return result;
    }

    @Override
    protected void onExecutionComplete() {
        setResult(!failed && !isCancelled());
    }
}
