package ru.pelraro.network;

/**
 * Where a request parameter goes: the query (GET), the form body (POST), the url path (URL) or an
 * added header (HEADER_ADD).
 */
public enum HttpMethod {
    GET, POST, URL, HEADER_ADD
}
