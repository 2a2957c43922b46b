/*
 * Builds DeveloperSettingsActivity and clicks position 0 of its preference screen, then turns the
 * intent that click starts into the editor activity with Screens.start. The editor's text box
 * holds the settings as JSON. The test parses that text, changes one key inside its config object
 * and puts the whole object back, so every other setting is kept. It then saves, confirms the
 * dialog and waits for the editor to finish. Last, it reads the settings file back from the path
 * DirectoryRepository gives for the SETTINGS type's file name.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.configuration.ConfigurationSettingsActivity;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.util.DirectoryRepository;

/**
 * The developer settings as the options menu opens them: their Configuration row opens the
 * configuration editor, whose settings, edited and saved, are written to the settings file.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsActivityTest {

    @Test
    public void configurationEditedInTheEditorIsWrittenToTheSettingsFile() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        DeveloperSettingsActivity settings = Robolectric.buildActivity(DeveloperSettingsActivity.class).setup().get();
        // The click goes to position 0 of the preference screen's list. The row there is expected
        // to start the editor, and getNextStartedActivity picks that intent up next.
        settings.getPreferenceScreen().onItemClick(null, null, 0, 0);
        ConfigurationSettingsActivity editor = Screens.start(application, shadowOf(settings).getNextStartedActivity());

        EditText text = editor.findViewById(R.id.flex_settings_text);
        // The editor's own text is parsed rather than a new object being written, so only
        // supportUrl differs from what was shown when it is saved.
        JSONObject edited = new JSONObject(text.getText().toString());
        edited.getJSONObject("config").put("supportUrl", "http://127.0.0.1/help");
        text.setText(edited.toString());
        editor.findViewById(R.id.flex_settings_save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file is read only once the editor is finishing, the point by which the saved
        // settings are expected to be on disk.
        SlideStackActivityTest.idleUntil(editor::isFinishing);

        String saved = new String(Files.readAllBytes(Paths.get(DirectoryRepository.from(application)
                .getFilePath(ConfigurationType.SETTINGS.getFileName()))), StandardCharsets.UTF_8);
        // The file is parsed as JSON, and the value is looked up at the same config path it was
        // written to.
        assertEquals("http://127.0.0.1/help", new JSONObject(saved).getJSONObject("config").getString("supportUrl"));
    }
}
