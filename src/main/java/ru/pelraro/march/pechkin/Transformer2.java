package ru.pelraro.march.pechkin;

/**
 *  Base class for classes that transform input params to some class T
 *  */
public abstract class Transformer2<T, P>{

    /**
     * Conversion hook for subclasses; callers use get instead.
     */
    protected abstract T create(P params);

    public abstract T get(P params);
}
