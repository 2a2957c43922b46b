package ru.pelraro.data.cmd.database;

import java.util.List;

import ru.pelraro.grants.domain.FolderGrants;
import ru.pelraro.grants.repository.GrantRepository;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Stores the grants that a folder list answer gave for the account's shared folders, replacing
 * those stored before. The result's count is the number of grants handed on.
 */
public class UpdateFoldersCommand extends Command<List<FolderGrants>, CommandResult.CommonResponse<FolderGrants, Long>> {

    private final GrantRepository repository;

    public UpdateFoldersCommand(GrantRepository repository, List<FolderGrants> grants) {
        super(grants);
        this.repository = repository;
    }

    @Override
    protected CommandResult.CommonResponse<FolderGrants, Long> onExecute(ExecutorProvider executorProvider) {
        repository.insertOrReplace(getParams());
        return new CommandResult.CommonResponse<>(getParams().size());
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("DATABASE");
    }
}
