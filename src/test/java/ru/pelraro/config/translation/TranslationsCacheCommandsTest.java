/*
 * Checks a save-then-read round trip through TranslationsCacheCommands: the source text is saved,
 * and it is read back as parsed string entries. A file storage is registered with the Locator
 * before the cache is created, and both commands run on a DefaultExecutorProvider.
 */
package ru.pelraro.config.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.FileStorageImpl;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class TranslationsCacheCommandsTest {

    @Test
    public void savedSourceIsReadBackAsItsTranslatedStrings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Locator.from(context).register(DirectoryRepository.class, new FileStorageImpl(context));
        TranslationsCacheCommands cache = new TranslationsCacheCommands(context);
        DefaultExecutorProvider executors = new DefaultExecutorProvider();
        // Before anything is saved, the read command returns null, not empty data.
        assertNull(cache.createReadCommand().execute(executors).getOrThrow());

        // The source has the config shape the JSON parser reads, with one string under
        // config.translations.strings.
        String source = "{\"config\": {\"translations\": {\"strings\": [{\"name\": \"hello\", \"value\": \"Hallo\"}]}},"
                + " \"stickers\": []}";
        // Only the source is given, with null entries, and the save command reports true.
        assertTrue(cache.createSaveCommand(new TranslationsData(null, source)).execute(executors).getOrThrow());
        TranslationsData read = cache.createReadCommand().execute(executors).getOrThrow();

        List<StringResEntry> entries = new ArrayList<>(read.getEntries());
        assertEquals(1, entries.size());
        assertEquals("hello", entries.get(0).getName());
        assertEquals("Hallo", entries.get(0).getValue());
        // The data that is read back holds the parsed entries, while its source is null.
        assertNull(read.getSource());
    }
}
