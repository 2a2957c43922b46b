/*
 * Shows the acknowledgements text in a padded, scrollable text view, built in code without a
 * layout file.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.mail.R;

/**
 * Lists the libraries the app is built with, under the acknowledgements title.
 */
public class AcknowledgementsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.acknowlegements);
        TextView text = new TextView(this);
        // Reuses an existing dimension so the text has the same margin on all four sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.account_chooser_footer_margin);
        text.setPadding(padding, padding, padding, padding);
        text.setText(R.string.acknowledgements_text);
        // Wrapped in a ScrollView because the text can be longer than the screen.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        setContentView(scrollView);
    }
}
