package ru.pelraro.registration.validator;

import android.content.Context;

/**
 * Checks a value the user entered and tells whether it passes and, if not, why.
 */
public abstract class UserDataValidator<T> {

    public abstract Result getValidationResult(T value);

    public abstract static class Result {

        public abstract boolean isError();

        /**
         * The text shown for a failed check; null for a passing one.
         */
        public abstract String getErrorMessage(Context context);
    }

    public static class OkResult extends Result {

        @Override
        public boolean isError() {
            return false;
        }

        @Override
        public String getErrorMessage(Context context) {
            return null;
        }
    }

    /**
     * A failed check whose text is a string resource.
     */
    public static class ResStrResult extends Result {

        private final int messageResId;

        public ResStrResult(int messageResId) {
            this.messageResId = messageResId;
        }

        @Override
        public boolean isError() {
            return true;
        }

        @Override
        public String getErrorMessage(Context context) {
            return context.getString(messageResId);
        }
    }
}
