/*
 * Publishes whether any other account has unread messages. observeState returns a StateHolder of
 * the immutable State value. refresh takes no arguments and returns nothing, so a caller reads any
 * result through the holder.
 */
package ru.pelraro.interactors;

import ru.pelraro.arch.state.StateHolder;

public interface UnreadStateSource {
    StateHolder<State> observeState();

    void refresh();

    /**
     * Immutable value with one boolean flag; equals and hashCode both depend only on that flag.
     */
    final class State {
        private final boolean hasUnreadMessagesInOtherAccounts;

        public final boolean getHasUnreadMessagesInOtherAccounts() {
            return this.hasUnreadMessagesInOtherAccounts;
        }

        public State(boolean hasUnreadMessagesInOtherAccounts) {
            this.hasUnreadMessagesInOtherAccounts = hasUnreadMessagesInOtherAccounts;
        }

        @Override
        public String toString() {
            return "State(hasUnreadMessagesInOtherAccounts=" + this.hasUnreadMessagesInOtherAccounts + ")";
        }

        @Override
        public int hashCode() {
            // Gives 1 when the flag is true and 0 when it is false, so equal States always share a
            // hash code.
            int value = this.hasUnreadMessagesInOtherAccounts ? 1 : 0;
            if (value != 0) {
                value = 1;
            }

            return value;
        }

        @Override
        public boolean equals(Object other) {
            // The same instance is equal at once. Otherwise it is equal only to another State with
            // the same flag, and false for null or other types.
            if (this != other) {
                if (other instanceof State) {
                    State state = (State) other;
                    if (this.hasUnreadMessagesInOtherAccounts == state.hasUnreadMessagesInOtherAccounts) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }
}
