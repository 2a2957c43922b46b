package ru.pelraro.logic.content;

/**
 * The call handler of an access event that only needs access and receives no results.
 */
public class AccessCallHandler {
}
