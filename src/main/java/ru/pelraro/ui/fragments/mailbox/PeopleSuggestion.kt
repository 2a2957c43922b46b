package ru.pelraro.ui.fragments.mailbox

/**
 * A person the search suggests, listed beside the recent searches in a search suggestion result:
 * the search's suggested mailbox (FolderSuggestion), under the name the suggestion result gives it.
 */
typealias PeopleSuggestion = FolderSuggestion
