package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.utils.ResourceProvider;
import ru.pelraro.utils.ResourceProviders;

/**
 * Asks for a new first or last name of an account, prefilled with the current one. The validator
 * checks the entered name: a name that fails keeps the dialog open with the validator's text on
 * the field; a passing one goes to the target as RESULT_OK with the login, the new and the
 * previous name (arg_login, arg_name, arg_prev_name). A dialog made again from its saved state
 * builds its validator anew from the validator's class (arg_validator).
 */
public class ChangeNameDialog extends BaseTextDialog {

    private UserDataValidator<String> validator;

    @SuppressWarnings("unchecked")
    public static ChangeNameDialog newInstance(int title, String login, String name, UserDataValidator validator) {
        Bundle args = createArgs(title, 0);
        args.putString("arg_login", login);
        args.putString("arg_prev_name", name);
        args.putString("arg_validator", validator == null ? null : validator.getClass().getName());
        ChangeNameDialog dialog = new ChangeNameDialog();
        dialog.setArguments(args);
        dialog.validator = validator;
        return dialog;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater) {
        View parent = super.onCreateContentView(inflater);
        String name = getArguments().getString("arg_prev_name", "");
        getInputField().setSingleLine(true);
        getInputField().setText(name);
        getInputField().setSelection(name.length());
        return parent;
    }

    /**
     * A rejected name keeps the dialog open.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialogKeptOpen();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void submitName() {
        String name = getInputField().getText().toString().trim();
        if (validator == null && getArguments().getString("arg_validator") != null) {
            try {
                validator = (UserDataValidator<String>) Class.forName(getArguments().getString("arg_validator"))
                        .getConstructor(ResourceProvider.class).newInstance(ResourceProviders.from(requireContext()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (validator != null) {
            UserDataValidator.Result result = validator.getValidationResult(name);
            if (result.isError()) {
                getInputField().setError(result.getErrorMessage(getContext()));
                return;
            }
        }
        Intent data = new Intent();
        data.putExtra("arg_login", getArguments().getString("arg_login"));
        data.putExtra("arg_name", name);
        data.putExtra("arg_prev_name", getArguments().getString("arg_prev_name"));
        setResult(Activity.RESULT_OK, data);
        dismissAllowingStateLoss();
    }
}
