/*
 * Gives the Apache name-value pair a request-parameter type; it adds no behavior.
 */
package ru.pelraro.network;

import org.apache.http.message.BasicNameValuePair;

/**
 * One request parameter.
 */
public class ParamNameValuePair extends BasicNameValuePair {
    public ParamNameValuePair(String name, String value) {
        super(name, value);
    }
}
