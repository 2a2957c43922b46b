/*
 * Builds configuration commands that all share the one Android Context given at construction.
 * Loading, whether of all types or of a chosen list, goes through ReadConfigurationGroup. Saving
 * goes through SaveConfigurationGroup with the caller's list of type and raw configuration pairs.
 * Each call returns a new command object and runs nothing itself, so the caller decides when and
 * where to execute it.
 */
package ru.pelraro.config.command;

import android.content.Context;
import android.util.Pair;

import java.util.List;

import ru.pelraro.config.ReadConfigurationGroup;
import ru.pelraro.config.SaveConfigurationGroup;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.mailbox.cmd.Command;

public class ConfigCommandFactoryImpl implements ConfigCommandFactoryExtended {

    /**
     * Handed to every command this factory creates, and held for as long as the factory lives.
     */
    private Context context;

    public ConfigCommandFactoryImpl(Context context) {
        this.context = context;
    }

    /**
     * Uses the reader constructor with no type list, unlike createLoadTypesCommand.
     */
    @Override
    public Command createLoadAllCommand() {
        return new ReadConfigurationGroup(context);
    }

    @Override
    public Command createSaveCommand(List<Pair<ConfigurationType, DTORawConfiguration>> configurations) {
        return new SaveConfigurationGroup(context, configurations);
    }

    /**
     * Reads only the listed types, through the same group class as createLoadAllCommand.
     */
    @Override
    public Command createLoadTypesCommand(List<ConfigurationType> types) {
        return new ReadConfigurationGroup(context, types);
    }


}
