/*
 * Runs a name through checks in a fixed order and returns the first failure as a ResStrResult, or
 * OkResult if all pass. The empty-name message resource is injected, which lets SurnameValidator
 * reuse the rules with its own text. The length limit is an integer resource read through
 * ResourceProvider on each call.
 */
package ru.pelraro.registration.validator;

import com.my.mail.R;

import ru.pelraro.utils.ResourceProvider;

/**
 * Checks a first name: not blank, no longer than the configured length, and made of letters with
 * spaces, hyphens and apostrophes between them.
 */
public class NameValidator extends UserDataValidator<String> {

    private final ResourceProvider resources;
    private final int emptyMessageResId;

    public NameValidator(ResourceProvider resources) {
        this(resources, R.string.first_name_error_empty);
    }

    protected NameValidator(ResourceProvider resources, int emptyMessageResId) {
        this.resources = resources;
        this.emptyMessageResId = emptyMessageResId;
    }

    private static boolean isNameChar(char c) {
        // Character.isLetter accepts letters of any script, so Cyrillic and Latin both pass, while
        // digits and other punctuation fail.
        return Character.isLetter(c) || c == ' ' || c == '-' || c == '\'';
    }

    @Override
    public Result getValidationResult(String value) {
        // Null counts as empty, and outer spaces are trimmed before any check, so "  Ann " is
        // checked as "Ann".
        String name = value == null ? "" : value.trim();
        if (name.isEmpty()) {
            return new ResStrResult(emptyMessageResId);
        }
        // Length is checked before the character scan, so a name that is too long and has bad
        // characters reports only "too long".
        if (name.length() > resources.getInteger(R.integer.name_max_length)) {
            return new ResStrResult(R.string.name_error_too_long);
        }
        for (int i = 0; i < name.length(); i++) {
            if (!isNameChar(name.charAt(i))) {
                return new ResStrResult(R.string.name_error_invalid_chars);
            }
        }
        return new OkResult();
    }
}
