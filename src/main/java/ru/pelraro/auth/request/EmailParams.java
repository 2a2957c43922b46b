package ru.pelraro.auth.request;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;

/**
 * Params of an email request: the service's access token, sent as a bearer authorization.
 */
public class EmailParams {

    @Param(method = HttpMethod.HEADER_ADD, name = "Authorization")
    private final String authorization;

    public EmailParams(String accessToken) {
        this.authorization = "Bearer " + accessToken;
    }
}
