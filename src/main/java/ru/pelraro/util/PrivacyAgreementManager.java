package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * The license agreement's changes: the configuration dates the agreement; a date newer than the one
 * the user accepted last is a change, asked until accepted. The dialog of a change shows the
 * newsletters and the accept checkboxes as the configuration says for the first or for an updated
 * agreement.
 */
public class PrivacyAgreementManager {

    static final String PREFERENCES = "privacy_agreement";
    static final String KEY_SHOWN_DATE = "shown_agreement_date";

    private final Context context;
    private final SharedPreferences preferences;
    private final Configuration.LicenseAgreementConfig config;
    private final boolean firstAgreement;

    private PrivacyAgreementManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        config = ConfigurationRepository.from(context).getConfiguration().getLicenseAgreementConfig();
        firstAgreement = !preferences.contains(KEY_SHOWN_DATE);
    }

    public static PrivacyAgreementManager from(Context context) {
        return new PrivacyAgreementManager(context.getApplicationContext());
    }

    /**
     * Whether the configuration dates an agreement at all.
     */
    public boolean isEnabled() {
        return config.getAgreementDate() != null;
    }

    /**
     * Whether the agreement is newer than the one the user accepted last (at first, the terms
     * accepted at sign-in).
     */
    public boolean isChanged() {
        Date date = config.getAgreementDate();
        Date signInAcceptance = CommonDataManager.getPrivacyPolicyAcceptanceDate(context);
        return date != null && date.getTime() > preferences.getLong(KEY_SHOWN_DATE,
                signInAcceptance == null ? Long.MIN_VALUE : signInAcceptance.getTime());
    }

    /**
     * The agreement accepted: its date is remembered, so it is not asked again.
     */
    public void accept() {
        preferences.edit().putLong(KEY_SHOWN_DATE, config.getAgreementDate().getTime()).apply();
    }

    /**
     * Whether the change's dialog offers the newsletters.
     */
    public boolean getTitle() {
        Configuration.LicenseAgreementConfig.NewslettersCheckbox checkbox = firstAgreement
                ? config.getNewslettersCheckboxInitialDialog() : config.getNewslettersCheckboxAgreementUpdatedDialog();
        return checkbox == Configuration.LicenseAgreementConfig.NewslettersCheckbox.ALWAYS
                || checkbox == Configuration.LicenseAgreementConfig.NewslettersCheckbox.ONLY_FIRST_TIME && firstAgreement;
    }

    /**
     * Whether the change's dialog asks to tick the acceptance.
     */
    public boolean getText() {
        return firstAgreement ? config.isAcceptCheckboxInitialDialog() : config.isAcceptCheckboxAgreementUpdatedDialog();
    }
}
