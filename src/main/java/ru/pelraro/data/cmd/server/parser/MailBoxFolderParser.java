package ru.pelraro.data.cmd.server.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.util.AppContextHolder;

/**
 * Reads the "folders" array of a status answer into folders of the account. A folder the app names
 * itself (the incoming folder) gets the app's name, any other the server's.
 */
public class MailBoxFolderParser extends BaseParser<MailBoxFolder> {

    private final AppContextHolder mContextHolder;
    private final String mLogin;

    public MailBoxFolderParser(AppContextHolder contextHolder, String login) {
        mContextHolder = contextHolder;
        mLogin = login;
    }

    public List<MailBoxFolder> parse(JSONArray folders) throws JSONException {
        List<MailBoxFolder> result = new ArrayList<>(folders.length());
        for (int i = 0; i < folders.length(); i++) {
            result.add(parse(folders.getJSONObject(i)));
        }
        return result;
    }

    @Override
    public MailBoxFolder parse(JSONObject json) throws JSONException {
        MailBoxFolder folder = new MailBoxFolder();
        long id = json.getLong("id");
        folder.setId(id);
        folder.setAccountName(mLogin);
        String ownName = MailBoxFolder.getName(mContextHolder.getContext(), id);
        folder.setName(ownName != null ? ownName : json.getString("name"));
        folder.setMessagesCount(json.optInt("messages_total"));
        folder.setUnreadCount(json.optInt("messages_unread"));
        // A top-level folder has no parent; -1 is what the folder tree reads as none.
        folder.setParentId(json.optLong("parent", -1L));
        folder.setAccessRestricted(json.optBoolean("security"));
        folder.setSystem(json.optBoolean("system"));
        folder.setServerLastModified(json.optLong("last_modified"));
        return folder;
    }
}
