/*
 * A BatchSmartStatusCommand bound to mail messages, whose only step of its own is reading the
 * items out of the answer body.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * The Tornado transport's message status: the batch request answered with the pages' "messages".
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "status", "smart"})
@LogConfig(logTag = "TornadoMessagesSmartStatusCommand", logLevel = Level.D)
public class TornadoMessagesSmartStatusCommand extends BatchSmartStatusCommand<MailMessage> {

    public TornadoMessagesSmartStatusCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected List<MailMessage> parseItems(JSONObject body) throws JSONException {
        // Parsing is shared with MessagesStatusCommand, which gets the params' login along with
        // the array. A body without messages throws JSONException.
        return MessagesStatusCommand.parseMessages(body.getJSONArray("messages"), getParams().getLogin());
    }
}
