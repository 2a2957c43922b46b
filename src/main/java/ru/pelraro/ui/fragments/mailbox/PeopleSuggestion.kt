package ru.pelraro.ui.fragments.mailbox

/**
 * A person the search suggests, listed beside the recent searches in a search suggestion result.
 */
interface PeopleSuggestion
