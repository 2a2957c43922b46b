/*
 * Loads a configuration file bundled in the app's assets, taking the asset file name as the
 * command's parameter. Execution runs on the FILE_IO executor, and the text is read, parsed into
 * settings and wrapped together with the raw text. Read and parse failures are logged and turn
 * into a null result rather than an exception.
 */
package ru.pelraro.config;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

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
import ru.pelraro.utils.AssetUtils;

@LogConfig(logLevel = Level.D, logTag = "LoadEtalonConfiguration")
public class EtalonConfigLoadCommand extends Command<String, DTORawConfiguration> {

    private static final Log log = Log.getLog(EtalonConfigLoadCommand.class);

    private final Context context;

    public EtalonConfigLoadCommand(Context context, String fileName) {
        super(fileName);
        this.context = context;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider)
    {
        return executorProvider.getExecutor("FILE_IO");
    }

    /**
     * An empty or unreadable asset yields null without attempting a parse.
     */
    @Override
    protected DTORawConfiguration onExecute(ExecutorProvider executorProvider) {
        String config = readAssetConfiguration();
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        return parseConfiguration(config);
    }

    /**
     * Catches only JSON syntax errors and missing required fields. The parser resolves resources
     * through a provider built from the command's context.
     */
    private DTORawConfiguration parseConfiguration(String config) {
        try {
            JSONObject jsonObject = new JSONObject(config);
            ConfigurationJsonParser parser = new ConfigurationJsonParser(new ConfigResourceProvider(context));
            AppSettings2 appSettings =
                    parser.parseConfiguration(jsonObject);
            return new DTORawConfigurationImpl(appSettings, config);
        } catch (JSONException | RequiredFieldException e) {
            log.e("Unable to parse json configuration from assets", e);
        }
        return null;
    }

    /**
     * Returns null when the asset cannot be read, so onExecute treats it like an empty file.
     */
    private String readAssetConfiguration() {
        try {
            return AssetUtils.readAsset(context, getParams());
        } catch (IOException e) {
            log.e("Unable to read configuration from assets", e);
        }
        return null;
    }
}
