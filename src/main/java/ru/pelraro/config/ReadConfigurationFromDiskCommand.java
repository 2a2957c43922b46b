/*
 * A command run on the executor named FILE_IO takes a file path as its params and yields the
 * parsed settings paired with the raw text. It reads the whole file as UTF-8, builds a JSONObject
 * and passes that through ConfigurationJsonParser. Read errors, JSON errors and missing required
 * fields are logged and give null.
 */
package ru.pelraro.config;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTORawConfigurationImpl;
import ru.pelraro.mailapp.AppSettings2;
import ru.pelraro.mailapp.RequiredFieldException;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Reads a saved configuration from the file at the path given as params. A missing, empty or
 * unparsable file gives null.
 */
@LogConfig(logLevel = Level.D, logTag = "ReadConfigurationFromDisk")
public class ReadConfigurationFromDiskCommand extends Command<String, DTORawConfiguration> {

    private static final Log log = Log.getLog(ReadConfigurationFromDiskCommand.class);

    private final Context context;

    public ReadConfigurationFromDiskCommand(Context context, String path) {
        super(path);
        this.context = context;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("FILE_IO");
    }

    @Override
    protected DTORawConfiguration onExecute(ExecutorProvider executorProvider) {
        File file = new File(getParams());
        // A missing file gives null without logging, unlike a failed read.
        if (!file.exists()) {
            return null;
        }
        try {
            String config = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // Empty text gives null before parsing, since new JSONObject would throw on it and the
            // failure would be logged.
            if (TextUtils.isEmpty(config)) {
                return null;
            }
            AppSettings2 appSettings = new ConfigurationJsonParser(new ConfigResourceProvider(context))
                    .parseConfiguration(new JSONObject(config));
            // The raw text is kept beside the parsed settings; SaveConfigurationGroup writes
            // exactly this text back to disk.
            return new DTORawConfigurationImpl(appSettings, config);
        } catch (IOException | JSONException | RequiredFieldException e) {
            log.e("Unable to read configuration from " + getParams(), e);
        }
        // Reached only after a logged failure.
        return null;
    }
}
