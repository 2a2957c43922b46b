package ru.pelraro.ui.fragments.settings;

/** Confirming the new phone with the code sent to it: arguments "phone" and "code_length". */
public class NewPhoneConfirmFragment extends PhoneConfirmFragment {
}
