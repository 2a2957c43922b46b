/*
 * Chooses between a plain address-book autocomplete and a combined one that puts a contacts
 * suggestion row in front of it. createInternal builds the combined adapter only while the
 * permission counter says to show and READ_CONTACTS still needs requesting; otherwise it returns
 * the plain AddressbookAutoCompleteAdapter. In the combined form, email set operations pass
 * straight to the inner adapter. Filtering is wrapped so the reported count includes the
 * suggestion source's rows, and the query is handed to that source when results are published.
 * When row 0 is drawn and the counter has not yet reported the show, the counter is marked shown.
 */
package ru.pelraro.ui.addressbook;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import java.util.Set;

import ru.pelraro.logic.addressbook.AddressbookAutoCompleteAdapter;
import ru.pelraro.logic.addressbook.AutoCompleteListener;
import ru.pelraro.logic.addressbook.ContactsSuggestionSource;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.fragments.ShowCounter;
import ru.pelraro.ui.fragments.adapter.AdapterItemHolder;
import ru.pelraro.ui.fragments.adapter.PermissionChecker2;

public class ContactsAutoCompleteAdapter extends AdapterItemHolder implements AutoCompleteListener {
    private final ContactsSuggestionSource suggestionsSource;
    private final ShowCounter permissionState;
    private final AddressbookAutoCompleteAdapter autoCompleteAdapter;

    /**
     * Rows are added in this order, so the suggestion source fills the leading rows and
     * address-book results follow.
     */
    private ContactsAutoCompleteAdapter(Activity activity, ShowCounter permissionState,
                                        String currentMailbox, String fragmentAreaText) {
        super(activity);
        autoCompleteAdapter = new AddressbookAutoCompleteAdapter(activity, fragmentAreaText);
        suggestionsSource = new ContactsSuggestionSource(currentMailbox);
        this.permissionState = permissionState;

        addItem(new ItemWrapper(suggestionsSource));
        addItem(new ItemWrapper(autoCompleteAdapter));
    }

    /**
     * No default text: null is passed on as the text for AddressbookAutoCompleteAdapter.
     */
    public static AutoCompleteListener createAutoComplete(Activity activity, ShowCounter permissionState, String currentMailbox) {
        return createInternal(activity, permissionState, currentMailbox,
                new PermissionChecker2(activity.getApplicationContext(), Permission.READ_CONTACTS),
                null);
    }

    public static AutoCompleteListener createAutoCompleteWithDefault(Activity activity,
                                                                     ShowCounter permissionState,
                                                                     String currentMailbox,
                                                                     String defaultText) {
        return createInternal(activity, permissionState, currentMailbox,
                new PermissionChecker2(activity.getApplicationContext(), Permission.READ_CONTACTS),
                defaultText);
    }

    /**
     * Package-visible so a PermissionChecker2 can be supplied directly; both public factories pass
     * one built for READ_CONTACTS on the application context.
     */
    static AutoCompleteListener createInternal(Activity activity, ShowCounter permissionState,
                                               String currentMailbox, PermissionChecker2 permissionChecker,
                                               String defaultText) {
        // Both conditions must hold; if either fails, the caller gets the plain adapter with no
        // suggestion row.
        if (permissionState.shouldShow() && permissionChecker.shouldRequest(activity)) {
            return new ContactsAutoCompleteAdapter(activity, permissionState, currentMailbox, defaultText);
        } else {
            return new AddressbookAutoCompleteAdapter(activity, defaultText);
        }
    }

    @Override
    public void addEmail(String text) {
        autoCompleteAdapter.addEmail(text);
    }

    @Override
    public void removeEmail(String text) {
        autoCompleteAdapter.removeEmail(text);
    }

    @Override
    public Filter getFilter() {
        // Every call creates a new wrapper around the inner adapter's filter.
        return new AutoCompleteFilter(autoCompleteAdapter.getFilter());
    }

    @Override
    protected View createSectionView(String fragmentAreaText, int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only when row 0 is drawn and the show has not yet been reported; later redraws skip
        // markShown.
        if (position == 0 && !permissionState.isShownReported()) {
            permissionState.markShown();
        }
        return super.getView(position, convertView, parent);
    }

    @Override
    public Set<String> getEmails() {
        return autoCompleteAdapter.getEmails();
    }

    /**
     * Wraps the inner ContactsFilter so the result count covers the extra suggestion rows while
     * the inner adapter still receives its own results.
     */
    private class AutoCompleteFilter extends Filter {
        private final AddressbookAutoCompleteAdapter.ContactsFilter baseFilter;

        private AutoCompleteFilter(AddressbookAutoCompleteAdapter.ContactsFilter baseFilter) {
            this.baseFilter = baseFilter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Android runs this off the main thread; the count is the inner count plus the
            // suggestion rows, e.g. 4 matches and 1 suggestion row report 5.
            return new CountedFilterResults(baseFilter.performFiltering(constraint), suggestionsSource.getCount());
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The suggestion source gets the query here, on the main thread, with null mapped to
            // an empty string.
            suggestionsSource.setQuery(constraint == null ? "" : constraint.toString());
            // The cast holds because performFiltering above always returns CountedFilterResults.
            CountedFilterResults countedResults = (CountedFilterResults) results;
            baseFilter.publishResults(constraint, countedResults.getResults());
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return baseFilter.convertResultToString(resultValue);
        }

        /**
         * Stores the inner FilterResults in values so publishResults can unwrap them unchanged.
         */
        private class CountedFilterResults extends FilterResults {
            FilterResults getResults() {
                return (FilterResults) values;
            }

            private CountedFilterResults(FilterResults filterResults, int additionalCount) {
                this.count = filterResults.count + additionalCount;
                values = filterResults;
            }
        }
    }
}
