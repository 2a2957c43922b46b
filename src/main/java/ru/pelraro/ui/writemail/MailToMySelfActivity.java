/*
 * Sharing screen that sends mail to oneself. It swaps in a mail-to-myself parser and fragment, and
 * keeps the write container hidden with a transparent background until the fragment calls
 * showContent. The visible flag survives recreation through the saved state, so content that was
 * shown once stays shown.
 */
package ru.pelraro.ui.writemail;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.share.ShareParametersParser;
import ru.pelraro.logic.share.attach.ShareParserFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.MailToMyselfFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailToMySelfActivity")
public class MailToMySelfActivity extends SharingActivity implements MailToMyselfFragment.ContentVisibilityListener {

    /**
     * Looked up in onCreate after the base has set the layout; updateContentVisibility must not
     * run before that.
     */
    private View contentView;
    private boolean contentVisible = false;

    /**
     * Visible content gets the bg color; hidden content is GONE with a transparent background.
     */
    private void updateContentVisibility() {
        contentView.setVisibility(contentVisible ? View.VISIBLE : View.GONE);
        contentView.setBackgroundColor(ContextCompat.getColor(this, contentVisible ? R.color.bg : android.R.color.transparent));
    }

    /**
     * Replaces SharingActivity's share fragment, so the share analytics event from that class is
     * not sent here.
     */
    @Override
    protected NewMailFragment createFragment(NewMailParameters newMailParameters, WayToOpenNewEmail openedFrom) {
        return MailToMyselfFragment.newInstance(newMailParameters);
    }

    @Override
    protected ShareParametersParser createParametersParser() {
        return ShareParserFactory.createMailToMyselfParser(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = findViewById(R.id.write_message_container);
        // A fresh start begins hidden; a restore takes the saved flag, which defaults to false.
        contentVisible = savedInstanceState != null && savedInstanceState.getBoolean("content_visible", false);
        updateContentVisibility();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("content_visible", contentVisible);
    }

    /**
     * Once content is visible, repeat calls do nothing.
     */
    @Override
    public void showContent() {
        if (!contentVisible) {
            contentVisible = true;
            updateContentVisibility();
        }
    }
}
