/*
 * Adds two commands to the load-all factory: one saves a list of configuration type and raw
 * configuration pairs, and one loads only the configuration types it is given.
 */
package ru.pelraro.config.command;

import android.util.Pair;

import java.util.List;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.mailbox.cmd.Command;

public interface ConfigCommandFactoryExtended extends ConfigCommandFactory {

    Command createSaveCommand(List<Pair<ConfigurationType, DTORawConfiguration>> configurations);

    Command createLoadTypesCommand(List<ConfigurationType> types);
}
