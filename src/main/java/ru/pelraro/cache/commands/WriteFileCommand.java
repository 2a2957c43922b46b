/*
 * The constructor packs the path and data into Params, which serve as the command's params.
 * onExecute runs on the "FILE_IO" executor that selectCodeExecutor picks. It gets the text from
 * the subclass's serialize and writes it as UTF-8. An IOException gives false, but any other
 * exception from serialize is not caught.
 */
package ru.pelraro.cache.commands;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Writes the serialized data to the file at the path, replacing what was there. The result tells
 * whether the write succeeded.
 */
public abstract class WriteFileCommand<T> extends Command<WriteFileCommand.Params<T>, Boolean> {

    public WriteFileCommand(String path, T data) {
        super(new Params<>(path, data));
    }

    protected abstract String serialize(T in);

    @Override
    protected Boolean onExecute(ExecutorProvider provider) {
        // Try-with-resources closes the writer after the write. If that close throws an
        // IOException, the catch returns false even though true was already reached.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(getParams().getPath()), StandardCharsets.UTF_8)) {
            writer.write(serialize(getParams().getData()));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider provider) {
        return provider.getExecutor("FILE_IO");
    }

    /**
     * Holds the path and the data together as the command's single params object; both fields are
     * final.
     */
    public static class Params<T> {
        private final String path;
        private final T data;

        public Params(String path, T data) {
            this.path = path;
            this.data = data;
        }

        public String getPath() {
            return path;
        }

        public T getData() {
            return data;
        }
    }
}
