/*
 * Synchronises the locally stored contacts of one account with an incoming contact list through
 * the contacts ContentProvider. Rows are matched by email. Existing rows are updated, new ones are
 * inserted, and rows whose email is absent from the incoming list are deleted. Phones and socials
 * of every incoming contact are rewritten: old children of updated contacts are deleted first,
 * then all children are inserted again. Operations build up in one shared list that is applied in
 * batches of just over 50 and cleared after each batch. A main-thread invalidation for the current
 * profile's contacts is posted at the end.
 */
package ru.pelraro.logic.sync;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.data.contact.Phone;
import ru.pelraro.data.contact.Social;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MergeContacsLocal", logLevel = Level.D)
public class MergeContacsLocal {

    private static final Log LOG = Log.getLog(MergeContacsLocal.class);

    /**
     * Account name written into every inserted or updated row and used in every account-scoped
     * URI.
     */
    private final String account;
    /**
     * Stored as a Set, so contacts equal under Contact.equals are merged only once.
     */
    private final Set<Contact> contacts;
    private Context context;

    /**
     * The list is copied, so later changes to the caller's list do not affect the merge.
     */
    public MergeContacsLocal(final Context context, final String account,
                        final List<Contact> contacts) {
        this.context = context;
        this.account = account;
        this.contacts = new HashSet<>(contacts);
    }

    private ContentProviderOperation buildInsertOperation(final Contact contact) {
        return ContentProviderOperation.newInsert(Contact.CONTENT_URI)
                .withValue("account", account)
                .withValue("email", contact.getEmail())
                .withValue("display_name", contact.getNick())
                .withValue("name", contact.getName())
                .withValue("lastname", contact.getLastName())
                .withValue("priority", contact.getPriority())
                .withValue("email_words", contact.getEmailWords())
                .withValue("name_words", contact.getNameWords())
                .withValue("gender", contact.getGender())
                .withValue("address", contact.getAddress())
                .withValue("comment", contact.getComment())
                .withValue("birthday", contact.getBirthdayString())
                .withValue("company", contact.getCompany())
                .withValue("job_title", contact.getJobTitle())
                .withValue("boss", contact.getBoss())
                .withValue("labels", contact.getLabelsString())
                .withValue("server_id", contact.getServerId())
                .build();

    }

    /**
     * Targets the account-scoped contacts URI and selects the row by email, so the email is the
     * matching key. A null email would put null into the selection arguments.
     */
    private ContentProviderOperation buildUpdateOperation(final Contact contact) {
        return ContentProviderOperation.newUpdate(Contact.CONTENT_URI.buildUpon().appendPath("account").appendPath(account).build())
                .withSelection("email = ?", new String[]{contact.getEmail()})
                .withValue("account", account)
                .withValue("email", contact.getEmail())
                .withValue("display_name", contact.getNick())
                .withValue("name", contact.getName())
                .withValue("lastname", contact.getLastName())
                .withValue("priority", contact.getPriority())
                .withValue("email_words", contact.getEmailWords())
                .withValue("name_words", contact.getNameWords())
                .withValue("gender", contact.getGender())
                .withValue("address", contact.getAddress())
                .withValue("comment", contact.getComment())
                .withValue("birthday", contact.getBirthdayString())
                .withValue("company", contact.getCompany())
                .withValue("job_title", contact.getJobTitle())
                .withValue("boss", contact.getBoss())
                .withValue("labels", contact.getLabelsString())
                .withValue("server_id", contact.getServerId())
                .build();
    }

    /**
     * Deletes every phone stored for this account and email before the fresh phones are inserted.
     */
    private ContentProviderOperation buildDeletePhonesOperation(final Contact contact) {
        return ContentProviderOperation.newDelete(Contact.CONTENT_URI.buildUpon().appendPath("contact_phones")
                .appendPath(account).appendPath(contact.getEmail()).build())
                .build();
    }

    /**
     * The phone row is keyed by its owning contact's email, so phone.getContact() must be
     * non-null.
     */
    private ContentProviderOperation buildInsertPhoneOperation(final Phone phone) {
        return ContentProviderOperation.newInsert(Contact.CONTENT_URI.buildUpon().appendPath("contact_phones")
                .appendPath(account).appendPath(phone.getContact().getEmail()).build())
                .withValue("type", phone.getType())
                .withValue("phone_number", phone.getPhoneNumber())
                .build();
    }

    private ContentProviderOperation buildDeleteSocialsOperation(final Contact contact) {
        return ContentProviderOperation.newDelete(Contact.CONTENT_URI.buildUpon().appendPath("contact_socials")
                .appendPath(account).appendPath(contact.getEmail()).build())
                .build();
    }

    private ContentProviderOperation buildInsertSocialOperation(final Social social) {
        return ContentProviderOperation.newInsert(Contact.CONTENT_URI.buildUpon().appendPath("contact_socials")
                .appendPath(account).appendPath(social.getContact().getEmail()).build())
                .withValue("social_account", social.getAccount())
                .withValue("social_display_name", social.getDisplayName())
                .withValue("social_type", social.getType())
                .build();
    }

    /**
     * Flushes only once the list holds more than 50 operations. For example, 17 existing contacts
     * add 3 operations each, and the flush happens at 51.
     */
    private void applyBatchIfFull(final ArrayList<ContentProviderOperation> ops) {
        if (ops.size() > 50) {
            applyBatch2(ops);
        }
    }

    /**
     * Walks the cursor again from the first row and queues a delete by row id for each stored
     * email missing from the incoming set. Column 0 is the _id because saveContacts2 queries with
     * the projection _id, email.
     */
    private void addDeleteOperations(final Cursor cursor, final ArrayList<ContentProviderOperation> ops) {
        Set<String> contactsEmails = getContactEmails();
        // remove extra contacts
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            final String email = cursor.getString(cursor.getColumnIndex("email"));
            if (!contactsEmails.contains(email)) {
                ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(Contact.CONTENT_URI, cursor.getLong(0))).build());
                applyBatchIfFull(ops);
            }
        }
        LOG.d("merge delete ops end");
    }

    /**
     * Errors from the provider are only printed, and the finally clause clears the list, so a
     * failed batch is dropped rather than retried. An empty list makes no provider call.
     */
    private void applyBatch2(final ArrayList<ContentProviderOperation> ops) {
        // apply batch
        try {
            if (ops.size() != 0) {
                context.getContentResolver().applyBatch(ContactsProvider.CONTACTS_AUTHORITY, ops);
            }
        } catch (final RemoteException e) {
            e.printStackTrace();
        } catch (final OperationApplicationException e) {
            e.printStackTrace();
        } finally {
            ops.clear();
        }
    }

    private Set<String> getContactEmails() {
        final Set<String> result = new HashSet<>();
        for (final Contact contact : contacts) {
            result.add(contact.getEmail());
        }
        return result;
    }

    /**
     * Returns an empty set for a null cursor, so every incoming contact is then treated as new.
     */
    private Set<String> getExistingEmails(final Cursor cursor) {
        final Set<String> result = new HashSet<>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(cursor.getString(cursor.getColumnIndex("email")));
                cursor.moveToNext();
            }
        }
        return result;
    }

    /**
     * Queues an insert for every phone of every incoming contact, new or existing. This relies on
     * the earlier flush, which has already applied the contact rows and the deletes of old phones.
     */
    private void addPhoneOperations(final ArrayList<ContentProviderOperation> ops) {
        for (final Contact contact : contacts) {
            final List<Phone> phones = contact.getPhones();
            for (final Phone phone : phones) {
                ops.add(buildInsertPhoneOperation(phone));
                applyBatchIfFull(ops);
            }
        }
    }

    private void addSocialOperations(final ArrayList<ContentProviderOperation> ops) {
        for (final Contact contact : contacts) {
            final List<Social> socials = contact.getSocials();
            for (final Social social : socials) {
                ops.add(buildInsertSocialOperation(social));
                applyBatchIfFull(ops);
            }
        }
    }

    /**
     * Steps run in a set order: upsert each contact together with deletes of its children, flush
     * so those are applied, insert phones and socials, delete stale contacts, flush the remainder,
     * then post the UI invalidation. Moving the child inserts before the first flush could let an
     * old-children delete in the same batch remove them.
     */
    private void mergeContacts(final Cursor cursor) {
        LOG.d("merge start");
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        Set<String> existingContacts = getExistingEmails(cursor);
        for (Contact contact : contacts) {
            boolean containsEmail = existingContacts.contains(contact.getEmail());
            if (containsEmail) {
                ops.add(buildUpdateOperation(contact));
                ops.add(buildDeletePhonesOperation(contact));
                ops.add(buildDeleteSocialsOperation(contact));
                applyBatchIfFull(ops);
            } else {
                ops.add(buildInsertOperation(contact));
            }
            // For existing contacts this repeats the check above; for new contacts it is the only
            // check.
            applyBatchIfFull(ops);
        }
        // Only the lookup set is cleared; the cursor is read again later for deletions.
        existingContacts.clear();
        applyBatch2(ops);
        addPhoneOperations(ops);
        addSocialOperations(ops);
        LOG.d("merge add/update operations end");

        addDeleteOperations(cursor, ops);
        applyBatch2(ops);
        LOG.d("merge end");

        // Posted to the main looper so the resource invalidation runs on the UI thread after all
        // batches are applied.
        new Handler(Looper.getMainLooper()).post(new NotifyDataSetInvalidatedEvent(context));
    }

    /**
     * Loads the account's stored contacts (id and email) and merges the incoming set into them.
     * Any exception is logged and swallowed, and the cursor is always closed. The incoming set is
     * cleared afterwards, so a second call on the same instance would match no emails and queue
     * deletes for every stored contact of the account.
     */
    public void saveContacts2() {
        LOG.d("saveContacts() start");
        Cursor cursor = null;
        try {
            final Uri uri = Contact.CONTENT_URI.buildUpon().appendPath("account").appendPath(account).build();
            cursor = context.getContentResolver().query(uri, new String[]{"_id", "email"},
                    null, null, null);
            mergeContacts(cursor);
        } catch (final Exception e) {
            LOG.e("mergeContacts Exception", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        contacts.clear();
        LOG.d("saveContacts() end");
    }

    /**
     * Holds only the application context, so the posted runnable does not keep an Activity alive.
     * If there is no current profile, nothing is invalidated.
     */
    private static class NotifyDataSetInvalidatedEvent implements Runnable {

        private final Context mContext;

        private NotifyDataSetInvalidatedEvent(Context context) {
            mContext = context.getApplicationContext();
        }

        @Override
        public void run() {
            CommonDataManager dataManager = CommonDataManager.from(mContext);
            MailboxContext mailboxContext = dataManager.getCurrentProfile();
            if (mailboxContext == null) {
                return;
            }
            MailboxProfile profile = mailboxContext.getProfile();
            if (profile == null) {
                return;
            }
            final Uri uri = MailboxProfile.getContentUri(profile.getLogin()).buildUpon()
                    .appendPath("contacts").build();
            dataManager.notifyResourceInvalidated(uri);
        }
    }
}
