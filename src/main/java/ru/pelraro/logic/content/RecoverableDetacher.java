/*
 * Makes detach return the stored Detachable when an equal entry is already known, and otherwise
 * registers a new entry through the superclass.
 */
package ru.pelraro.logic.content;

public class RecoverableDetacher<T> extends Detacher<T> {

    public RecoverableDetacher() {
        super(RecoverableDetacher.class);
    }

    private Detachable<T> detachWithRecovery(Detachable<T> detach, SingleDetach singleDetach, Recoverable recoverer) {
        DetachEntry<T> data = new DetachEntry<>(detach, singleDetach, recoverer);
        // An already known entry is resolved to the stored one instead of being detached again
        if (hasEntry(data)) {
            DetachEntry<T> recovered = getEntry(indexOf(data));
            return recovered.getDetachable();
        }
        // Only entries not seen before reach the superclass, and the caller then gets back its own
        // argument.
        super.detach(detach, singleDetach, recoverer);
        return detach;
    }

    @Override
    public Detachable<T> detach(Detachable<T> singleDetachable, SingleDetach singleDetach, Recoverable recoverable) {
        return detachWithRecovery(singleDetachable, singleDetach, recoverable);
    }

}
