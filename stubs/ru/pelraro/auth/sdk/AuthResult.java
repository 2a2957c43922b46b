// Stand-in for the mail sign-in SDK, which no registry serves: the code a sign-in returns.
package ru.pelraro.auth.sdk;

public class AuthResult {
    private final String authCode;
    private final String codeVerifier;

    public AuthResult(String authCode, String codeVerifier) {
        this.authCode = authCode;
        this.codeVerifier = codeVerifier;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getCodeVerifier() {
        return codeVerifier;
    }
}
