package ru.pelraro.ui.fragments.settings;

import com.my.mail.R;

/**
 * Settings screen of whether sent messages are saved on the IMAP server.
 */
public class SentMsgImapSettingsActivity extends BaseSettingsActivity {

    @Override
    protected int getPreferencesXml() {
        return R.xml.sent_messages_imap_prefs;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initPreferences() {
    }
}
