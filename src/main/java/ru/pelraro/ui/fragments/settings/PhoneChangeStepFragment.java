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

import org.json.JSONObject;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.ui.fragments.mailbox.PhoneSettingsNavigator;
import ru.pelraro.util.feedback.ToastFeedback;

/**
 * One step of changing the account phone (AccountPhoneSettingsActivity): a line of text, a field for
 * a phone or a code, and a button that runs the step's request for the account in the activity's
 * "account_login" extra and hands its answer to the navigator (the activity).
 */
abstract class PhoneChangeStepFragment extends Fragment {

    abstract CharSequence getInfo();

    /** The field's input type, or 0 when the step has no field. */
    abstract int getInputType();

    abstract int getButtonText();

    /** The step's request with what the field holds. */
    abstract void submit(String typed);

    /** The most characters the field takes, or 0 for no limit. */
    int getMaxLength() {
        return 0;
    }

    String getLogin() {
        return requireActivity().getIntent().getStringExtra("account_login");
    }

    PhoneSettingsNavigator getNavigator() {
        return (PhoneSettingsNavigator) requireActivity();
    }

    /**
     * Runs the request; its answer goes to onAnswer, a refused code is told as an invalid code and
     * any other failure as the server being unavailable.
     */
    <T> void run(final Command<?, ?> command, final Answer<T> onAnswer) {
        CommonDataManager.from(requireContext()).executeCommand(command, done -> {
            if (!isAdded()) {
                return;
            }
            Object result = command.getResult();
            if (result instanceof CommandStatus.OK) {
                onAnswer.on((T) ((CommandStatus.OK<?>) result).getData());
            } else {
                boolean wrongCode = result instanceof NetworkCommandStatus.BAD_REQUEST
                        && ((NetworkCommandStatus.BAD_REQUEST<?>) result).getData() instanceof JSONObject
                        && ((JSONObject) ((NetworkCommandStatus.BAD_REQUEST<?>) result).getData()).has("code");
                ToastFeedback.obtain(getContext()).createBuilder()
                        .setText(wrongCode ? R.string.sms_auth_invalid_code : R.string.error_code_601).show();
            }
        });
    }

    interface Answer<T> {
        void on(T answer);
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
                submit(input.getText().toString().trim());
            }
        });
        return view;
    }
}
