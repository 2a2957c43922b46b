package ru.pelraro.registration.validator;

import com.my.mail.R;

import ru.pelraro.utils.ResourceProvider;

/**
 * Checks a last name by the first name's rules, with the last name's own text for a blank one.
 */
public class SurnameValidator extends NameValidator {

    public SurnameValidator(ResourceProvider resources) {
        super(resources, R.string.last_name_error_empty);
    }
}
