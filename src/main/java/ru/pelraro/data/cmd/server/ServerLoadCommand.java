package ru.pelraro.data.cmd.server;

/**
 * A server command that loads a page of items (T) of a folder (F); status commands among them
 * answer with the folder list as well (FolderListResponse).
 */
public interface ServerLoadCommand<T, F> {
}
