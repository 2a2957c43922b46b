package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.mailbox.cmd.CommandPlaceholder;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the mail server to count the ad report built by the actions sent before it.
 */
@UrlPath(pathSegments = {"api", "v1", "ads", "track"})
@LogConfig(logLevel = Level.D, logTag = "AdComponent")
public class AdComponent extends ServerCommandBase<Void, CommandPlaceholder> {

    public AdComponent(Context context) {
        super(context, null);
    }

    @Override
    protected CommandPlaceholder onPostExecuteRequest(NetworkCommand.Response response) {
        return new CommandPlaceholder();
    }
}
