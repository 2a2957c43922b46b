package ru.pelraro.mailbox.cmd;

/**
 * A command made of commands with a result of type T and no params (see ParamsCommandGroup).
 */
public abstract class CommandGroup<T> extends ParamsCommandGroup<Void, T> {

    public CommandGroup() {
        super(null);
    }
}
