/*
 * Builds the screen from its intent extras, then turns the typed recipient into an ACTION_SENDTO
 * intent for an SMS or mail app. The layout extra alone decides which kind the screen is: it sets
 * the button label and the analytics event here, and the URI scheme and body extra in send().
 */
package ru.pelraro.ui.registration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;

/**
 * Tells a friend about the new address: the user types an email address (or a phone number on
 * the SMS screen) and the message template goes out through the mail or SMS app. The layout,
 * template, title and labels come as extras from ShareHelper.
 */
public class RegShareEmailActivity extends AppCompatActivity {
    private int contentView;
    private String template;
    private EditText recipientView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults to the email chooser layout; only the SMS chooser layout makes isSms() true.
        contentView = intent.getIntExtra("extra_content_view", R.layout.reg_share_email_chooser_activity);
        template = intent.getStringExtra("msg_type");
        setContentView(contentView);
        setTitle(intent.getCharSequenceExtra(getString(R.string.extra_title_key)));

        recipientView = findViewById(R.id.reg_share_recipient);
        Button sendButton = findViewById(R.id.reg_share_send);
        sendButton.setText(intent.getStringExtra(getString(isSms()
                ? R.string.extra_sms_fragment_label_key : R.string.extra_email_fragment_label_key)));
        ((TextView) findViewById(R.id.reg_share_text)).setText(template);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        // The shown chooser is reported to analytics only on first creation, not when the screen
        // is recreated from saved state.
        if (savedInstanceState == null) {
            if (isSms()) {
                MailAppDependencies.analytics(this).regShareSmsChooserShown();
            } else {
                MailAppDependencies.analytics(this).regShareEmailChooserShown();
            }
        }
    }

    private boolean isSms() {
        return contentView == R.layout.reg_share_sms_chooser_activity;
    }

    private void send() {
        String recipient = recipientView.getText().toString().trim();
        Intent intent;
        if (isSms()) {
            // Uri.encode percent-encodes the trimmed recipient, so characters such as + and @ keep
            // their meaning inside the smsto: or mailto: URI.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(recipient)));
            intent.putExtra("sms_body", template);
        } else {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(recipient)));
            intent.putExtra(Intent.EXTRA_TEXT, template);
        }
        // If no app takes the intent, nothing happens and the screen stays open; after a hand-off
        // it finishes.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            finish();
        }
    }
}
