package ru.pelraro.network;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * A COMPLEX_OBJECT request parameter that lists its own name-value pairs.
 */
public interface ComplexParamsObject {
    List<NameValuePair> createParams();
}
