package ru.pelraro.cache.commands;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Reads the file at the path given as params and hands its text to parse. A missing or unreadable
 * file gives null without calling parse.
 */
public abstract class ParseFileCommand<T> extends Command<String, T> {

    public ParseFileCommand(String path) {
        super(path);
    }

    protected abstract T parse(String rawData);

    @Override
    protected T onExecute(ExecutorProvider provider) {
        File file = new File(getParams());
        if (!file.exists()) {
            return null;
        }
        try {
            return parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider provider) {
        return provider.getExecutor("FILE_IO");
    }
}
