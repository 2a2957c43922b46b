package ru.pelraro.systemaddressbook;

/**
 * No system contact matches the requested email.
 */
public class ContactNotFoundException extends Exception {
    public ContactNotFoundException(String message) {
        super(message);
    }
}
