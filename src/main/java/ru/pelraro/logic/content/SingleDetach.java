package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Whether a registered detachable is detached once only: such an entry is dropped when its owner
 * detaches, instead of waiting for the next owner.
 */
public interface SingleDetach<T> extends Serializable {

    boolean isSingle();

    class True<T> implements SingleDetach<T> {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isSingle() {
            return true;
        }
    }
}
