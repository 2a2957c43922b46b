/*
 * Offers recipient completions for a text field. addEmail and removeEmail keep an ordered,
 * synchronized set of added addresses. The filter's performFiltering runs find on the Filter's
 * worker thread, which lists matching added addresses first and then matching address book
 * contacts by descending priority. publishResults swaps the suggestion list on the main thread and
 * notifies the list. getView shows each suggestion as name over address, and a chosen row is
 * turned into its address.
 */
package ru.pelraro.logic.addressbook;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.util.log.Log;

/**
 * Completes a recipient field from the address book: the addresses added while writing and the
 * contacts whose address or name contains the typed text, by priority. With nothing typed the
 * default text is looked up. A chosen row puts its address into the field.
 */
public class AddressbookAutoCompleteAdapter extends BaseAdapter implements AutoCompleteListener {

    private static final Log LOG = Log.getLog(AddressbookAutoCompleteAdapter.class);

    private final Context context;
    private final String defaultText;
    /**
     * Synchronized because find reads it on the filter thread while the field adds and removes
     * addresses; linked to keep the order they were added.
     */
    private final Set<String> addedEmails = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final ContactsFilter filter = new ContactsFilter();
    /**
     * Replaced only in publishResults; getCount, getItem and getView read whatever list was
     * published last.
     */
    private List<Suggestion> suggestions = new ArrayList<>();

    public AddressbookAutoCompleteAdapter(Context context, String defaultText) {
        this.context = context;
        this.defaultText = defaultText;
    }

    @Override
    public void addEmail(String email) {
        addedEmails.add(email);
    }

    @Override
    public void removeEmail(String email) {
        addedEmails.remove(email);
    }

    @Override
    public Set<String> getEmails() {
        // Iterating a synchronized set needs its lock held, so the copy is made under it and
        // callers iterate the copy.
        synchronized (addedEmails) {
            return new LinkedHashSet<>(addedEmails);
        }
    }

    @Override
    public ContactsFilter getFilter() {
        return filter;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Suggestion getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list is refiltered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        Suggestion suggestion = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(suggestion.getDisplayName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(suggestion.getEmail());
        return view;
    }

    private List<Suggestion> find(String query) {
        List<Suggestion> found = new ArrayList<>();
        // Locale.ROOT keeps the case folding the same whatever the device locale.
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        for (String email : getEmails()) {
            if (email.toLowerCase(Locale.ROOT).contains(lowerQuery)) {
                // Added addresses match by address only, carry the highest int priority and use
                // the address as their name.
                found.add(new ContactSuggestion(email, email, Integer.MAX_VALUE));
            }
        }
        try {
            @SuppressWarnings("unchecked")
            Dao<Contact, Object> dao = (Dao<Contact, Object>) ContactsProvider.getDao(context, Contact.class);
            // false sorts by priority descending; SelectArg binds the pattern as an argument, so
            // typing ann matches an address or name containing ann anywhere.
            Where<Contact, Object> where = dao.queryBuilder().orderBy(Contact.COL_NAME_PRIORITY, false).where();
            where.or(where.like(Contact.COL_NAME_EMAIL, new SelectArg("%" + query + "%")),
                    where.like(Contact.COL_NAME_DISPLAY_NAME, new SelectArg("%" + query + "%")));
            Set<String> offered = new HashSet<>();
            for (Contact contact : where.query()) {
                // Added addresses are skipped because they are already listed, and offered keeps
                // only the first, highest-priority contact of an address repeated in the book.
                if (!addedEmails.contains(contact.getEmail()) && offered.add(contact.getEmail())) {
                    // A contact without a display name shows its address as the name.
                    String name = TextUtils.isEmpty(contact.getDisplayName()) ? contact.getEmail() : contact.getDisplayName();
                    found.add(new ContactSuggestion(contact.getEmail(), name, contact.getPriority()));
                }
            }
        } catch (SQLException e) {
            // A failed read keeps the added-address matches already found.
            LOG.w("Unable to read the address book", e);
        }
        return found;
    }

    /**
     * Looks the typed text up off the main thread and shows what it found.
     */
    public class ContactsFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Empty input falls back to the default text; when that is empty too, no lookup runs
            // and the list is emptied.
            String query = TextUtils.isEmpty(constraint) ? defaultText : constraint.toString();
            List<Suggestion> found = TextUtils.isEmpty(query) ? new ArrayList<Suggestion>() : find(query);
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Null results are treated as no suggestions.
            suggestions = results != null && results.values != null
                    ? (List<Suggestion>) results.values : new ArrayList<Suggestion>();
            // An empty list is reported as invalidated data rather than as a change.
            if (suggestions.isEmpty()) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // A chosen suggestion puts its address, not its name, into the field.
            return resultValue instanceof Suggestion ? ((Suggestion) resultValue).getEmail() : super.convertResultToString(resultValue);
        }
    }

    private static class ContactSuggestion implements Suggestion {
        private final String email;
        private final String displayName;
        private final int priority;

        ContactSuggestion(String email, String displayName, int priority) {
            this.email = email;
            this.displayName = displayName;
            this.priority = priority;
        }

        @Override
        public String getEmail() {
            return email;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public boolean isEmailVisible() {
            // The address line is shown for every suggestion.
            return true;
        }
    }
}
