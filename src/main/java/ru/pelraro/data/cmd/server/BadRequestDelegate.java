/*
 * Turns a bad-request reply from the thread status command into a specific status: a folder that
 * does not exist, a folder that is not open, or a generic bad request.
 */
package ru.pelraro.data.cmd.server;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.MailCommandStatus;

class BadRequestDelegate extends MailServerCommand<ThreadStatusCommand.Params, ThreadStatusCommand.Result2>.ResponseHandler {
    final ThreadStatusCommand owner;

    BadRequestDelegate(ThreadStatusCommand command) {
        // Binds this handler as an inner instance of the given command.
        command.super();
        owner = command;
    }

    @Override
    public CommandStatus<?> onBadRequest(JSONObject json) {
        // A reply with no folder entry, or with another error code, falls through to a bad request
        // that keeps the JSON. A folder entry missing "error" or "value" throws and gives a bad
        // request without it.
        if (json != null) {
            try {
                if (json.has("folder")) {
                    JSONObject folder = json.getJSONObject("folder");
                    String error = folder.getString("error");
                    if (error.equals("not_exists")) {
                        return new MailCommandStatus.ERROR_FOLDER_NOT_EXIST(owner.getParams().mFolderId);
                    } else if (error.equals("not_open")) {
                        Long deniedId = folder.getLong("value");
                        return new NetworkCommandStatus.FOLDER_ACCESS_DENIED(deniedId);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return new NetworkCommandStatus.BAD_REQUEST<>(null);
            }

            return new NetworkCommandStatus.BAD_REQUEST<>(json);
        }

        return new NetworkCommandStatus.BAD_REQUEST<>(null);
    }
}
