/*
 * Account picker screen that adds translated view inflation, theme-change recreation, a picture
 * background and saved-state analysis on top of AccountManagerPickerActivity. In onCreate, the
 * inflater factory is installed before the superclass runs, while the theme recreator and
 * background loader are set up after it. On each resume, a theme change is checked before the base
 * onResume.
 */
package ru.pelraro.ui.auth;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;

import com.my.mail.R;

import ru.pelraro.auth.AccountManagerPickerActivity;
import ru.pelraro.config.translation.TranslatedViewInflater;
import ru.pelraro.ui.BundleAnalyzer;
import ru.pelraro.ui.PictureBackgroundLoader;
import ru.pelraro.util.ThemeChangeRecreator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailRuAccountManagerPickerActivity")
public class MailRuAccountManagerPickerActivity extends AccountManagerPickerActivity {
    private BundleAnalyzer bundleAnalyzer;
    private ThemeChangeRecreator themeChangeRecreator;

    @Override
    public Resources getResources() {
        // Resources come from the application context, not from the activity's own context.
        return getApplicationContext().getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The analyzer is created first so that it exists by the time onSaveInstanceState uses it.
        bundleAnalyzer = new BundleAnalyzer(this);
        TranslatedViewInflater.installCompatFactory(this);
        super.onCreate(savedInstanceState);
        themeChangeRecreator = new ThemeChangeRecreator(this);
        PictureBackgroundLoader.create(this, (ImageView) findViewById(R.id.picture_background), R.color.bg_placeholder).load();
    }

    @Override
    protected void onResume() {
        themeChangeRecreator.recreateIfThemeChanged();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle is inspected only after the superclass has written its state into it.
        bundleAnalyzer.analyzeBundle(outState);
    }
}
