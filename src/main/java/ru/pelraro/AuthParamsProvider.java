package ru.pelraro;

/**
 * The OAuth settings of a sign-in service: client, redirect, endpoints and scope.
 */
public interface AuthParamsProvider {

    String getClientId();

    String getSecretId();

    String getRedirectUri();

    String getAuthUrl();

    String getTokenUrl();

    String getScope();
}
