package ru.pelraro.ui.fragments.mailbox;

/**
 * The account phone settings screen's steps: confirming the current phone, changing it, and
 * confirming the new one.
 */
public interface PhoneSettingsNavigator {

    void openPhoneConfirmation(String regToken, int codeLength, int waitSeconds);

    void onCurrentPhoneConfirmed(String regToken);

    void openNewPhoneConfirmation(String regTokenCheck, String regToken, int codeLength, int waitSeconds, String phone);

    void onNewPhoneConfirmed(String phone);

    void openChangePhone();
}
