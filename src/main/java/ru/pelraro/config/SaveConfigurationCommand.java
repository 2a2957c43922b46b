/*
 * A WriteFileCommand gets the path and the JSON text from the constructor and writes the text
 * unchanged, since serialize returns its input.
 */
package ru.pelraro.config;

import java.io.File;
import java.io.IOException;

import ru.pelraro.cache.commands.WriteFileCommand;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.utils.FileSizeFormatter;

/**
 * Writes a configuration's JSON text to its file, creating the directory first.
 */
public class SaveConfigurationCommand extends WriteFileCommand<String> {

    public SaveConfigurationCommand(String json, String path) {
        super(path, json);
    }

    @Override
    protected Boolean onExecute(ExecutorProvider provider) {
        try {
            // If the parent directory cannot be created, no write is tried and the result is
            // false.
            FileSizeFormatter.ensureDirectoryExists(new File(getParams().getPath()).getParentFile());
        } catch (IOException e) {
            return false;
        }
        return super.onExecute(provider);
    }

    @Override
    protected String serialize(String in) {
        return in;
    }
}
