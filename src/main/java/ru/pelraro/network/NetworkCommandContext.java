package ru.pelraro.network;

/**
 * The command a response belongs to, handed to the response processor.
 */
public class NetworkCommandContext<T extends NetworkCommand<?, ?>> {

    private final T mCommand;

    public NetworkCommandContext(T command) {
        mCommand = command;
    }

    public T getCommand() {
        return mCommand;
    }
}
