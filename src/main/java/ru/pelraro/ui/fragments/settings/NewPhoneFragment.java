package ru.pelraro.ui.fragments.settings;

import android.text.InputType;

import com.my.mail.R;

/** Entering the new phone once the current one is confirmed. */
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
}
