package ru.pelraro.ui.fragments.settings;

import android.text.TextUtils;

import com.my.mail.R;

import ru.pelraro.data.cmd.server.SendPhoneCodeCommand;
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity;

/**
 * The first screen of changing the account phone: the stored number of the account in the
 * activity's "account_login" extra, and the button that starts the change: a code sent to the
 * current phone.
 */
public class PhoneSettingsFragment extends PhoneChangeStepFragment {

    @Override
    CharSequence getInfo() {
        final String login = requireActivity().getIntent().getStringExtra("account_login");
        final String phone = AccountPhoneSettingsActivity.loadPhoneNumber(requireContext(), login);
        return TextUtils.isEmpty(phone) ? getString(R.string.phone_number) : getString(R.string.phone_number) + ": " + phone;
    }

    @Override
    int getInputType() {
        return 0;
    }

    @Override
    int getButtonText() {
        return R.string.account_settings_change_phone_title;
    }

    @Override
    void submit(String typed) {
        run(new SendPhoneCodeCommand(requireContext(), new SendPhoneCodeCommand.Params(getLogin(), null, null)),
                (SendPhoneCodeCommand.Result sent) -> getNavigator().openPhoneConfirmation(sent.getRegToken(),
                        sent.getCodeLength(), sent.getWaitSeconds()));
    }
}
