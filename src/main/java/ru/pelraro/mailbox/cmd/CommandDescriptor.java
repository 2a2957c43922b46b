/*
 * Describes a command to the executor as a callback class plus a data object.
 * SelfCommandDescriptor returns itself as the data, while DataCommandDescriptor carries a Command.
 * SelfCommandDescriptor always reports CancelCallback as its callback class, and
 * DataCommandDescriptor reports CancelCallback unless another class is passed in.
 */
package ru.pelraro.mailbox.cmd;

public abstract class CommandDescriptor {

    abstract public Class<? extends CommandCallback> getCommandClass ();
    abstract public Object getData ();

    public static class SelfCommandDescriptor extends CommandDescriptor {

        @Override
        public Class<? extends CommandCallback> getCommandClass () {
            return CancelCallback.class;
        }

        @Override
        public Object getData () {
            return this;
        }
    }

    public static class DataCommandDescriptor extends CommandDescriptor {

        private final Command<?, ?> data;
        private final Class<? extends CommandCallback> commandClass;

        /**
         * With this constructor the callback class defaults to CancelCallback.
         */
        public DataCommandDescriptor (Command<?, ?> data) {
            this.data = data;
            commandClass = CancelCallback.class;
        }

        public DataCommandDescriptor (Command<?, ?> data, Class<? extends CommandCallback> commandClass) {
            this.data = data;
            this.commandClass = commandClass;
        }

        @Override
        public Class<? extends CommandCallback> getCommandClass () {
            return commandClass;
        }

        @Override
        public Object getData () {
            return data;
        }
    }
}
