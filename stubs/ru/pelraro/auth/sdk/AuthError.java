// Stand-in for the mail sign-in SDK, which no registry serves: why a sign-in failed.
package ru.pelraro.auth.sdk;

public class AuthError {
    private final String errorReason;

    public AuthError(String errorReason) {
        this.errorReason = errorReason;
    }

    public String getErrorReason() {
        return errorReason;
    }
}
