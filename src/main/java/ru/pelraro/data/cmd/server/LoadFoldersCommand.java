/*
 * Fetches the login's folders using TORNADO_MPOP authorization and returns them with folder grants
 * in a FolderContainer. MailServerCommand parses the answer and hands the object to parseResponse,
 * which reads the body's folders array twice. MailBoxFolderParser turns it into folders, and
 * GrantsParser turns it into grants. The folder list must pass FolderListValidator before the
 * grants are parsed.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.parser.GrantsParser;
import ru.pelraro.data.cmd.server.parser.MailBoxFolderParser;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.grants.domain.FolderGrants;
import ru.pelraro.logic.cmd.FolderContainer;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.util.AppContextHolder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Loads the account's folder list with the grants of its shared folders (the folders that name an
 * owner), as the folders loader stores both; a list without the incoming folder fails the command.
 */
@UrlPath(pathSegments = {"api", "v1", "folders"})
@LogConfig(logTag = "LoadFoldersCommand", logLevel = Level.D)
public class LoadFoldersCommand extends MailServerCommand<AccountParams, FolderContainer> {
    private static final Log log = Log.getLog(LoadFoldersCommand.class);

    public LoadFoldersCommand(Context context, AccountParams params) {
        super(context, params);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected FolderContainer parseResponse(JSONObject jsonObject) throws NetworkCommand.PostExecuteException {
        try {
            JSONArray jsonFolders = jsonObject.getJSONObject("body").getJSONArray("folders");
            // The login is read once and passed to both parsers, so the folders and the grants
            // belong to the same login.
            String login = getParams().getLogin();
            List<MailBoxFolder> folders = new MailBoxFolderParser(new AppContextHolder(getContext()), login).parse(jsonFolders);
            FolderListValidator validator = new FolderListValidator(folders);
            if (!validator.isValid()) {
                log.e(validator.getErrorMessage());
                throw new NetworkCommand.PostExecuteException(validator.getErrorMessage());
            }
            // Grants are read from the same raw array, not from the parsed folders. They are
            // parsed only after validation, so a list without folder id 0 never reaches
            // GrantsParser.
            List<FolderGrants> grants = GrantsParser.INSTANCE.parseOwnedItems(jsonFolders, login);
            return new FolderContainer(folders, grants);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }
}
