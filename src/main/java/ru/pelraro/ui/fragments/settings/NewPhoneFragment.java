package ru.pelraro.ui.fragments.settings;

import android.text.InputType;

import com.my.mail.R;

import ru.pelraro.data.cmd.server.SendPhoneCodeCommand;

/**
 * Entering the new phone once the current one is confirmed (its token in "reg_token_check"): a code
 * is sent to the new phone.
 */
public class NewPhoneFragment extends PhoneChangeStepFragment {

    @Override
    CharSequence getInfo() {
        return getString(R.string.phone_number);
    }

    @Override
    int getInputType() {
        return InputType.TYPE_CLASS_PHONE;
    }

    @Override
    int getButtonText() {
        return R.string.dialog_continue;
    }

    @Override
    void submit(final String typed) {
        final String regTokenCheck = requireArguments().getString("reg_token_check");
        run(new SendPhoneCodeCommand(requireContext(), new SendPhoneCodeCommand.Params(getLogin(), regTokenCheck, typed)),
                (SendPhoneCodeCommand.Result sent) -> getNavigator().openNewPhoneConfirmation(regTokenCheck,
                        sent.getRegToken(), sent.getCodeLength(), sent.getWaitSeconds(), typed));
    }
}
