package ru.pelraro.ui.fragments.settings;

import android.text.InputType;

import com.my.mail.R;

import ru.pelraro.data.cmd.server.ConfirmPhoneCodeCommand;

/**
 * Confirming the current phone with the code sent to it: arguments "phone" (formatted),
 * "code_length" and "reg_token", the token the code is checked under.
 */
public class PhoneConfirmFragment extends PhoneChangeStepFragment {

    @Override
    CharSequence getInfo() {
        return getString(R.string.vk_auth_check_sms_info, requireArguments().getString("phone"));
    }

    @Override
    int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }

    @Override
    int getMaxLength() {
        return requireArguments().getInt("code_length");
    }

    @Override
    int getButtonText() {
        return R.string.dialog_continue;
    }

    @Override
    void submit(String typed) {
        run(new ConfirmPhoneCodeCommand(requireContext(), new ConfirmPhoneCodeCommand.Params(getLogin(),
                requireArguments().getString("reg_token"), typed)), this::onConfirmed);
    }

    /** The server's token for the confirmed phone. */
    void onConfirmed(String regToken) {
        getNavigator().onCurrentPhoneConfirmed(regToken);
    }
}
