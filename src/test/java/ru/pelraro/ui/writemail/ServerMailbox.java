package ru.pelraro.ui.writemail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import mailserver.MailServer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the stand-in server holds in a folder of an account, read as the app's list request reads
 * it (m/messages/status); and the account's session ended there.
 */
public final class ServerMailbox {

    public static final long INBOX = 0L;
    public static final long DRAFTS = 500001L;
    public static final long SENT = 500000L;
    public static final long OUTBOX = 500014L;

    private ServerMailbox() {
    }

    public static JSONArray letters(MailServer server, String login, long folder) throws Exception {
        return new JSONObject(get(server, "m/messages/status?email=" + login + "&folder=" + folder
                + "&limit=100&snippet_limit=200")).getJSONObject("body").getJSONArray("messages");
    }

    /** One letter as the read screen's request gets it (messages/message). */
    public static JSONObject letter(MailServer server, String login, String id) throws Exception {
        return new JSONObject(get(server, "messages/message?email=" + login + "&id=" + id)).getJSONObject("body");
    }

    /** The bytes of a file of a letter (messages/attach), as text. */
    public static String attach(MailServer server, String login, String id) throws Exception {
        return get(server, "messages/attach?email=" + login + "&id=" + id);
    }

    /** Ends the account's session on the server (user/logout), as signing out elsewhere does. */
    public static void endSession(MailServer server, String login) throws Exception {
        get(server, "user/logout?email=" + login);
    }

    /** The account's phones as the server keeps them (user/security). */
    public static JSONArray phones(MailServer server, String login) throws Exception {
        return new JSONObject(get(server, "user/security?email=" + login)).getJSONObject("body").getJSONArray("phones");
    }

    /** Moves the letters to the folder on the server (messages/move), as another client of the account does. */
    public static void move(MailServer server, String login, long folder, String... ids) throws Exception {
        get(server, "messages/move?email=" + login + "&folder=" + folder + "&ids="
                + java.net.URLEncoder.encode(new JSONArray(ids).toString(), "UTF-8"));
    }

    private static String get(MailServer server, String request) throws Exception {
        URL url = new URL("http://" + server.address() + "/api/v1/" + request);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }

    /** The letter of that subject in the folder, or null. */
    public static JSONObject find(MailServer server, String login, long folder, String subject) throws Exception {
        JSONArray letters = letters(server, login, folder);
        for (int i = 0; i < letters.length(); i++) {
            if (subject.equals(letters.getJSONObject(i).getString("subject"))) {
                return letters.getJSONObject(i);
            }
        }
        return null;
    }
}
