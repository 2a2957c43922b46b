package ru.pelraro.ui.fragments.adapter;

/**
 * Position info that is ordered by priority first and by the base ordering when priorities are equal.
 */
public class PrioritizedItem<T extends Comparable<T>> extends PositionInfo<T> {

    private final Long priority;

    public PrioritizedItem(int top, int bottom, T data, Long priority) {
        super(top, bottom, data);
        this.priority = priority;
    }

    @Override
    public int compareTo(PositionInfo<T> other) {
        if (other instanceof PrioritizedItem) {
            // Unboxing: a null priority on either item throws NullPointerException here.
            long thisPriority = priority;
            long otherPriority = ((PrioritizedItem) other).priority;

            if (thisPriority == otherPriority) {
                return super.compareTo(other);
            }

            // zero priority should be placed first
            if (thisPriority == 0) {
                return -1;
            } else if (otherPriority == 0) {
                return 1;
            } else {
                //items should be sorted descending :(
                return thisPriority < otherPriority ? 1 : -1;
            }
        }

        // If the other item has no priority, the base position ordering decides.
        return super.compareTo(other);
    }
}
