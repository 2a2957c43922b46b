/*
 * Fetches the address book of the login in the params. It builds one Contact per entry of the
 * answer's body contacts array, in the server's order, and ties each contact to that login.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Loads the account's address book from the server: each contact's id, address and names.
 */
@UrlPath(pathSegments = {"api", "v1", "contacts"})
@LogConfig(logLevel = Level.D, logTag = "LoadContactsCommand")
public class LoadContactsCommand extends GetServerRequest<AccountParams, List<Contact>> {

    public LoadContactsCommand(Context context, AccountParams params) {
        super(context, params);
    }

    @Override
    protected List<Contact> onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONArray contacts = new JSONObject(response.getRespString()).getJSONObject("body").getJSONArray("contacts");
            List<Contact> result = new ArrayList<>();
            for (int i = 0; i < contacts.length(); i++) {
                JSONObject json = contacts.getJSONObject(i);
                // email is required, so an entry without it fails the whole load with a
                // PostExecuteException. First name, last name and id are optional and become empty
                // strings when absent. The argument order is login, email, first name, last name,
                // id.
                result.add(new Contact(getParams().getLogin(), json.getString("email"), json.optString("first_name"),
                        json.optString("last_name"), json.optString("id")));
            }
            return result;
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }
}
