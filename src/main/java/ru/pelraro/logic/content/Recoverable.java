package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Whether a registered detachable is recovered for the owner's next instance (after the owner is
 * re-created) or forgotten.
 */
public interface Recoverable extends Serializable {

    boolean isRecoverable();

    class False implements Recoverable {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isRecoverable() {
            return false;
        }
    }
}
