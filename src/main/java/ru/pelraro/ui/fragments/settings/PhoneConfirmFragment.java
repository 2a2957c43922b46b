package ru.pelraro.ui.fragments.settings;

import android.text.InputType;

import com.my.mail.R;

/**
 * Confirming the current phone with the code sent to it: arguments "phone" (formatted) and
 * "code_length".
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
}
