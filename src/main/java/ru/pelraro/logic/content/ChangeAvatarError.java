package ru.pelraro.logic.content;

import com.my.mail.R;

/**
 * Why the server refused a new avatar; each kind has the text shown to the user.
 */
public enum ChangeAvatarError {
    WRONG_FORMAT(R.string.avatar_error_wrong_format),
    TOO_LARGE(R.string.avatar_error_too_large),
    UNKNOWN(R.string.avatar_error_unknown);

    private final int resId;

    ChangeAvatarError(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
