package ru.pelraro.model.cache.copy;

import java.io.Serializable;

import ru.pelraro.thread.copy.ModelCopier;
import ru.pelraro.utils.serialization.Serializers;

/**
 * Cache accessor of a mail list's values: the cache keeps its own copy of each, so a value changed
 * in place later still differs from the cached one.
 */
public abstract class ItemCopier<T> extends ModelCopier<T> {

    /**
     * A whole copy of a serializable item, through Java serialization.
     */
    @SuppressWarnings("unchecked")
    protected static <S extends Serializable> S copyWhole(S item) {
        return item == null ? null : (S) Serializers.fromByteArray(Serializers.toByteArray(item));
    }
}
