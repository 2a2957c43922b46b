/*
 * Fetches the folder list for the login of a mailbox context and turns it into MailBoxFolder
 * objects. MailServerCommand parses the answer into a JSONObject and hands it to parseResponse.
 * parseResponse reads the body's folders array, runs MailBoxFolderParser over it, and checks the
 * result with FolderListValidator. A list with no folder of id 0, an empty list included, is
 * logged and fails the command with a PostExecuteException. A missing or mistyped body or folders
 * key fails the command the same way.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.parser.MailBoxFolderParser;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.util.AppContextHolder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Loads the account's folder list; a list without the incoming folder fails the command.
 */
@UrlPath(pathSegments = {"api", "v1", "folders"})
@LogConfig(logTag = "FolderCommand", logLevel = Level.D)
public class FolderCommand extends MailServerCommand<AccountParams, List<MailBoxFolder>> {
    private static final Log log = Log.getLog(FolderCommand.class);

    // The params carry only the login taken from the mailbox context, and the parser is later
    // given that same login.
    public FolderCommand(Context context, MailboxContext mailboxContext) {
        super(context, new AccountParams(ContentHelper.getLogin(mailboxContext)));
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected List<MailBoxFolder> parseResponse(JSONObject jsonObject) throws NetworkCommand.PostExecuteException {
        try {
            JSONArray jsonFolders = jsonObject.getJSONObject("body").getJSONArray("folders");
            List<MailBoxFolder> folders = new MailBoxFolderParser(new AppContextHolder(getContext()),
                    getParams().getLogin()).parse(jsonFolders);
            FolderListValidator validator = new FolderListValidator(folders);
            if (!validator.isValid()) {
                log.e(validator.getErrorMessage());
                throw new NetworkCommand.PostExecuteException(validator.getErrorMessage());
            }
            return folders;
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }
}
