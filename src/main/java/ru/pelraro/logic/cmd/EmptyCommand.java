/*
 * A command with no work of its own: run on the default executor, it returns an OK status with no
 * data, and as a suggestions resolver it hands back empty people and recent-search lists, so a
 * screen using it shows nothing in either section.
 */
package ru.pelraro.logic.cmd;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.ui.fragments.mailbox.FolderSuggestion;

/**
 * No suggestions: what the search screen shows when its suggestions could not be loaded.
 */
public class EmptyCommand extends Command<Void, CommandStatus<?>> implements SearchSuggestionsCmdResolver {

    public EmptyCommand() {
        // The command takes no parameters, so null is its params.
        super(null);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        return new CommandStatus.OK<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }

    @Override
    public List<FolderSuggestion> getPeopleSuggestions() {
        // The shared empty list is immutable: a caller that adds to it gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public List<RecentMailboxSearch> getRecentSearchesSuggestions() {
        return Collections.emptyList();
    }
}
