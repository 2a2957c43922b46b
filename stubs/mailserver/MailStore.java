// Stand-in for the data of the app's mail servers: the accounts, folders, letters, cloud files and
// sign-in sessions that MailServer keeps in memory, loaded from one data file (mailserver.json).
package mailserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MailStore {

    static final long INBOX = 0L;
    static final long DRAFTS = 500001L;
    static final long SENT = 500000L;
    static final long TRASH = 500002L;
    static final long OUTBOX = 500014L;

    private static final Pattern ADDRESS = Pattern.compile("[^\\s<>,;\"]+@[^\\s<>,;\"]+");

    static final class Attach {
        String id;
        String name;
        String contentType;
        byte[] content;
    }

    static final class Letter {
        String id;
        String thread;
        long folder;
        long date;
        String from = "";
        String to = "";
        String cc = "";
        String bcc = "";
        String replyTo = "";
        String subject = "";
        String bodyText = "";
        String bodyHtml = "";
        String bodyAmp = "";
        String category;
        // The sender's DKIM check as the app's MailMessageContent.Dkim names it (FAIL, PASS, ...); null for none.
        String dkim;
        boolean unread;
        boolean flagged;
        boolean replied;
        boolean forwarded;
        boolean newsletter;
        boolean canUnsubscribe;
        // The date its reader is reminded of it (messages/snooze), 0 for none.
        long snoozeDate;
        JSONArray paymentsMeta;
        JSONArray smartReplies;
        JSONObject metaTaxi;
        // The shop's order the letter tells of (delivery_date in seconds, url, shop_url, items); null for none.
        JSONObject order;
        List<Attach> attachments = new ArrayList<>();

        String threadKey() {
            return thread != null ? thread : id;
        }

        boolean matches(String text) {
            String needle = text.toLowerCase();
            return (subject + "\n" + from + "\n" + to + "\n" + cc + "\n" + bodyText + "\n" + bodyHtml)
                    .toLowerCase().contains(needle);
        }

        Letter copy(String newId, long newFolder) {
            Letter letter = new Letter();
            letter.id = newId;
            letter.thread = thread;
            letter.folder = newFolder;
            letter.date = date;
            letter.from = from;
            letter.to = to;
            letter.cc = cc;
            letter.replyTo = replyTo;
            letter.subject = subject;
            letter.bodyText = bodyText;
            letter.bodyHtml = bodyHtml;
            letter.paymentsMeta = paymentsMeta;
            letter.metaTaxi = metaTaxi;
            letter.attachments = new ArrayList<>(attachments);
            return letter;
        }
    }

    static final class Folder {
        long id;
        String name;
        String password;
        boolean system;
        long parent = -1L;
    }

    static final class Account {
        String login;
        String password;
        String firstName;
        String lastName;
        String forward;
        boolean metathreads;
        boolean needPassChange;
        JSONArray aliases;
        JSONArray phones;
        JSONArray extraEmails;
        /** The mail filters (id, from, folder, read) and the address book (id, email, first_name, last_name) of the data file. */
        JSONArray filters;
        JSONArray contacts;
        final Map<Long, Folder> folders = new LinkedHashMap<>();
        final List<Letter> letters = new ArrayList<>();
        long lastModified;
        byte[] avatar;
        String avatarType;
        /** Files uploaded for letters not sent yet (messages/attach/upload). */
        final List<Attach> uploads = new ArrayList<>();
        /** The files of the account's cloud folder by name, and the bytes it has room for (cloud_quota; none without). */
        Map<String, byte[]> cloud = new LinkedHashMap<>();
        long cloudQuota;

        Letter letter(String id) {
            for (Letter letter : letters) {
                if (letter.id.equals(id)) {
                    return letter;
                }
            }
            return null;
        }

        List<Letter> inFolder(long folderId) {
            List<Letter> result = new ArrayList<>();
            for (Letter letter : letters) {
                if (letter.folder == folderId) {
                    result.add(letter);
                }
            }
            result.sort(NEWEST_FIRST);
            return result;
        }

        Attach attach(String id) {
            for (Letter letter : letters) {
                for (Attach attach : letter.attachments) {
                    if (attach.id.equals(id)) {
                        return attach;
                    }
                }
            }
            for (Attach attach : uploads) {
                if (attach.id.equals(id)) {
                    return attach;
                }
            }
            return null;
        }

        /** Every change moves the account's last_modified mark on, at least by one second. */
        void changed() {
            lastModified = Math.max(System.currentTimeMillis() / 1000L, lastModified + 1);
        }
    }

    /** A signed-in session: its token (the Mpop cookie), its account and the locked folders it opened. */
    static final class Session {
        final String token = UUID.randomUUID().toString();
        final String login;
        final Set<Long> openFolders = new HashSet<>();

        Session(String login) {
            this.login = login;
        }
    }

    static final Comparator<Letter> NEWEST_FIRST = (a, b) -> Long.compare(b.date, a.date);

    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Sessions in the order they were opened; the last is the newest. */
    final Map<String, Session> sessions = new LinkedHashMap<>();
    /** OAuth codes handed out for a signed-in login, redeemed once. */
    final Map<String, String> codes = new LinkedHashMap<>();
    final JSONObject vk;
    /** The com.vk users: vk, then those of vk_users; "login" names the mail account a user is bound to. */
    final List<JSONObject> vkUsers = new ArrayList<>();
    private final JSONArray mSystemFolders;
    final double paymentFeePercent;
    /** The home-screen widget's informers: "currency" (the rates) and "weather", answered as they are. */
    final JSONObject informers;
    /** The bonus programme's bonuses by login, in the form its list request answers them. */
    final JSONObject bonuses;
    private int mNextId = 1;

    MailStore(JSONObject data) throws JSONException {
        vk = data.getJSONObject("vk");
        vkUsers.add(vk);
        for (int i = 0; data.has("vk_users") && i < data.getJSONArray("vk_users").length(); i++) {
            vkUsers.add(data.getJSONArray("vk_users").getJSONObject(i));
        }
        paymentFeePercent = data.getDouble("payment_fee_percent");
        informers = data.getJSONObject("informers");
        bonuses = data.getJSONObject("bonuses");
        JSONArray systemFolders = data.getJSONArray("system_folders");
        mSystemFolders = systemFolders;
        JSONArray jsonAccounts = data.getJSONArray("accounts");
        for (int i = 0; i < jsonAccounts.length(); i++) {
            JSONObject json = jsonAccounts.getJSONObject(i);
            Account account = new Account();
            account.login = json.getString("login");
            account.password = json.getString("password");
            account.firstName = json.optString("first_name");
            account.lastName = json.optString("last_name");
            account.forward = json.isNull("forward") ? null : json.getString("forward");
            account.metathreads = json.optBoolean("metathreads");
            account.needPassChange = json.optBoolean("need_pass_change");
            account.aliases = json.getJSONArray("aliases");
            account.phones = json.getJSONArray("phones");
            account.extraEmails = json.getJSONArray("extra_emails");
            account.filters = json.optJSONArray("filters") == null ? new JSONArray() : json.getJSONArray("filters");
            account.contacts = json.optJSONArray("contacts") == null ? new JSONArray() : json.getJSONArray("contacts");
            account.cloudQuota = json.optLong("cloud_quota");
            addFolders(account, systemFolders, true);
            addFolders(account, json.getJSONArray("folders"), false);
            JSONArray letters = json.getJSONArray("letters");
            for (int j = 0; j < letters.length(); j++) {
                account.letters.add(readLetter(letters.getJSONObject(j)));
            }
            account.changed();
            accounts.put(account.login, account);
        }
    }

    private static void addFolders(Account account, JSONArray folders, boolean system) throws JSONException {
        for (int i = 0; i < folders.length(); i++) {
            JSONObject json = folders.getJSONObject(i);
            Folder folder = new Folder();
            folder.id = json.getLong("id");
            folder.name = json.getString("name");
            folder.password = json.optString("password", null);
            folder.parent = json.optLong("parent", -1L);
            folder.system = system;
            account.folders.put(folder.id, folder);
        }
    }

    private static Letter readLetter(JSONObject json) throws JSONException {
        Letter letter = new Letter();
        letter.id = json.getString("id");
        letter.thread = json.optString("thread", null);
        letter.folder = json.getLong("folder");
        letter.date = json.getLong("date");
        letter.from = json.optString("from");
        letter.to = json.optString("to");
        letter.cc = json.optString("cc");
        letter.subject = json.optString("subject");
        letter.bodyText = json.optString("body_text");
        letter.bodyHtml = json.optString("body_html");
        letter.bodyAmp = json.optString("body_amp");
        letter.category = json.optString("category", null);
        letter.dkim = json.optString("dkim", null);
        letter.unread = json.optBoolean("unread");
        letter.flagged = json.optBoolean("flagged");
        letter.newsletter = json.optBoolean("newsletter");
        letter.canUnsubscribe = json.optBoolean("can_unsubscribe");
        letter.paymentsMeta = json.optJSONArray("payments_meta");
        letter.smartReplies = json.optJSONArray("smart_replies");
        letter.metaTaxi = json.optJSONObject("meta_taxi");
        letter.order = json.optJSONObject("order");
        JSONArray attachments = json.optJSONArray("attachments");
        for (int i = 0; attachments != null && i < attachments.length(); i++) {
            JSONObject jsonAttach = attachments.getJSONObject(i);
            Attach attach = new Attach();
            attach.id = jsonAttach.getString("id");
            attach.name = jsonAttach.getString("name");
            attach.contentType = jsonAttach.getString("content_type");
            attach.content = jsonAttach.has("content_base64")
                    ? Base64.getDecoder().decode(jsonAttach.getString("content_base64"))
                    : jsonAttach.getString("content").getBytes(StandardCharsets.UTF_8);
            letter.attachments.add(attach);
        }
        return letter;
    }

    /** The com.vk user whose field has the value; null for none. */
    JSONObject vkUser(String field, String value) {
        for (JSONObject user : vkUsers) {
            if (value != null && value.equals(user.optString(field, null))) {
                return user;
            }
        }
        return null;
    }

    /** A new account with the system folders and no letters (a sign-up). */
    Account addAccount(String login, String password, String firstName, String lastName) throws JSONException {
        Account account = new Account();
        account.login = login;
        account.password = password;
        account.firstName = firstName;
        account.lastName = lastName;
        account.aliases = new JSONArray();
        account.phones = new JSONArray();
        account.extraEmails = new JSONArray();
        addFolders(account, mSystemFolders, true);
        account.changed();
        accounts.put(login, account);
        return account;
    }

    synchronized String nextId() {
        return "n" + mNextId++;
    }

    Account accountOf(String address) {
        for (Account account : accounts.values()) {
            if (account.login.equalsIgnoreCase(address)) {
                return account;
            }
            for (int i = 0; i < account.aliases.length(); i++) {
                if (account.aliases.optString(i).equalsIgnoreCase(address)) {
                    return account;
                }
            }
        }
        return null;
    }

    static List<String> addresses(String... fields) {
        List<String> result = new ArrayList<>();
        for (String field : fields) {
            Matcher matcher = ADDRESS.matcher(field == null ? "" : field);
            while (matcher.find()) {
                result.add(matcher.group());
            }
        }
        return result;
    }

    Session signIn(String login, String password) {
        Account account = login == null ? null : accounts.get(login);
        if (account == null || !account.password.equals(password)) {
            return null;
        }
        return openSession(login);
    }

    Session openSession(String login) {
        Session session = new Session(login);
        sessions.put(session.token, session);
        return session;
    }

    /**
     * The session a request runs in: the one its Mpop cookie names; else, as the app's own requests
     * carry no cookie, the newest session of the login it names as email (of any login without one).
     */
    Session sessionFor(String cookieToken, String email) {
        if (cookieToken != null) {
            return sessions.get(cookieToken);
        }
        List<Session> newestFirst = new ArrayList<>(sessions.values());
        for (int i = newestFirst.size() - 1; i >= 0; i--) {
            Session session = newestFirst.get(i);
            if (email == null || session.login.equalsIgnoreCase(email)) {
                return session;
            }
        }
        return null;
    }

    /** Scheduled letters whose time came are sent: moved from the Outbox to Sent and delivered. */
    void releaseDue() {
        long now = System.currentTimeMillis() / 1000L;
        for (Account account : accounts.values()) {
            for (Letter letter : account.inFolder(OUTBOX)) {
                if (letter.date <= now) {
                    letter.folder = SENT;
                    account.changed();
                    deliver(letter);
                }
            }
        }
    }

    /** A copy of the letter goes, unread, to the Inbox of each recipient that is an account here. */
    void deliver(Letter letter) {
        for (String address : addresses(letter.to, letter.cc, letter.bcc)) {
            Account recipient = accountOf(address);
            if (recipient != null) {
                Letter copy = letter.copy(nextId(), INBOX);
                copy.unread = true;
                recipient.letters.add(copy);
                recipient.changed();
            }
        }
    }
}
