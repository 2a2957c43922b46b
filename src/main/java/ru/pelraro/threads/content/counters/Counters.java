package ru.pelraro.threads.content.counters;

/**
 * The counted value handed to a CountersListener. Equal counts are equal values, so a cache of
 * counters notifies only on a change.
 */
public final class Counters {
    private final int count;

    public Counters(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Counters && ((Counters) o).count == count;
    }

    @Override
    public int hashCode() {
        return count;
    }
}
