/*
 * Reads the cached translations file as a full configuration JSON object, using the same
 * ConfigurationJsonParser as the app settings. From the result it keeps only the translation
 * strings, mapped to StringResEntry entries.
 */
package ru.pelraro.config.translation;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.cache.commands.ParseFileCommand;
import ru.pelraro.config.ConfigurationJsonParser;
import ru.pelraro.config.ConfigurationParserDelegate;
import ru.pelraro.config.dto.StringResEntriesMapper;
import ru.pelraro.mailapp.AppSettings;
import ru.pelraro.mailapp.RequiredFieldException;

public class TranslationsParseCommand extends ParseFileCommand<TranslationsData> {

    public TranslationsParseCommand(String filePath) {
        super(filePath);
    }

    @Override
    protected TranslationsData parse(String rawData) {
        try {
            JSONObject obj = new JSONObject(rawData);
            ConfigurationJsonParser parser = new ConfigurationJsonParser(new ConfigurationParserDelegate());
            AppSettings appSettings = parser.parseConfiguration(obj);
            // Only the entries are kept. The source is null for data read from the file.
            return new TranslationsData(new StringResEntriesMapper()
                    .map(appSettings.getConfig().getTranslations().getStrings()), null);
        } catch (JSONException | RequiredFieldException e) {
            return null;
        }
    }
}
