package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.util.feedback.ToastFeedback;

/**
 * One step of changing the account phone (AccountPhoneSettingsActivity): a line of text, a field for
 * a phone or a code, and a button. Neither the app nor the mail server has a request that sends or
 * checks phone-change codes, so the button tells the user that the server can't do it now.
 */
abstract class PhoneChangeStepFragment extends Fragment {

    abstract CharSequence getInfo();

    /** The field's input type, or 0 when the step has no field. */
    abstract int getInputType();

    abstract int getButtonText();

    /** The most characters the field takes, or 0 for no limit. */
    int getMaxLength() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.phone_change_step, container, false);
        ((TextView) view.findViewById(R.id.phone_change_info)).setText(getInfo());
        final EditText input = (EditText) view.findViewById(R.id.phone_change_input);
        if (getInputType() == 0) {
            input.setVisibility(View.GONE);
        } else {
            input.setInputType(getInputType());
        }
        if (getMaxLength() > 0) {
            input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getMaxLength()) });
        }
        final Button button = (Button) view.findViewById(R.id.phone_change_button);
        button.setText(getButtonText());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastFeedback.obtain(getContext()).createBuilder().setText(R.string.error_code_601).show();
            }
        });
        return view;
    }
}
