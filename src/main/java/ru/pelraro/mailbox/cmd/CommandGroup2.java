package ru.pelraro.mailbox.cmd;

/**
 * A command group whose result may be of any type.
 */
public abstract class CommandGroup2 extends CommandGroup<Object> {
}
