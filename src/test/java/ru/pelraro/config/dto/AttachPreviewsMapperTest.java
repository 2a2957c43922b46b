/*
 * Checks how AttachPreviewsMapper turns the filter settings into a MailsListAttachPreviewsConfig,
 * and how that config decides whether a folder shows previews. A folder state written in a case
 * the mapper does not match comes out as NONE, and repeated custom folder ids collapse.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.AppSettings;

public class AttachPreviewsMapperTest {

    @Test
    public void otherCaseMeansNoneAndFoldersCollapse() {
        // "ALL" in capitals is not read as the all-folders state. The folder list repeats id 1.
        AppSettings.Config.GalleryView filter = Settings.of(AppSettings.Config.GalleryView.class,
                "getEnabledInFolder", "ALL", "getAttachPreviewsCustomFolders", Arrays.asList(1L, 1L, 2L));
        Configuration.MailsListAttachPreviewsConfig config = new AttachPreviewsMapper().toAttachPreviewsConfig(
                Settings.of(AppSettings.Config.class, "getFilterSetting", filter));
        assertEquals(Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState.NONE, config.getEnabledFoldersState());
        // The ids 1, 1 and 2 leave two distinct folders.
        assertEquals(2, config.getCustomFolders().size());
    }

    @Test
    public void previewsShowInEveryFolderOnlyTheCustomOnesOrNone() {
        java.util.Set<Long> custom = new java.util.HashSet<>(Arrays.asList(7L));
        // ALL enables folder 1 even though only 7 is listed.
        assertEquals(true, new Configuration.MailsListAttachPreviewsConfig(
                Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState.ALL, custom).isEnabled(1L));
        // CUSTOM_FOLDERS enables only the listed ids.
        Configuration.MailsListAttachPreviewsConfig customOnly = new Configuration.MailsListAttachPreviewsConfig(
                Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState.CUSTOM_FOLDERS, custom);
        assertEquals(true, customOnly.isEnabled(7L));
        assertEquals(false, customOnly.isEnabled(1L));
        // NONE disables even a listed folder.
        assertEquals(false, new Configuration.MailsListAttachPreviewsConfig(
                Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState.NONE, custom).isEnabled(7L));
    }
}
