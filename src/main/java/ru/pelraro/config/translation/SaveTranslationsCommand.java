/*
 * Writes translations to a file through the inherited WriteFileCommand, storing only the data's
 * source string and not its parsed entries.
 */
package ru.pelraro.config.translation;

import java.io.File;
import java.io.IOException;

import ru.pelraro.cache.commands.WriteFileCommand;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.utils.FileSizeFormatter;

public class SaveTranslationsCommand extends WriteFileCommand<TranslationsData> {

    public SaveTranslationsCommand(TranslationsData data, String path) {
        super(path, data);
    }

    @Override
    protected Boolean onExecute(ExecutorProvider provider) {
        try {
            // Creates the target file's parent directory before the inherited write runs. An
            // IOException here is swallowed, and the write is still attempted.
            FileSizeFormatter.ensureDirectoryExists(new File(getParams().getPath()).getParentFile());
        } catch (IOException e) {
        }
        return super.onExecute(provider);
    }

    @Override
    protected String serialize(TranslationsData in) {
        return in.getSource();
    }
}
