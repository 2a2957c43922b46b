package ru.pelraro.serverapi;

/**
 * How a server request is authorized: TORNADO passes the account in the request params, while
 * TORNADO_MPOP relies on the account's session cookie.
 */
public enum MailAuthorizationApiType {
    TORNADO, TORNADO_MPOP
}
