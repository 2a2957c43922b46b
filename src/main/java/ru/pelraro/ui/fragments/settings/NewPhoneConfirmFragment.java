package ru.pelraro.ui.fragments.settings;

/**
 * Confirming the new phone with the code sent to it: arguments "phone", "code_length" and
 * "reg_token"; once confirmed, the navigator keeps the new phone.
 */
public class NewPhoneConfirmFragment extends PhoneConfirmFragment {

    @Override
    void onConfirmed(String regToken) {
        getNavigator().onNewPhoneConfirmed(requireArguments().getString("phone"));
    }
}
