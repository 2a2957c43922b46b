package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.AppSettings;

public class AttachPreviewsMapperTest {

    @Test
    public void otherCaseMeansNoneAndFoldersCollapse() {
        AppSettings.Config.GalleryView filter = Settings.of(AppSettings.Config.GalleryView.class,
                "getEnabledInFolder", "ALL", "getAttachPreviewsCustomFolders", Arrays.asList(1L, 1L, 2L));
        Configuration.MailsListAttachPreviewsConfig config = new AttachPreviewsMapper().toAttachPreviewsConfig(
                Settings.of(AppSettings.Config.class, "getFilterSetting", filter));
        assertEquals(Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState.NONE, config.getEnabledFoldersState());
        assertEquals(2, config.getCustomFolders().size());
    }
}
