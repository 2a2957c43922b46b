/*
 * Holds the people suggestions and recent-search suggestions from a single suggestions request.
 */
package ru.pelraro.ui.fragments.mailbox.v3.search

import ru.pelraro.data.entities.RecentMailboxSearch
import ru.pelraro.ui.fragments.mailbox.PeopleSuggestion

data class SearchSuggestionResult(val peopleSuggestions: List<PeopleSuggestion>, val recentSuggestions: List<RecentMailboxSearch>)
