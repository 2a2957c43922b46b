/*
 * Reads the recent searches through a nested SelectRecentSearchesCommand run on the same executor
 * provider, and keeps its rows for the resolver getters to hand out after this command ran.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.ui.fragments.mailbox.FolderSuggestion;

/**
 * The search screen's suggestions before anything is typed: the recent searches, newest first
 * (no people are suggested). Ends OK, or ERROR when the stored searches cannot be read.
 */
public class SearchSuggestionsCommand extends Command<Void, CommandStatus<?>> implements SearchSuggestionsCmdResolver {

    private final Context context;
    /**
     * Empty until a run succeeds, so a read before execution or after an ERROR gives an empty
     * list, never null.
     */
    private List<RecentMailboxSearch> recentSearches = Collections.emptyList();

    public SearchSuggestionsCommand(Context context) {
        // The params are Void, so the base command gets null.
        super(null);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        // A null term means no filter: every stored search, one per text, newest first.
        SelectRecentSearchesCommand select = new SelectRecentSearchesCommand(context, null);
        try {
            CommandResult.CommonResponse<RecentMailboxSearch, Integer> result = select.execute(executorProvider).getOrThrow();
            if (!DatabaseCommandBase.statusOK(result)) {
                return new CommandStatus.ERROR<>();
            }
            // Kept as a list of its own, apart from the response's list.
            recentSearches = new ArrayList<>(result.getItems());
            return new CommandStatus.OK<>();
        } catch (Exception e) {
            return new CommandStatus.ERROR<>();
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }

    @Override
    public List<FolderSuggestion> getPeopleSuggestions() {
        return Collections.emptyList();
    }

    @Override
    public List<RecentMailboxSearch> getRecentSearchesSuggestions() {
        return recentSearches;
    }
}
