package ru.pelraro.flexsettings;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.my.mail.R;

import org.json.JSONException;

import ru.pelraro.flexsettings.model.FlexSettings;

/**
 * Edits a settings scheme as JSON text. Save hands the text to onSaveSettings when it is a valid
 * JSON object; otherwise the field shows the error and nothing is saved.
 */
public abstract class FlexSettingsActivity extends AppCompatActivity {

    private static final int INDENT = 2;

    private EditText editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flex_settings_activity);
        editor = findViewById(R.id.flex_settings_text);
        Button save = findViewById(R.id.flex_settings_save);
        save.setOnClickListener(v -> save());
    }

    public void setSettings(FlexSettings settings) {
        try {
            editor.setText(settings.getRoot().toString(INDENT));
        } catch (JSONException e) {
            editor.setText(settings.getRoot().toString());
        }
    }

    private void save() {
        String text = editor.getText().toString();
        try {
            new org.json.JSONObject(text);
        } catch (JSONException e) {
            editor.setError(e.getMessage());
            return;
        }
        onSaveSettings(text);
    }

    public abstract void onSaveSettings(String settings);
}
