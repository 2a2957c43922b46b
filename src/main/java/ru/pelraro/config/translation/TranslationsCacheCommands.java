/*
 * Stores translations in one file named "trnsls" under the app's data directory.
 * TranslationsParseCommand reads that file and SaveTranslationsCommand writes it.
 */
package ru.pelraro.config.translation;

import android.content.Context;

import java.io.File;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.DirectoryRepository;

public class TranslationsCacheCommands implements TranslationsCommands{

    private String cachePath;

    public TranslationsCacheCommands(Context context) {
        // The path is built once, at construction, so both commands always point to the same file.
        cachePath = DirectoryRepository.from(context)
                .getDataDirectory().getAbsolutePath() + File.separator + "trnsls";
    }

    @Override
    public Command<?, TranslationsData> createReadCommand() {
        return new TranslationsParseCommand(cachePath);
    }

    @Override
    public Command<?, Boolean> createSaveCommand(TranslationsData params) {
        return new SaveTranslationsCommand(params, cachePath);
    }
}
