package ru.pelraro.logic.sync;

import java.util.Collections;

import ru.pelraro.logic.cmd.CheckNewBase;

import ru.pelraro.logic.cmd.CacheCommand;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * One page of a container (a folder, a thread, a search) brought up to date: the server request,
 * then, when it answers OK with a page, the merge of the page into the base. The result is the
 * server's status; an OK one is handed on as the check's holder (CheckNewBase.ResultCheckNewHolder)
 * made for the container, as the list's listeners take it.
 */
public class PageSyncCommand<ID> extends CacheCommand<LoadMailsParams<ID>, Object, CommandStatus<?>> {

    private final Command<?, ?> serverCommand;
    private final PageMerge<Object> pageMerge;

    @SuppressWarnings("unchecked")
    public PageSyncCommand(LoadMailsParams<ID> params, Command<?, ?> serverCommand, PageMerge<?> pageMerge) {
        super(params);
        this.serverCommand = serverCommand;
        this.pageMerge = (PageMerge<Object>) pageMerge;
        setResult(new CommandStatus.NOT_EXECUTED<>());
        addCommand(serverCommand);
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        if (command == serverCommand && result instanceof CommandStatus) {
            setResult((CommandStatus<?>) result);
            Object page = result instanceof CommandStatus.OK ? ((CommandStatus.OK<?>) result).getData() : null;
            if (result instanceof CommandStatus.OK && !(result instanceof CommandStatus.NOT_MODIFIED)) {
                // The list's listeners take an OK sync as the check's holder, made for the container.
                ID container = getParams().getContainerId();
                setResult(new CommandStatus.OK<>(new CheckNewBase.ResultCheckNewHolder<>(container,
                        Collections.singletonList(container))));
            }
            if (page != null && pageMerge != null) {
                addCommand(pageMerge.createMerge(page));
            }
        }
        return result;
    }

    /**
     * Makes the command that stores a page the server answered with, as the server command answers
     * it (a status page, FolderListResponse; the letters a search found, a list).
     */
    public interface PageMerge<A> {
        Command<?, ?> createMerge(A page);
    }
}
