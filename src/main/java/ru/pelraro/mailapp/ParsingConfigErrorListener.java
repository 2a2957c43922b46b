/*
 * Single-method callback that receives a config name, a parameter and a message describing a
 * parsing error.
 */
package ru.pelraro.mailapp;

public interface ParsingConfigErrorListener {
    void sendParsingConfigError(String configName, String parameter, String message);
}
