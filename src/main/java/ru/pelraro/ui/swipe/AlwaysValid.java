/*
 * Stateless Validatable whose check always passes; share the single INSTANCE, as the constructor
 * is private.
 */
package ru.pelraro.ui.swipe;

public final class AlwaysValid implements Validatable {

    public static final AlwaysValid INSTANCE = new AlwaysValid();

    private AlwaysValid() {
    }


    @Override
    public boolean isValid() {
        return true;
    }
}
