package ru.pelraro.logic.content;

/**
 * A partner the app is distributed through, by the name the config gives it.
 */
public class Distributor {
    private final String name;

    public Distributor(String name) {
        this.name = name;
    }
}
