/*
 * Feeds a sectioned search suggestion list through Android's Filter. performFiltering, which
 * Filter runs off the main thread, runs the transport's folder suggestion command and the recent
 * searches query synchronously, then matches the typed term against the stored mailbox
 * suggestions. The three lists travel together in one FilterResults. publishResults hands each
 * list to its section adapter, and the sections and then the whole list are notified. Section
 * adapters are read by index from the inherited items, so the superclass's section order and the
 * list order in buildResults must agree.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.CommandResult.CommonResponse;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.logic.cmd.FolderListCommand;
import ru.pelraro.logic.cmd.SelectRecentSearchesCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.ui.fragments.mailbox.FolderItem;
import ru.pelraro.ui.fragments.mailbox.FolderSuggestion;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

/**
 * Search suggestion list with three sections: recent searches, matching mailboxes (people) and server
 * folder suggestions. Their order must match the indices used by buildResults and the section
 * getters.
 */
public class SearchSuggestionsAdapter extends AdapterItemHolder implements Filterable {

    private static final Log LOG = Log.getLog(SearchSuggestionsAdapter.class);

    private final Context context;

    private final Filter filter;

    /**
     * Source list for mailbox matching; set by the constructor, or by the first
     * updateFolderSuggestions call while it is still null.
     */
    private List<FolderSuggestion> suggestions;
    
    /**
     * Sorts by descending distance: distances 2, 5 and 3 come out as 5, 3, 2.
     */
    static final Comparator<FolderItem> DISTANCE_ORDER = new Comparator<FolderItem>() {
        @Override
        public int compare(FolderItem lhs, FolderItem rhs) {
            if (lhs.getDistance() < rhs.getDistance()) {
                return 1;
            } else if (lhs.getDistance() > rhs.getDistance()){
                return -1;
            }
            return 0;
        }
    };

    private final MailboxContext searchSource;

    public SearchSuggestionsAdapter(Context context, List<FolderSuggestion> suggestions, MailboxContext searchSource) {
        super(context);
        this.context = context;
        this.searchSource = searchSource;
        this.suggestions = suggestions;
        filter = new SuggestionsFilter();
    }

    /**
     * Returns at most 5 matches in source order and stops scanning once 5 are found. A null source
     * or empty query gives an empty list. Names are lowercased before contains, and performFiltering
     * passes a lowercased, trimmed term.
     */
    private List<FolderSuggestion> findMatchingMailboxes(String query) {
        List<FolderSuggestion> suggestions = new ArrayList<>();
        if (this.suggestions == null || TextUtils.isEmpty(query)) {
            return suggestions;
        }

        for (FolderSuggestion suggestion : this.suggestions) {
            if (suggestion.getName().toLowerCase().contains(query) && suggestions.size() < 5) {
                suggestions.add(suggestion);
            } else if (suggestions.size() >= 5){
                return suggestions;
            }
        }
        return suggestions;
    }

    private class SuggestionsFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint == null) {
                return emptyResults();
            }
            
            // Lowercased and trimmed once, so the server request and the lowercase name match use
            // the same term; a query of only spaces ends at the next check with empty results.
            CharSequence term = constraint.toString().toLowerCase().trim();
            
            if (TextUtils.isEmpty(term.toString())) {
                return emptyResults();
            }

            Context appCtx = context.getApplicationContext();
            FolderListCommand foldersSuggestionsCommand =
                    searchSource.getTransport().createSuggestions(appCtx, searchSource, term.toString());

            // A failed or interrupted command is only logged; filtering still reads the command's
            // folders afterwards.
            try {
                foldersSuggestionsCommand.execute(Locator.locate(appCtx, RequestArbiter.class)).getOrThrow();
            } catch (InterruptedException | ExecutionException e) {
                LOG.i("Unable to execute GetSearchSuggestions command", e);
            }

            List<FolderItem> folders = foldersSuggestionsCommand.getFolders();
            Command<String, CommonResponse<RecentMailboxSearch, Integer>> recentSearchesCommand =
                    new SelectRecentSearchesCommand(getContext(), TextUtils.isEmpty(term) ? null : term.toString());
            try {
                recentSearchesCommand.execute(Locator.locate(getContext(), RequestArbiter.class)).getOrThrow();
            } catch (ExecutionException | InterruptedException e) {
                LOG.i("Unable to execute SelectRecentSearchesCommand command", e);
            }
            List<RecentMailboxSearch> result;
            // A recent searches result without OK status yields an empty recent section instead of
            // failing the whole filter.
            if (DatabaseCommandBase.statusOK(recentSearchesCommand.getResult())) {
                result = recentSearchesCommand.getResult().getItems();
            } else {
                result = new ArrayList<>();
            }
            if (!folders.isEmpty()) {
                Collections.sort(folders, DISTANCE_ORDER);
            }
            return buildResults(findMatchingMailboxes(term.toString()), folders, result);
        }

        private FilterResults emptyResults() {
            return buildResults(new ArrayList<FolderSuggestion>(), new ArrayList<FolderItem>(),
                    new ArrayList<RecentMailboxSearch>());
        }

        /**
         * Recent searches come first, then mailboxes, then folders, matching indices 0, 1 and 2 of
         * the section getters.
         */
        private FilterResults buildResults(List<FolderSuggestion> mailboxes, List<FolderItem> folders, List<RecentMailboxSearch> suggestions) {
            List<List<?>> results = new ArrayList<>();
            results.add(suggestions);
            results.add(mailboxes);
            results.add(folders);

            FilterResults filterResults = new FilterResults();
            filterResults.values = results;
            // count leaves recent searches out: 2 mailboxes, 3 folders and 4 recent searches give
            // 5.
            filterResults.count = mailboxes.size() + folders.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<List<?>> allResults = (List<List<?>>) results.values;
            // Null or too-short values leave the sections as they were, but the list is still
            // notified.
            if (allResults != null && allResults.size() > 1) {
                getRecentSection().setItems((List<RecentMailboxSearch>) allResults.get(0));
                getMailboxSection().setItems((List<FolderSuggestion>) allResults.get(1));
                getSearchSection().setItems((List<FolderItem>) allResults.get(2));
            }
            notifyDataSetChanged();
        }
    }

    private PeopleSuggestionsAdapter getMailboxSection() {
        return (PeopleSuggestionsAdapter) items.get(1).adapter;
    }

    private RecentSearchesAdapter getRecentSection() {
        return (RecentSearchesAdapter) items.get(0).adapter;
    }

    private SearchLettersAdapter getSearchSection() {
        return (SearchLettersAdapter) items.get(2).adapter;
    }

    @Override
    protected View createSectionView(String headerText, int position, View convertView, ViewGroup parent) {
        // Reuses the recycled header view and inflates the header layout only when none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_suggest_header, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text);
        textView.setText(headerText);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public void notifyDataSetChanged() {
        // Each section adapter is notified first and the combined list last, so both levels redraw
        // after a change.
        getSearchSection().notifyDataSetChanged();
        getMailboxSection().notifyDataSetChanged();
        getRecentSection().notifyDataSetChanged();

        super.notifyDataSetChanged();
    }

    public void updateFolderSuggestions(List<FolderSuggestion> suggestions) {
        // The matching source is set only when none exists, so later lists change what the mailbox
        // section shows but not what findMatchingMailboxes searches.
        if (this.suggestions == null) {
            this.suggestions = suggestions;
        }

        getMailboxSection().setItems(suggestions);
    }
}
