package ru.pelraro.logic.cmd;

import java.util.List;

import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.ui.fragments.mailbox.FolderSuggestion;

/**
 * A command whose outcome is the search screen's suggestions: people and recent searches.
 */
public interface SearchSuggestionsCmdResolver {

    List<FolderSuggestion> getPeopleSuggestions();

    List<RecentMailboxSearch> getRecentSearchesSuggestions();
}
