package ru.pelraro.mailapp;

/**
 * Thrown by the configuration parser when a key the configuration must hold is missing.
 */
public class RequiredFieldException extends Exception {

    public RequiredFieldException(String fieldName) {
        super("Required field '" + fieldName + "' is missing");
    }
}
