/*
 * Holds a snapshot of a builder's conditions and tests one cache item at a time against them. The
 * builder collects conditions in one list per kind, plus a limit. Build copies each list into an
 * unmodifiable one, so later builder calls do not change a query that is already built. matches
 * checks the equal conditions, then not-equal, then in, then like, and stops at the first that
 * fails. The limit is not applied here but by the caller, and DataCache's select treats zero as no
 * limit.
 */
package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A query over the cached letters, built with {@link CacheQueryBuilder}: equal, not-equal, like
 * (case-insensitive contains) and in (one of a collection's values) conditions on columns, all of
 * which must hold.
 */
public class CacheQuery implements QueryParts<CacheItem<?, ?>> {

    private final List<Condition> equal;
    private final List<Condition> notEqual;
    private final List<Condition> like;
    private final List<Condition> in;
    private final int limit;

    private CacheQuery(CacheQueryBuilder builder) {
        equal = Collections.unmodifiableList(new ArrayList<>(builder.equal));
        notEqual = Collections.unmodifiableList(new ArrayList<>(builder.notEqual));
        like = Collections.unmodifiableList(new ArrayList<>(builder.like));
        in = Collections.unmodifiableList(new ArrayList<>(builder.in));
        limit = builder.limit;
    }

    @Override
    public List<Condition> equalConditions() {
        return equal;
    }

    @Override
    public List<Condition> notEqualConditions() {
        return notEqual;
    }

    @Override
    public List<Condition> likeConditions() {
        return like;
    }

    @Override
    public List<Condition> inConditions() {
        return in;
    }

    @Override
    public int getLimit() {
        return limit;
    }

    @Override
    public boolean matches(CacheItem<?, ?> item) {
        // An empty query, with no conditions at all, matches every item.
        for (Condition condition : equal) {
            if (!same(item.get(condition.column), condition.value)) {
                return false;
            }
        }
        for (Condition condition : notEqual) {
            if (same(item.get(condition.column), condition.value)) {
                return false;
            }
        }
        for (Condition condition : in) {
            // The value of an in condition is the collection passed to whereIn; an item matches
            // when its column equals any element, so an empty collection matches nothing.
            if (!containsSame((Collection<?>) condition.value, item.get(condition.column))) {
                return false;
            }
        }
        for (Condition condition : like) {
            Object value = item.get(condition.column);
            // Both sides are lowercased with the root locale, and the stored text must contain the
            // given text; for example, the subject "Invoice March" matches like "inv". A null on
            // either side fails the condition.
            if (value == null || condition.value == null || !value.toString().toLowerCase(Locale.ROOT)
                    .contains(condition.value.toString().toLowerCase(Locale.ROOT))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Numbers of different boxed types are compared by value, so a folder id given as an int
     * matches the stored long.
     */
    private static boolean same(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            // For example, a stored Long 7 and a given Integer 7 both give 7L and match; values
            // that are not numbers fall through to equals.
            return ((Number) stored).longValue() == ((Number) value).longValue();
        }
        // Two nulls count as the same, so whereEquals(column, null) matches the items whose column
        // reads null.
        return stored == null ? value == null : stored.equals(value);
    }

    private static boolean containsSame(Collection<?> values, Object stored) {
        for (Object value : values) {
            if (same(stored, value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A column and the value a condition compares it with.
     */
    public static class Condition {
        private final CacheColumn column;
        private final Object value;

        Condition(CacheColumn column, Object value) {
            this.column = column;
            this.value = value;
        }

        public CacheColumn getColumn() {
            return column;
        }

        public Object getValue() {
            return value;
        }
    }

    public static class CacheQueryBuilder {
        private final List<Condition> equal = new ArrayList<>();
        private final List<Condition> notEqual = new ArrayList<>();
        private final List<Condition> like = new ArrayList<>();
        private final List<Condition> in = new ArrayList<>();
        /**
         * Stays zero unless limit is called, and select reads zero as no limit.
         */
        private int limit;

        public CacheQueryBuilder whereEquals(CacheColumn column, Object value) {
            equal.add(new Condition(column, value));
            return this;
        }

        public CacheQueryBuilder whereNotEquals(CacheColumn column, Object value) {
            notEqual.add(new Condition(column, value));
            return this;
        }

        public CacheQueryBuilder whereLike(CacheColumn column, Object value) {
            like.add(new Condition(column, value));
            return this;
        }

        public CacheQueryBuilder whereIn(CacheColumn column, Collection<?> values) {
            // The collection is kept by reference and build does not copy it, so changing the
            // collection before matching changes the condition.
            in.add(new Condition(column, values));
            return this;
        }

        public CacheQueryBuilder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public CacheQuery build() {
            return new CacheQuery(this);
        }
    }
}
